/*
 * Shows an NFC warning chosen by DataDevice's tip type. Type 1 reports missing NFC support and
 * closes on "ok". Type 2 offers either the system NFC settings or exit, and both close this
 * activity. Any other value shows only the layout, with no dialog.
 */
package com.caltaro.app184;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

public class trans extends Activity {
	/**
	 * Assigned again in onCreate once the activity is attached; that later value is the one read.
	 */
	private DataDevice ma = (DataDevice) this.getApplication();
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trans);

		ma = (DataDevice) this.getApplication();
		
		if(ma.getTipType()==1)
		{
			new AlertDialog.Builder(this).setTitle("Warning").setMessage("SORRY, your device dosen't support NFC!")
					.setPositiveButton("ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int i) {
							trans.this.finish();
						}
					})
					.show();
		}
		else if(ma.getTipType()==2)
		{
			new AlertDialog.Builder(this).setTitle("Warning").setMessage("Please open NFC in settings of your device!")
			.setPositiveButton("setting", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int i) {
					// The settings screen is started before finish, so it opens on top while this
					// activity closes.
					startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
					trans.this.finish();
				}
				})
			.setNegativeButton("exit", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int i) {
					trans.this.finish();
				}
			})
			.show();
		}
	}


    @Override
    public void onPause() {
        super.onPause();
    }

}
