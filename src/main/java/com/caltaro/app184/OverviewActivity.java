/*
 * Fills the overview screen from the device values held in the application-wide DataDevice object,
 * then wires the alarm icons to open AlarmsActivity. onCreate inflates the layout and calls
 * overDispFunction, which looks up every view and copies the type, SN, CM, last value and total
 * status into them. It then picks which alarm rows to show from the total status and the device
 * kind letter. When NFC is enabled, it scales the remaining-battery value against a full-battery
 * figure chosen by device name to pick a battery icon.
 */
package com.caltaro.app184;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OverviewActivity extends Activity {

	private TextView type_value;		//the editbox of shownDeviceType
	private TextView sn_value;			//SN value of  device
	private TextView cm_value;			//CM value of  NFC device
	private TextView bat_value;			//rest battery value of  NFC device
	private TextView lmv_value;			//last mv value of device
	private ImageView bat_icon;			//battery icon showing battery life
	private ImageView alarm_ok_icon;	//icon of alarm OK or alarm 
	private TextView alarm1_title;		//Alarm Title1:"Alarm 1"
	private TextView alarm1_value;		//Alarm1 Value 
	private TextView alarm2_title;		//Alarm Title2:"Alarm 2"
	private TextView alarm2_value;		//Alarm2 Value
	private TextView alarm3_title;		//Alarm Title3:"Alarm 3"
	private TextView alarm3_value;		//Alarm3 Value
	private TextView alarm_ok_text;		//totalAlarm text by alarm or not
	private ImageButton alarm1_icon;	//alarm 1 icon to show alarm or not
	private ImageButton alarm2_icon;	//alarm 2 icon to show alarm or not
	private ImageButton alarm3_icon;	//alarm 3 icon to show alarm or not
	private LinearLayout line8;			//line of alarm term of device (first)
	private LinearLayout line9;			//line of alarm term of device (second)
	private LinearLayout line10;		//line of alarm term of device (third)
	private LinearLayout line11;		//line of alarm term of device (fourth)
	/**
	 * Holds the shared device data; overDispFunction fetches it again from getApplication() before
	 * reading any value.
	 */
	private DataDevice dataDevice= (DataDevice) getApplication();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.overview);
		// Must run after setContentView, because every findViewById inside it needs the inflated
		// overview layout.
		overDispFunction();
		
	}

	/**
	 * Show Overview display
	 */
	public void overDispFunction(){
		
		dataDevice= (DataDevice) getApplication();
		alarm_ok_icon = (ImageView) findViewById(R.id.o_alarm_icon);
		bat_icon = (ImageView) findViewById(R.id.o_bat_image);
		alarm1_icon = (ImageButton) findViewById(R.id.o_alarm_image_1);
		alarm2_icon = (ImageButton) findViewById(R.id.o_alarm_image_2);
		alarm3_icon = (ImageButton) findViewById(R.id.o_alarm_image_3);
		alarm_ok_text = (TextView) findViewById(R.id.o_alarm_text);
		type_value = (TextView) findViewById(R.id.o_type_value);
		sn_value = (TextView) findViewById(R.id.o_sn_value);
		cm_value = (TextView) findViewById(R.id.o_cm_value);
		bat_value = (TextView) findViewById(R.id.o_bat_value);
		lmv_value = (TextView) findViewById(R.id.o_lmv_value);
		alarm1_value = (TextView) findViewById(R.id.o_a1_value);
		alarm2_value = (TextView) findViewById(R.id.o_a2_value);
		alarm3_value = (TextView) findViewById(R.id.o_a3_value);
		alarm1_title = (TextView) findViewById(R.id.o_alarm1_title);
		alarm2_title = (TextView) findViewById(R.id.o_alarm2_title);
		alarm3_title = (TextView) findViewById(R.id.o_alarm3_title);
		line8 = (LinearLayout) findViewById(R.id.o_line8);
		line9 = (LinearLayout) findViewById(R.id.o_line9);
		line10 = (LinearLayout) findViewById(R.id.o_line10);
		line11 = (LinearLayout) findViewById(R.id.o_line11);

		type_value.setText(dataDevice.getDT());
		sn_value.setText(dataDevice.getSN());
		cm_value.setText(dataDevice.getCM());
		lmv_value.setText(dataDevice.getLastValue());
		alarm_ok_text.setText(dataDevice.getTotalStatus());
		
		//alarm OK or Alarm Total status change
		if(dataDevice.getTotalStatus()=="ALARM"){
			alarm_ok_icon.setImageResource(R.drawable.alarmbut);
			alarm1_title.setText("Alarm 1 ");
			line8.setBackgroundColor(getResources().getColor(R.color.white));
			line9.setBackgroundColor(getResources().getColor(R.color.white));
			// Status flags 1 to 4, in either the St or the Tm set, count as a temperature alarm;
			// flag 5 in either set counts as MKT. If both kinds are set, one label "Temp./MKT"
			// covers them.
			if(dataDevice.getStStatus1()=="1"||dataDevice.getStStatus2()=="1"||dataDevice.getStStatus3()=="1"||dataDevice.getStStatus4()=="1"
					||dataDevice.getTmStatus1()=="1"||dataDevice.getTmStatus2()=="1"||dataDevice.getTmStatus3()=="1"||dataDevice.getTmStatus4()=="1"){//temperature alarm
				if(dataDevice.getStStatus5()=="1"||dataDevice.getTmStatus5()=="1"){
					alarm1_value.setText("Temp./MKT");
				}else{
					alarm1_value.setText("Temp.");
				}
				alarm1_icon.setImageResource(R.drawable.alarmbut);
				alarmDetailButton1();
			}
			else if(dataDevice.getStStatus5()=="1"||dataDevice.getTmStatus5()=="1"){
				alarm1_value.setText("MKT");//mkt
				alarm1_icon.setImageResource(R.drawable.alarmbut);
				alarmDetailButton1();
			}
			else{
				alarm1_value.setText("Temp./MKT");
				alarm1_icon.setImageResource(R.drawable.okbut);
				alarmDetailButton1();
			}
			
			// The device kind letter decides how many alarm rows appear: "T" shows only row 1, "H"
			// adds the humidity row, and any other value also adds the shock row.
			if(dataDevice.getDeviceN()=="T"){
				alarm2_title.setText("");
				alarm3_title.setText("");
				line10.setBackgroundColor(getResources().getColor(R.color.zang_green));
				line11.setBackgroundColor(getResources().getColor(R.color.zang_green));
			}else if(dataDevice.getDeviceN()=="H"){
				//Source of Device has Humidity function 
				alarm2_title.setText("Alarm 2 ");
				alarm2_value.setText("Hum.");
				alarm3_title.setText("");//Alarm3 false stages
				line10.setBackgroundColor(getResources().getColor(R.color.white));
				line11.setBackgroundColor(getResources().getColor(R.color.zang_green));		
				// Humidity uses flags 6 and 7 from both the St and the Tm sets.
				if(dataDevice.getStStatus6()=="1"||dataDevice.getStStatus7()=="1"||dataDevice.getTmStatus6()=="1"||dataDevice.getTmStatus7()=="1"){//humidity alarm
					alarm2_icon.setImageResource(R.drawable.alarmbut);
					alarmDetailButton2();
				}
				else{
					alarm2_icon.setImageResource(R.drawable.okbut);
					alarmDetailButton2();
				}
			}else{
				//Source of Device has Humidity and Shock functions
				alarm2_title.setText("Alarm 2 ");
				alarm2_value.setText("Hum.");
				alarm3_title.setText("Alarm 3 ");
				alarm3_value.setText("Shock");
				line10.setBackgroundColor(getResources().getColor(R.color.white));
				line11.setBackgroundColor(getResources().getColor(R.color.white));
				
				if(dataDevice.getStStatus6()=="1"||dataDevice.getStStatus7()=="1"||dataDevice.getTmStatus6()=="1"||dataDevice.getTmStatus7()=="1"){//humidity alarm
					alarm2_icon.setImageResource(R.drawable.alarmbut);
					alarmDetailButton2();
				}
				else{
					alarm2_icon.setImageResource(R.drawable.okbut);
					alarmDetailButton2();
				}
				
				// Shock is signalled only by flag 8, in either set.
				if(dataDevice.getStStatus8()=="1"||dataDevice.getTmStatus8()=="1"){//Shock alarm
					alarm3_icon.setImageResource(R.drawable.alarmbut);
					alarmDetailButton3();
				}
				else{
					alarm3_icon.setImageResource(R.drawable.okbut);
					alarmDetailButton3();
				}
			}
			
		}else{
			// Without a total alarm, every title and value is blanked, all four rows take the
			// green background, and the three alarm icons are painted with the green colour
			// resource instead of a drawable.
			alarm_ok_icon.setImageResource(R.drawable.okbut);
			alarm1_title.setText("");
			alarm2_title.setText("");
			alarm3_title.setText("");
			line8.setBackgroundColor(getResources().getColor(R.color.zang_green));
			line9.setBackgroundColor(getResources().getColor(R.color.zang_green));
			line10.setBackgroundColor(getResources().getColor(R.color.zang_green));
			line11.setBackgroundColor(getResources().getColor(R.color.zang_green));
			alarm1_value.setText("");
			alarm1_icon.setImageResource(R.color.zang_green);
			alarm2_value.setText("");
			alarm2_icon.setImageResource(R.color.zang_green);
			alarm3_value.setText("");
			alarm3_icon.setImageResource(R.color.zang_green);
		}
		
		// The battery text and icon are only updated on the NFC path; otherwise they keep whatever
		// the layout defines.
		if(dataDevice.ifNFC_enable()){
			// Full-battery figure in the same unit as getRB(). Each known device name gets its own
			// figure, and any unrecognised name falls back to 90.
			float batt_all=90.0f;
			
			if(dataDevice.getOverViewShowDevice()=="Testo 184 g1"){
				batt_all=250.0f;
			}else if(dataDevice.getOverViewShowDevice()=="Testo 184 t2"){
				
				batt_all=150.0f;
			}else if(dataDevice.getOverViewShowDevice()=="Testo 184 t3"){
				
				batt_all=500.0f;
			}else if(dataDevice.getOverViewShowDevice()=="Testo 184 t4"){
				
				batt_all=100.0f;
			}else if(dataDevice.getOverViewShowDevice()=="Testo 184 h1"){
				
				batt_all=500.0f;
			}else{
				batt_all=90.0f;
			}
			
			// An empty getRB() skips the battery display entirely. A non-empty value that is not
			// numeric would make Float.parseFloat throw NumberFormatException.
			if(dataDevice.getRB()!=""){
				bat_value.setText(dataDevice.getRB()+"d");
				// Fraction of battery left, for example "45" with the default 90 gives 0.5, and
				// "240" with 250 gives 0.96.
				float battPara = Float.parseFloat(dataDevice.getRB())/batt_all;
				// Thresholds pick the icon: 0.96 shows batall, 0.5 shows bat50, 0.2 shows bat10,
				// and 0.05 shows bat0. Exactly 0.1 matches the bat10 branch first.
				if(battPara>=0.95){
					bat_icon.setImageResource(R.drawable.batall);
				}else if(battPara>=0.5){
					bat_icon.setImageResource(R.drawable.bat50);
				}else if(battPara>=0.1){
					bat_icon.setImageResource(R.drawable.bat10);
				}else if(battPara<=0.1){
					bat_icon.setImageResource(R.drawable.bat0);
				}
			}
		}
	}
	/**
	 * alarm icon buttons for next page with alarm detail infomation
	 */
	public void alarmDetailButton1(){
		// Each call replaces any earlier listener on alarm1_icon, so calling it once per branch
		// leaves exactly one listener. The click opens AlarmsActivity with no extras, so that
		// screen must read its data on its own.
		alarm1_icon.setOnClickListener(new View.OnClickListener( )  
        {  
            
            public void onClick(View v)  
            {  
                Intent intent;  
                intent = new Intent( OverviewActivity.this, AlarmsActivity.class ); 
                startActivity(intent);
            } 
        }); 
	}
	/**
	 * Same as alarmDetailButton1 for the second alarm icon, and it opens the same AlarmsActivity.
	 */
	public void alarmDetailButton2(){
		alarm2_icon.setOnClickListener(new View.OnClickListener( )  
        {  
            
            public void onClick(View v)  
            {  
                Intent intent;  
                intent = new Intent( OverviewActivity.this, AlarmsActivity.class ); 
                startActivity(intent);
            } 
        }); 
	}
	/**
	 * Same as alarmDetailButton1 for the third alarm icon, and it opens the same AlarmsActivity.
	 */
	public void alarmDetailButton3(){
		alarm3_icon.setOnClickListener(new View.OnClickListener( )  
        {  
            
            public void onClick(View v)  
            {  
                Intent intent;  
                intent = new Intent( OverviewActivity.this, AlarmsActivity.class ); 
                startActivity(intent);
            } 
        }); 
	}
	
	/**
	 * options menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true lets the inflated main menu be shown.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;

	}
	 //overwrite onMenuItemSelected (called when a menu item is selected) 
    public boolean onMenuItemSelected(int featureId, MenuItem item) {      
        // The switch has only a default case, so every item falls through to the superclass
        // handling.
        switch (item.getItemId())          
        {          
            default:
            	break;    
        }      
       return super.onMenuItemSelected(featureId, item);      
    } 
}
