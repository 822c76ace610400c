/*
 * Hosts four tab activities selected through a radio group, and offers two buttons in the header.
 * The mail button opens an email chooser with report text taken from DataDevice. The refresh
 * button starts RefreshTask, which waits until an NFC tag answers an inventory command and then
 * writes four bytes to block 0000. On success it opens ScanRead and finishes. Tags reach the task
 * through foreground dispatch: onNewIntent stores the discovered tag in DataDevice, and the
 * background thread reads it back with getCurrentTag. refreshTask must run in onCreate, before
 * onResume uses mAdapter.
 */
package com.caltaro.app184;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcV;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

public class TabHostActivity extends TabActivity {
	public static final String TAB_HOME = "Overview";
	public static final String TAB_CONFI  = "Confi";
	public static final String TAB_STATISTIC  = "Statistic";
	public static final String TAB_ALARMS  = "Alarms";
	public TabHost mth;
	public RadioGroup radioGroup;
	public RadioButton radioButton1;
	private TextView version_name_text;
	private String emailAddress = "";
	private String emailTitle = "";
	private String strEmailBody = "";
	ImageButton refreshB;
	ImageButton mailSend;
	/**
	 * Counts write attempts in RefreshTask. The write loop stops once the count passes 2000, and
	 * onPause also assigns it.
	 */
	private long cpt = 0;
	Intent intent;
	int readTimesTab = 1;
	/**
	 * Set to true in onPreExecute and cleared on the background thread when a tag answers. It
	 * keeps the poll loop running.
	 */
	private boolean NoTagInField;
	/**
	 * The payload for block 0000, filled in onPreExecute before doInBackground sends it.
	 */
	private byte[] dataToWrite = new byte[4];
	private byte[] WriteSingleBlockAnswer = null;
	DataDevice ma = (DataDevice) this.getApplication();
    byte[] numberOfBlockToRead =null;
    byte[] GetSystemInfoAnswer =null;
    byte[] ReadMultipleBlockAnswer = null;
    byte[] addressStart = null;
    int nbblocks = 0;
    String sNbOfBlock=null;
    String startAddressString=null;
    
