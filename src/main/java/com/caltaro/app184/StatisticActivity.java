/*
 * Shows the statistics of the last logger reading, taking every value from the shared DataDevice
 * application object. onCreate inflates the layout and then calls staDispFunction, which looks up
 * each view and fills it in. That method turns the reporting duration into minutes or hours. It
 * then picks one of three layouts for the humidity and shock rows from the device kind that
 * DataDevice reports. The values are read once, at creation.
 */
package com.caltaro.app184;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StatisticActivity extends Activity {
	private TextView startD_value;
	private TextView stopDT_value;
	private TextView rd_value;
	private TextView nov_value;
	private TextView maxT_value;
	private TextView minT_value;
	private TextView avgT_value;
	private TextView mkt_value;
	private TextView maxH_value;
	private TextView minH_value;
	private TextView avgH_value;
	private TextView shock_value;
	private LinearLayout line5;
	private LinearLayout line6;
	private LinearLayout line7;
	private LinearLayout line8;
	private TextView maxH_title;
	private TextView minH_title;
	private TextView avgH_title;
	private TextView shock_title;
	
	/**
	 * This initializer runs while the activity is being constructed, before it is attached to its
	 * application. The value actually used is the one assigned again in staDispFunction.
	 */
	private DataDevice ma = (DataDevice) this.getApplication();
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statistic);
		
		staDispFunction();
	}
	
	/**
	 * The view lookups must come after setContentView in onCreate, because findViewById searches
	 * the inflated statistic layout. The text values are whatever DataDevice holds at the moment
	 * of the call.
	 */
	public void staDispFunction(){
		ma = (DataDevice) this.getApplication();
		
		startD_value = (TextView) findViewById(R.id.s_start_date_value);
		stopDT_value = (TextView) findViewById(R.id.s_stop_date_value);
		rd_value = (TextView) findViewById(R.id.s_rd_value);
		nov_value = (TextView) findViewById(R.id.s_nov_value);
		maxT_value = (TextView) findViewById(R.id.s_max_t_value);
		minT_value = (TextView) findViewById(R.id.s_min_t_value);
		avgT_value = (TextView) findViewById(R.id.s_avg_t_value);
		mkt_value = (TextView) findViewById(R.id.s_mkt_value);
		maxH_value = (TextView) findViewById(R.id.s_max_h_value);
		minH_value = (TextView) findViewById(R.id.s_min_h_value);
		avgH_value = (TextView) findViewById(R.id.s_avg_h_value);
		shock_value = (TextView) findViewById(R.id.s_shock_value);
		line5 = (LinearLayout) findViewById(R.id.s_line5);
		line6 = (LinearLayout) findViewById(R.id.s_line6);
		line7 = (LinearLayout) findViewById(R.id.s_line7);
		line8 = (LinearLayout) findViewById(R.id.s_line8);
		maxH_title = (TextView) findViewById(R.id.s_max_hum_title);
		minH_title = (TextView) findViewById(R.id.s_min_hum_title);
		avgH_title = (TextView) findViewById(R.id.s_avg_hum_title);
		shock_title = (TextView) findViewById(R.id.s_shock_title);

		
		startD_value.setText(ma.getStD());
		stopDT_value.setText(ma.getSpD());
		nov_value.setText(ma.getNV());
		maxT_value.setText(ma.getStartTempMaxT());
		minT_value.setText(ma.getStartTempMinT());
		avgT_value.setText(ma.getStartTempAvg());
		mkt_value.setText(ma.getStartTempMKT());
		
		// reporting duration in minutes, shown in hours with one decimal above 60
		if(ma.getRD()!="")
		{
			// parseInt throws NumberFormatException if the stored duration is not a plain integer,
			// so getRD must hold digits here.
			int aa = Integer.parseInt(ma.getRD());
			if(aa>60)
			{
				// Integer division truncates to one decimal place rather than rounding. For
				// example, 135 min gives bb = 1350/60 = 22, cc = 2, dd = 2, so the text is "2.2h".
				// A value of exactly 60 takes the else branch and shows "60min".
				int bb = aa*10/60;
				int cc = bb/10;
				int dd = bb%10;
				rd_value.setText(String.valueOf(cc)+"."+dd+"h");
			}
			else
			{
				rd_value.setText(String.valueOf(aa)+"min");
			}
		}
		
		if(ma.getDeviceN()=="T"){
			maxH_value.setText("");
			minH_value.setText("");
			avgH_value.setText("");
			shock_value.setText("");
			maxH_title.setText("");
			minH_title.setText("");
			avgH_title.setText("");
			shock_title.setText("");
			line5.setBackgroundColor(this.getResources().getColor(R.color.none));
			line6.setBackgroundColor(this.getResources().getColor(R.color.none));
			line7.setBackgroundColor(this.getResources().getColor(R.color.none));
			line8.setBackgroundColor(this.getResources().getColor(R.color.none));
		}
		else if(ma.getDeviceN()=="H"){
			maxH_value.setText(ma.getStartHumMaxT());
			minH_value.setText(ma.getStartHumMinT());
			avgH_value.setText(ma.getStartHumAvg());
			shock_value.setText("");
			maxH_title.setText("Max. Humidity");
			minH_title.setText("Min. Humidity");
			avgH_title.setText("Avg. Humidity");
			shock_title.setText("");
			line5.setBackgroundColor(this.getResources().getColor(R.color.white));
			line6.setBackgroundColor(this.getResources().getColor(R.color.white));
			line7.setBackgroundColor(this.getResources().getColor(R.color.none));
			line8.setBackgroundColor(this.getResources().getColor(R.color.none));
		}
		else{
			maxH_value.setText(ma.getStartHumMaxT());
			minH_value.setText(ma.getStartHumMinT());
			avgH_value.setText(ma.getStartHumAvg());
			shock_value.setText(ma.getStartShockMaxT());
			maxH_title.setText("Max. Humidity");
			minH_title.setText("Min. Humidity");
			avgH_title.setText("Avg. Humidity");
			shock_title.setText("Shock");
			line5.setBackgroundColor(this.getResources().getColor(R.color.white));
			line6.setBackgroundColor(this.getResources().getColor(R.color.white));
			line7.setBackgroundColor(this.getResources().getColor(R.color.white));
			line8.setBackgroundColor(this.getResources().getColor(R.color.white));
		}
		
		
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	/**
	 * Every item falls to the default case, so selection is fully delegated to the superclass.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
	    switch (item.getItemId()) {
	        default:
	            return super.onMenuItemSelected(featureId, item);
	    }

	}
}
