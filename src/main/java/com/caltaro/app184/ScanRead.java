/*
 * Reads a range of blocks from an NfcV tag that the user holds to the device. Between failed
 * reads, it writes the bytes 12 21 00 00 to block 0. onCreate stores the launching tag in the
 * shared DataDevice application object and shows a dialog. Each later tag dispatch to onNewIntent
 * either starts a StartReadTask or calls enableDevice, depending on the readTimes counter.
 * StartReadTask sends Get System Info and retries Read Multiple Block; on a usable answer it hands
 * the data to DataDevice and opens TabHostActivity. readTimes and writeTimes together cap the
 * retries before the activity gives up and finishes.
 */
package com.caltaro.app184;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcV;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

public class ScanRead extends Activity
{	
	private NfcAdapter mAdapter;
	private PendingIntent mPendingIntent;
    private IntentFilter[] mFilters;
    private String[][] mTechLists; 
    private DataDevice ma = (DataDevice) getApplication();
    
    private ProgressDialog mDialog;
    StartReadTask mReadTask; 
    
    byte[] GetSystemInfoAnswer = null;
	byte[] ReadMultipleBlockAnswer = null;
	byte[] numberOfBlockToRead = null;
	byte[] addressStart = null;
	
	//data parse
	int nbblocks = 0;
	String[] catBlocks = null;
	String[] catValueBlocks = null;
	String sNbOfBlock = null; // Number of blocks to read
	String startAddressString = null; // start address of the first block to
										// read
	private int readTimes = 0;
	/**
	 * Counts block-0 writes that did not get status 0x00; once it reaches 3, the next odd-state
	 * dispatch gives up.
	 */
	private int writeTimes = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.read);

		mAdapter = NfcAdapter.getDefaultAdapter(this);
		mPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
		// Setup an intent filter for tag discovered dispatches
		IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);
		mFilters = new IntentFilter[] { ndef, };
		mTechLists = new String[][] { new String[] { NfcV.class.getName() } };

		mDialog = new ProgressDialog(this);
		mDialog.setMessage("Now going to read, wait seconds or replace to your device again.");
		mDialog.show(); 	

		
		// The first tag is only stored here; reading starts on the next dispatch to onNewIntent,
		// which is why the dialog asks for the device to be presented again.
		Tag tagFromIntent = getIntent().getParcelableExtra(NfcAdapter.EXTRA_TAG);
		DataDevice ma = (DataDevice) getApplication();
		ma.setCurrentTag(tagFromIntent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mAdapter.enableForegroundDispatch(this, mPendingIntent, mFilters, mTechLists);
	}

	/**
	 * Retry counter of the background read loop, kept as a field so onPause can set it above the
	 * loop limit of 10 and end the loop early; enableDevice uses its own local of the same name.
	 */
	private long cpt = 0;

	@Override
	protected void onPause() {
		
		cpt=500;
		super.onPause();
		mAdapter.disableForegroundDispatch(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Tag object received and set for next use.
		setIntent(intent);
		Tag tagFromIntent = getIntent().getParcelableExtra(NfcAdapter.EXTRA_TAG);
		DataDevice ma = (DataDevice) getApplication();
		ma.setCurrentTag(tagFromIntent);

		// Example: readTimes 0 reads; a failed read makes it 1, so the next tap writes; a good
		// write makes it 2, and the tap after that reads again.
		if (this.readTimes == 0 || this.readTimes == 2 || this.readTimes == 4 || this.readTimes == 6) {
			new StartReadTask().execute();
		} else {
			// Reached when readTimes is 7 or more, or when three writes have failed.
			if (this.readTimes != 1 &&  this.readTimes != 3 &&  this.readTimes != 5 || this.writeTimes >= 3) {
				this.mDialog.dismiss();
				Toast.makeText(getApplicationContext(), "Sorry, Read data failed!", Toast.LENGTH_LONG).show();
				this.readTimes = 0;
				this.finish();
			} else {				
				// write read-enable instruction
				this.enableDevice();
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private class StartReadTask extends AsyncTask<Integer, Integer, Boolean> 
	{
		private final int MSG_READING_TAG = 9;
		private final int MSG_SUCCESS = 4;
		private final int MSG_DETECT_AGAIN = 7;
		
		@Override
		protected void onPreExecute()
		{
			ma=(DataDevice) getApplication();
			
			// Get System Info is sent here on the UI thread, before doInBackground runs, and its
			// answer is decoded again in both later steps.
			GetSystemInfoAnswer = NFCCommand.SendGetSystemInfoCommandCustom(ma.getCurrentTag(), ma);
			addressStart = Helper.ConvertStringToHexBytes("0000");
			// 0x00C0 asks for 192 blocks, starting at block 0.
			sNbOfBlock = "00C0";
			numberOfBlockToRead = Helper.ConvertStringToHexBytes(sNbOfBlock);
			
			publishProgress(MSG_READING_TAG);					
		}
		
	   	@Override
	    protected Boolean doInBackground(Integer... params) 
	    {
	   		ma=(DataDevice) getApplication();
	    	ReadMultipleBlockAnswer = null;
			cpt = 0;			
	    	if (DecodeGetSystemInfoResponse(GetSystemInfoAnswer)) 
	    	{
		   		// Retries while there is no answer or its first byte is 1, for at most 11
		   		// attempts, with cpt running from 0 to 10.
		   		while (((ReadMultipleBlockAnswer == null) || ((ReadMultipleBlockAnswer[0] == 1))) && (cpt <= 10))
				{		
					ReadMultipleBlockAnswer = NFCCommand.SendReadMultipleBlockCommandCustom2(ma.getCurrentTag(), addressStart, numberOfBlockToRead,ma);
					cpt++;
				}
				cpt = 0;
	    	}
	    	// Always returns null; onPostExecute judges success from ReadMultipleBlockAnswer
	    	// instead.
	    	return null;	    
	    }

	    @Override
	    protected void onPostExecute(Boolean success) 
	    {	    
	    	ma=(DataDevice) getApplication();
	    	
	    	if (DecodeGetSystemInfoResponse(GetSystemInfoAnswer)) 	    	
	    	{ 
	    		// No answer is left when a pause ended the retry loop before its first attempt.
	    		if(ReadMultipleBlockAnswer != null && ReadMultipleBlockAnswer.length>4){
	    			// && binds tighter than ||, so 0x12 in byte 1 always asks for another tap,
	    			// while 0x21 does so only when ifFF also holds.
	    			if ((ReadMultipleBlockAnswer[1] == 0x12) || (ReadMultipleBlockAnswer[1] == 0x21 ) && ma.ifFF(ReadMultipleBlockAnswer)) 
					{
						publishProgress(MSG_DETECT_AGAIN);	
					}
	    			
			    	else {
						ma.setDispValue(ReadMultipleBlockAnswer);						
			    		
						Intent myIntent= new Intent(ScanRead.this, TabHostActivity.class);
						startActivity(myIntent);
						publishProgress(MSG_SUCCESS);
						ScanRead.this.finish();
					}					
				}
	    		else publishProgress(MSG_DETECT_AGAIN);	    		
	    	}
	    	else publishProgress(MSG_DETECT_AGAIN);		        
	    
	    	// publishProgress only queues the update, so readTimes here still holds the value it
	    	// had before this attempt's increment.
	    	if (readTimes >= 7) mDialog.dismiss();
	    }

	    @Override
	    protected void onProgressUpdate(Integer... progress) 
	    {
	    	super.onProgressUpdate(progress);
	    	
	    	int msg = progress[0];
	    	switch (msg)
	    	{
	    		case MSG_READING_TAG:
	    			break;
	    		case MSG_DETECT_AGAIN:
					// Below 7, another tap is requested and readTimes becomes odd, so onNewIntent
					// writes block 0 before the next read.
					if (readTimes < 7) {
						mDialog.setMessage("Sorry, Read data failed! Please replace again!");
						mDialog.show();
						readTimes++;
					} else {
						readTimes = 0;
						mDialog.dismiss();
						Toast.makeText(getApplicationContext(), "Sorry, Read data failed!", Toast.LENGTH_LONG).show();
						ScanRead.this.finish();
					}
	    			break;	    		
	    		case MSG_SUCCESS:
	    			if (mDialog.isShowing()) mDialog.dismiss();
	    			Toast.makeText(getApplicationContext(), "SUCCESS! ", Toast.LENGTH_LONG).show();
	    			break;
	    		default:
					
	    			break;
	    	}
	    }
	    
	}


	/**
	 * True only for a status byte of 0x00 with at least 12 bytes; index 0 is read before the
	 * length is checked, so the array must be non-null and non-empty.
	 */
	public boolean DecodeGetSystemInfoResponse(byte[] GetSystemInfoResponse)
	{
		boolean value = false;

		if (GetSystemInfoResponse[0] == 0x00)
		{
			if (GetSystemInfoResponse.length >= 12) // Tag Info received
			{	
				value = true;
			}
		}

		return value;	
	} 
	
	/**
	 * Writes 12 21 00 00 to block 0 and updates the counters: status 0x00 adds one to readTimes,
	 * and every other outcome adds one to writeTimes. It uses the ma field, which a StartReadTask
	 * has set before readTimes can first become odd.
	 */
	private boolean enableDevice() {
		byte[] sWriteSingleBlockAnswer = null;
		byte[] dataToWrite;
		boolean returnValue = true;
		String valueBlock1 = "12";
		String valueBlock2 = "21";
		String valueBlock3 = "00";
		String valueBlock4 = "00";
		String valueBlockTotal = "";
		byte[] sAddressStart = Helper.ConvertStringToHexBytes("0000");
		byte[] valueBlockWrite;
		int cpt = 0;
		
		dataToWrite = new byte[4];
		valueBlockTotal = "";
		valueBlockWrite = Helper.ConvertStringToHexBytes(valueBlockTotal + valueBlock1 + valueBlock2);
		dataToWrite[0] = valueBlockWrite[0];
		dataToWrite[1] = valueBlockWrite[1];					
		
		valueBlockTotal = "";	     			
		valueBlockWrite = Helper.ConvertStringToHexBytes(valueBlockTotal + valueBlock3 + valueBlock4);
		dataToWrite[2] = valueBlockWrite[0];
		dataToWrite[3] = valueBlockWrite[1];
				
		sWriteSingleBlockAnswer = null;
		// Up to 21 attempts, with cpt running from 0 to 20, while there is no answer or its status
		// byte is 1.
		while (((sWriteSingleBlockAnswer == null) || (sWriteSingleBlockAnswer[0] == 1)) && cpt <= 20)
		{		
			sWriteSingleBlockAnswer = NFCCommand.SendWriteSingleBlockCommand(ma.getCurrentTag(), sAddressStart, dataToWrite, ma);
			cpt++;
		} 
		
		if (cpt <= 21) 
		{					
			if (sWriteSingleBlockAnswer == null) 
			{				
				this.writeTimes++;
			}
			else if (sWriteSingleBlockAnswer[0] == 0x01) 
			{				
				this.writeTimes++;
			}
			else if (sWriteSingleBlockAnswer[0] == -1) 
			{				
				this.writeTimes++;
			}
			else if (sWriteSingleBlockAnswer[0] == 0x00) 
			{				
				Toast.makeText(getApplicationContext(), "Write success.", Toast.LENGTH_SHORT).show();
				this.readTimes++;
			}
			else 
			{				
				this.writeTimes++;
			}
		} 
		else 
		{
			this.writeTimes++;
			returnValue = false;
		}
		
		return returnValue;
	}
   
}