	/**
	 * These four dispatch objects are built in refreshTask and handed to enableForegroundDispatch
	 * on every resume.
	 */
	private NfcAdapter mAdapter;
	private PendingIntent mPendingIntent;
	private IntentFilter[] mFilters;
	private String[][] mTechLists;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_host_main);
		version_name_text = (TextView) findViewById(R.id.tab_version_name);
		version_name_text.setText("Version: " + ConfigVersion.getVerName(this));
		
		mth = getTabHost();
		tabHostFunction();
		sendEmailTask();
		refreshTask();
	}
	
	private void tabHostFunction() {
		// Each tab's content is a separate activity. The tags given here are the ones the radio
		// listener later selects with setCurrentTabByTag.
		TabHost.TabSpec ts1 = mth.newTabSpec(TAB_HOME).setIndicator(TAB_HOME);
		ts1.setContent(new Intent(this, OverviewActivity.class));
		mth.addTab(ts1);
		
		TabHost.TabSpec ts2 = mth.newTabSpec(TAB_CONFI).setIndicator(TAB_CONFI);
		ts2.setContent(new Intent(this, ConfiActivity.class));
		mth.addTab(ts2);
		
		TabHost.TabSpec ts3 = mth.newTabSpec(TAB_STATISTIC).setIndicator(TAB_STATISTIC);
		ts3.setContent(new Intent(this, StatisticActivity.class));
		mth.addTab(ts3);
		
		TabHost.TabSpec ts4 = mth.newTabSpec(TAB_ALARMS).setIndicator(TAB_ALARMS);
		ts4.setContent(new Intent(this, AlarmsActivity.class));
		mth.addTab(ts4);
		
	    this.radioGroup = ((RadioGroup) findViewById(R.id.radioGroup1));
	    this.radioButton1 = ((RadioButton) findViewById(R.id.radio_button0));
	    // The first button starts with a highlighted background. Any change of selection replaces
	    // it with the normal overview image.
	    this.radioButton1.setBackgroundResource(R.drawable.tabove2);
	      
	    this.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
	    {
	      public void onCheckedChanged(RadioGroup group, int checkedId)
	      {
	    	  TabHostActivity.this.radioButton1.setBackgroundResource(R.drawable.home_tab_overview);
		        switch (checkedId)
		        {
			        case R.id.radio_button0:
			          TabHostActivity.this.mth.setCurrentTabByTag(TAB_HOME);
			          break;
			        case R.id.radio_button1:
			          TabHostActivity.this.mth.setCurrentTabByTag(TAB_CONFI);
			          break;
			        case R.id.radio_button2:
			          TabHostActivity.this.mth.setCurrentTabByTag(TAB_STATISTIC);
			          break;
			        case R.id.radio_button3:
			          TabHostActivity.this.mth.setCurrentTabByTag(TAB_ALARMS);
			          break;
		      }
	        
	      }
	    });
	}
	
	private void sendEmailTask() {
		this.mailSend = ((ImageButton)findViewById(R.id.sendem_button));
	    this.mailSend.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
		        // The address and body are read again on every click, so the email reflects
		        // DataDevice's current report.
		        ma = (DataDevice) TabHostActivity.this.getApplication();
		        emailAddress = ma.getEA();
				emailTitle = "T184 Report";
				strEmailBody = ma.sendEmailText();
					
				Intent email = new Intent(Intent.ACTION_SEND);
				email.setType("text/plain");
				email.putExtra(Intent.EXTRA_EMAIL, new String[] {emailAddress});
				email.putExtra(Intent.EXTRA_SUBJECT, emailTitle);
				email.putExtra(Intent.EXTRA_TEXT, strEmailBody);
	
				startActivity(Intent.createChooser(email, "I am going to send an email"));
	        }
	    });
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        // getParcelableExtra returns null when the intent carries no tag, and that null is stored
        // as the current tag.
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        DataDevice ma = (DataDevice) this.getApplication();
        ma.setCurrentTag(tag);
    }
	
	@Override
    protected void onResume() {
        super.onResume(); 
        mAdapter.enableForegroundDispatch(this, mPendingIntent, mFilters, mTechLists);
    }
	
    @Override
    protected void onPause() {
        cpt = 500;
    	super.onPause();
    }
    
	
	 /**
	  * Reports success only when the status byte is 0 and the response is at least 12 bytes long.
	  * Element 0 is read before the length is checked, so the array must not be empty.
	  */
	 public boolean DecodeGetSystemInfoResponse(byte[] GetSystemInfoResponse)
	 {
		    boolean success = false;

		    if((GetSystemInfoResponse[0] == 0) && (GetSystemInfoResponse.length >= 12))
		    {
		    	success = true;
		    }
		    return success;
	 }
    
	private void refreshTask() {
		mAdapter = NfcAdapter.getDefaultAdapter(this);
        // SINGLE_TOP makes a discovered tag reopen this same instance through onNewIntent, rather
        // than creating a new activity.
        mPendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);
        mFilters = new IntentFilter[] {
                ndef,
        };
        // Together with the ACTION_TAG_DISCOVERED filter, this limits dispatch to tags that expose
        // the NfcV technology.
        mTechLists = new String[][] { new String[] { NfcV.class.getName()} };
        ma = (DataDevice) this.getApplication();
	    this.refreshB = ((ImageButton)findViewById(R.id.refresh_button));
	    this.refreshB.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	new RefreshTask().execute();
	        }
	    });
	}
	
	private class RefreshTask extends AsyncTask<Void, Void, Void> {
	    /**
	     * The dialog is built when the task is created, which happens in the button's onClick on
	     * the UI thread.
	     */
	    private final ProgressDialog dialog = new ProgressDialog(TabHostActivity.this);
	    byte[] InventoryAnswer = null;
	    
	    protected void onPreExecute() 
	    {
			dialog.setMessage("Please, place your phone near testo 184 logger");
			dialog.show();
			// Cancelling the dialog (back) stops the wait for a tag.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface d) {
					cancel(false);
				}
			});

			// The poll loop in doInBackground runs while this is true and the task is not
			// cancelled, so it must be reset before each refresh.
			NoTagInField = true;
			
			// four bytes written to block 0000
			String valueBlock1 = "12";
			String valueBlock2 = "31";
			String valueBlock3 = "00";
			String valueBlock4 = "00";

			String valueBlockTotal = "";
			valueBlockTotal = valueBlockTotal+valueBlock1+valueBlock2;
			// Each four-character string is converted separately, and the first two resulting
			// bytes are copied. This puts valueBlock1 and valueBlock2 in dataToWrite[0..1] and
			// valueBlock3 and valueBlock4 in dataToWrite[2..3].
			byte[] valueBlockWrite = Helper.ConvertStringToHexBytes(valueBlockTotal);
			dataToWrite[0] = valueBlockWrite[0];
			dataToWrite[1] = valueBlockWrite[1];
			valueBlockTotal = "";
			valueBlockTotal = valueBlockTotal+valueBlock3+valueBlock4;
			valueBlockWrite = Helper.ConvertStringToHexBytes(valueBlockTotal);
			dataToWrite[2] = valueBlockWrite[0];
			dataToWrite[3] = valueBlockWrite[1];
			addressStart = Helper.ConvertStringToHexBytes("0000");
			
			dialog.setMessage("Please, place your phone near testo 184 logger");
			dialog.show();
	    }
	    
		@Override
		protected Void doInBackground(Void... args0) 
		{
			// Resetting the count gives each refresh a fresh budget of write attempts.
			cpt = 0;
			DataDevice ma = (DataDevice) TabHostActivity.this.getApplication();
			TabHostActivity.this.ma = (DataDevice) TabHostActivity.this.getApplication();

			// poll until a tag answers the inventory command or the dialog is cancelled
			while(NoTagInField == true && !isCancelled())
			{
				try {
					// With a 600 ms pause per inventory attempt, the wait has no upper bound other
					// than cancelling the dialog.
					Thread.sleep(600);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				
				InventoryAnswer = NFCCommand.SendInventoryCommand(ma.getCurrentTag());
				// A status byte of 0 means the tag answered, which ends polling. Other values keep
				// the loop waiting.
				if(InventoryAnswer[0] == 0)
				{
					NoTagInField = false;
				}
			}

			// Skipped after a cancel, because NoTagInField is then still true and no write is
			// attempted.
			if(NoTagInField != true)
			{
				// Clearing the previous answer stops a result from an earlier refresh from
				// deciding this outcome.
				WriteSingleBlockAnswer = null;

					// The loop retries while there is no answer or the status byte is 1. Since cpt
					// counts from 0 while cpt <= 2000, that allows at most 2001 attempts.
					while((WriteSingleBlockAnswer == null || (WriteSingleBlockAnswer[0] == 1)) && cpt<=2000)
					{
						WriteSingleBlockAnswer = NFCCommand.SendWriteSingleBlockCommand(ma.getCurrentTag(), addressStart, dataToWrite, ma);
						cpt++;
					}

				return null;
			}
			return null;
			

		}
	
		/**
		 * When the task is cancelled, AsyncTask calls onCancelled instead, so none of these toasts
		 * appear after backing out of the dialog.
		 */
		@Override
		protected void onPostExecute(final Void unused) 
		{

				if (dialog.isShowing()) 
				{
					dialog.dismiss();
				}

				// A null answer means no write response was recorded.
				if(WriteSingleBlockAnswer == null)
				{
					Toast.makeText(getApplicationContext(), "No tag answer.Please try again.", Toast.LENGTH_SHORT).show();
				}
				else if(WriteSingleBlockAnswer[0] == 1)
				{
					Toast.makeText(getApplicationContext(), "ERROR.Please try again.", Toast.LENGTH_SHORT).show();
				}
				else if(WriteSingleBlockAnswer[0] == -1)
				{
					Toast.makeText(getApplicationContext(), "ERROR.Please try again.", Toast.LENGTH_SHORT).show();
				}
				else if(WriteSingleBlockAnswer[0] == 0)
				{
					Toast.makeText(getApplicationContext(), "Write success.", Toast.LENGTH_SHORT).show();
					// Only a status byte of 0 moves on to ScanRead and closes this tab host. The
					// values 1 and -1, and any other value, produce the same error toast.
					Intent intent = new Intent(TabHostActivity.this,ScanRead.class);
					startActivity(intent);
					finish();
				}
				else
				{
					Toast.makeText(getApplicationContext(), "ERROR.Please try again.", Toast.LENGTH_SHORT).show();
				}
		}


	}
}
