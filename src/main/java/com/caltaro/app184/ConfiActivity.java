/*
 * Fills a read-only configuration screen with five device settings: channel, measuring interval,
 * start situation, counting direction and email. onCreate sets the layout first, then
 * confiDispFunction looks up each TextView and copies the matching DataDevice value into it.
 */
package com.caltaro.app184;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

public class ConfiActivity extends Activity {
	
	private TextView ca_value;	//---Channel
	private TextView cd_value;	//---Counting Direction
	private TextView mail_value;	//---Email
	private TextView mi_value;	//---Measuring interval
	private TextView ss_value;	//---Start situation
	
	private DataDevice ma = (DataDevice)getApplication();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confi);
		
		
		confiDispFunction(); 
	}
	
	
	//---
	//---confiDispFunction
	//---
	public void confiDispFunction(){
		// The layout must already be set by onCreate, or the findViewById lookups below would not
		// find these views.
		ma = (DataDevice)getApplication();
		ca_value = (TextView)findViewById(R.id.c_ca_value);
		mi_value = (TextView)findViewById(R.id.c_mi_value);
		ss_value = (TextView)findViewById(R.id.c_ss_value);
		cd_value = (TextView)findViewById(R.id.c_cd_value);
		mail_value = (TextView)findViewById(R.id.c_mt_value);
		
		// Each value is shown as returned by DataDevice, with no formatting.
		ca_value.setText(ma.getChannelA());
		mi_value.setText(ma.getMI());
		ss_value.setText(ma.getSS());
		cd_value.setText(ma.getCD());
		mail_value.setText(ma.getEA());
		
		
		
	
	}
		
		
			
			/**
			 * Reuses the same main menu resource as the alarms screen.
			 */
			@Override
			public boolean onCreateOptionsMenu(Menu menu) {
				MenuInflater cInflater = getMenuInflater();
				cInflater.inflate(R.menu.main, menu);
				return true;
			}

			@Override
			public boolean onMenuItemSelected(int featureId, MenuItem item) {
				// No item has its own case, so every selection goes to the default Activity
				// handling.
				switch(item.getItemId()){
				default:
					return super.onMenuItemSelected(featureId, item);
					
				}
			}
	
}
