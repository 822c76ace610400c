/*
 * Waits for NFC-V tags while this screen is in the foreground, writes a fixed four-byte value to
 * the tag's first block, and opens ScanRead if the write succeeds. onCreate builds the dispatch
 * filters, or, when there is no adapter or NFC is off, records a tip type on the DataDevice
 * application object and hands over to trans. onNewIntent stores the tag on that shared object,
 * checks a Get System Info answer and starts StartWriteTask. The task fills the address and data
 * fields in onPreExecute, retries the write in doInBackground and reports the result in
 * onPostExecute, sharing these fields with the activity.
 */
package com.caltaro.app184;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcV;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity extends Activity {


    private NfcAdapter mAdapter;
    /**
     * Built in onCreate and passed, with the tech list, to enableForegroundDispatch in onResume.
     */
    private IntentFilter[] mFilters;
    private String[][] mTechLists;
    private PendingIntent mPendingIntent;
    private ProgressBar psb1;
    private TextView version_name_text;



    /**
     * Number of attempts made for the write command
     */
    private long cpt = 0;


    private boolean NoTagInField;




    /**
     * Last write reply, read by onPostExecute: null means no reply, a first byte of 0 is success,
     * and 1 is the error value the retry loop repeats on.
     */
    private byte[] WriteSingleBlockAnswer = null;
    private byte[] addressStart = null;
    /**
     * One block's worth of data, set in onPreExecute to 0x12 0x21 0x00 0x00.
     */
    private byte[] dataToWrite = new byte[4];


    private DataDevice ma = (DataDevice) getApplication();
	
	int nbblocks = 0;
	
	String sNbOfBlock = null;
	
	byte[] numberOfBlockToRead = null;
	
	byte[] ReadMultipleBlockAnswer = null;
	
	byte[] InventoryAnswer = null;
	
	byte[] GetSystemInfoAnswer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        version_name_text = (TextView) findViewById(R.id.main_version_name);
        version_name_text.setText("Version: " + ConfigVersion.getVerName(this));
        mAdapter = NfcAdapter.getDefaultAdapter(this);
        // SINGLE_TOP sends tag intents to onNewIntent of this running instance instead of starting
        // a new activity.
        mPendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);
        mFilters = new IntentFilter[]{ndef,};
        mTechLists = new String[][]{new String[]{NfcV.class.getName()}};

        Intent newIntent;
        DataDevice ma = (DataDevice) getApplication();
        // The tip type stored on the application object tells no adapter (1) from disabled NFC (2)
        // before this screen hands over to trans and closes.
        if (mAdapter == null) {
            ma.setTipType(1);
            newIntent = new Intent(MainActivity.this, trans.class);
            startActivity(newIntent);
            finish();
        } else if (!mAdapter.isEnabled()) {
            ma.setTipType(2);
            newIntent = new Intent(MainActivity.this, trans.class);
            startActivity(newIntent);
            finish();
        } else {
            // The progress bar is looked up only on the path where NFC is usable.
            psb1 = (ProgressBar) findViewById(R.id.progressBar1);
        }
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Tag currentTag;
        String action = intent.getAction();
        // Intents with any other action are ignored.
        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {
            currentTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            DataDevice ma = (DataDevice) getApplication();
            // The tag is kept on the shared application object so that the task's steps can fetch
            // it again with getCurrentTag.
            ma.setCurrentTag(currentTag);

            byte[] GetSystemInfoAnswer = NFCCommand.SendGetSystemInfoCommandCustom(
                    currentTag, ma);

            // The write task starts only when the answer passes the check of its first byte and
            // its length.
            if (DecodeGetSystemInfoResponse(GetSystemInfoAnswer)) {
                new StartWriteTask().execute();
            }

        }
    }


    protected void onResume() {
        super.onResume();
        mPendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        // Dispatch is active only while resumed. onPause turns it off again, as Android requires
        // before the activity leaves the foreground.
        mAdapter.enableForegroundDispatch(this, mPendingIntent, mFilters, mTechLists);
    }

    protected void onPause() {
        super.onPause();
        mAdapter.disableForegroundDispatch(this);
    }

    private class StartWriteTask extends
            AsyncTask<Void, Void, Void> {
        protected void onPreExecute() {
            // Start displaying the progress bar
            psb1.setVisibility(View.VISIBLE);

            DataDevice ma = (DataDevice) getApplication();
            // System info is queried again on the UI thread and kept in the field, and
            // doInBackground re-checks it before writing.
            GetSystemInfoAnswer = NFCCommand.SendGetSystemInfoCommandCustom(ma.getCurrentTag(), ma);
            NoTagInField = false;

            String valueBlock1 = "12";
            String valueBlock2 = "21";
            String valueBlock3 = "00";
            String valueBlock4 = "00";

            String valueBlockTotal = "";

            byte[] valueBlockWrite;
            // Only indexes 0 and 1 of the converted "1221" are used, so each two characters give
            // one byte: 0x12, then 0x21.
            valueBlockTotal = valueBlockTotal + valueBlock1 + valueBlock2;

            valueBlockWrite = Helper.ConvertStringToHexBytes(valueBlockTotal);

            dataToWrite[0] = valueBlockWrite[0];
            dataToWrite[1] = valueBlockWrite[1];

            valueBlockTotal = "";

            valueBlockTotal = valueBlockTotal + valueBlock3 + valueBlock4;

            valueBlockWrite = Helper.ConvertStringToHexBytes(valueBlockTotal);

            dataToWrite[2] = valueBlockWrite[0];
            dataToWrite[3] = valueBlockWrite[1];


            // The address "0000" gives two zero bytes, which selects block zero.
            addressStart = Helper.ConvertStringToHexBytes("0000");


            sNbOfBlock = "00C0";
            numberOfBlockToRead = Helper.ConvertStringToHexBytes(sNbOfBlock);
        }

        protected Void doInBackground(Void... unused) {


            // Retry writing the block while there is no answer or an error flag, up to 21 attempts
            cpt = 0;

            DataDevice ma = (DataDevice) getApplication();

            WriteSingleBlockAnswer = null;
            // If this check fails, no write is sent, the answer stays null, and onPostExecute
            // shows "No tag answer".
            if (DecodeGetSystemInfoResponse(GetSystemInfoAnswer)) {
                // The loop stops at the first answer whose first byte is not 1 (0, -1 or any other
                // value), or when cpt reaches 21.
                while ((WriteSingleBlockAnswer == null || (WriteSingleBlockAnswer[0]==1)) && cpt <= 20) {

                    WriteSingleBlockAnswer = NFCCommand.SendWriteSingleBlockCommand(
                            ma.getCurrentTag(), addressStart, dataToWrite, ma);
                    cpt = cpt + 1;

                }
            }
            return (null);
        }

        protected void onPostExecute(Void unused) {
            if (WriteSingleBlockAnswer == null) {

                Toast toast = Toast.makeText(MainActivity.this.getApplicationContext(), 
                		"No tag answer.Please try again.", Toast.LENGTH_SHORT);
                toast.show();
            } else {
                if (WriteSingleBlockAnswer[0] == 1) {
                    Toast toast = Toast.makeText(MainActivity.this.getApplicationContext(), 
                    		"ERROR.Please try again.", Toast.LENGTH_SHORT);
                    toast.show();
                } else if (WriteSingleBlockAnswer[0] == -1) {
                    Toast toast = Toast.makeText(MainActivity.this.getApplicationContext(), 
                    		"ERROR.Please try again.", Toast.LENGTH_SHORT);
                    toast.show();
                } else if (WriteSingleBlockAnswer[0] == 0) {
                    Toast toast = Toast.makeText(MainActivity.this.getApplicationContext(),
                            "Write success.", Toast.LENGTH_SHORT);
                    toast.show();
                    try {
                        // This blocks the main thread for 500 ms before ScanRead opens. An
                        // interruption is only logged, and the screen still opens.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Intent newIntent = new Intent(MainActivity.this, ScanRead.class);
                    startActivity(newIntent);
                } else {
                    Toast toast = Toast.makeText(MainActivity.this.getApplicationContext(), 
                    		"ERROR.Please try again.", Toast.LENGTH_SHORT);
                    toast.show();
                }
            }

            // Stop the progress bar
           

                psb1.setVisibility(View.INVISIBLE);
          
        }
    }

    /**
     * Returns true only when the first byte is 0. The array must hold at least one byte.
     */
    public boolean DecodeInventoryResponse(byte[] InventoryResponse) {

        if (InventoryResponse[0] == 0)
            return true;
        else
            return false;
    }

    public boolean DecodeGetSystemInfoResponse(byte[] GetSystemInfoResponse) {

        // Byte 0 is read before the length is checked, so the array must be non-null and
        // non-empty. A 12-byte answer starting with 0 passes, while an 11-byte answer fails.
        if (GetSystemInfoResponse[0] == 0 && GetSystemInfoResponse.length >= 12)
            return true;
        else
            return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // No item ids are handled here, so every selection goes to the superclass.
        switch (item.getItemId()) {


            default:
                return super.onMenuItemSelected(featureId, item);
        }

    }
}
