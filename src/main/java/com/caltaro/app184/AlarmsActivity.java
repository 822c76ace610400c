/*
 * Shows per-channel alarm settings and results in two side-by-side lists that share a horizontally
 * scrolled column layout. onCreate pulls every value from the DataDevice application object into
 * parallel String arrays, then zips them by index into Data rows. The first list gets the first
 * eight violation, total, longest and status entries, and the second list gets the other eight,
 * while both reuse the same channel, direction, limit, type and allowed-time columns. A single
 * touch listener class, attached to both headers and both lists, feeds each touch to the headers'
 * horizontal scroll views so the columns move together.
 */
package com.caltaro.app184;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class AlarmsActivity extends Activity implements AbsListView.OnScrollListener {

	HolderAdapter holderAdapter;
	HolderAdapter holderAdapter2;
	ListView mListView1;
	ListView mListView2;
	RelativeLayout mHead;
	RelativeLayout mHead2;
	LinearLayout main;
	
	/**
	 * Eight-entry arrays hold one value per channel row; index i here lines up with row i in both
	 * lists.
	 */
	String[] chaArr = new String[8];	//Channel
	String[] dirArr = new String[8];	//Direction
	String[] limArr = new String[8];	//Limit value
	String[] typArr = new String[8];	//Alarm type
	String[] allArr = new String[8];	//Allowed Time
	/**
	 * Sixteen-entry arrays hold two sets: indices 0-7 come from the St getters and go to the first
	 * list, and indices 8-15 come from the Tm getters and go to the second list.
	 */
	String[] vioArr = new String[16];	//Violation
	String[] totArr = new String[16];	//Total Time
	String[] lonArr = new String[16];	//Longest Time
	String[] staArr = new String[16];	//Alarm Status
	
	private DataDevice ma = (DataDevice)getApplication();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarms);
		
		// All of the Set*Array methods below read through ma, so it is fetched before they run,
		// and they must finish before the row loop reads the arrays.
		ma = (DataDevice)getApplication();
		SetChannelArray();
		SetDirectionArray();
		SetLimitValueArray();
		SetAlarmTypeArray();
		SetAllowedTimeArray();
		SetViolationArray();
		SetTotalTimeArray();
		SetLongestTimeArray();
		SetAlarmStatusArray();
		
		mHead = (RelativeLayout)findViewById(R.id.head);
		mHead.setFocusable(true);
		mHead.setClickable(true);
		mHead.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
		
		mHead2 = (RelativeLayout)findViewById(R.id.head2);
		mHead2.setFocusable(true);
		mHead2.setClickable(true);
		mHead2.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
		
		mListView1 = (ListView)findViewById(R.id.listView1);
		mListView1.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
		mListView1.setCacheColorHint(0);
		
		mListView2 = (ListView)findViewById(R.id.listView2);
		mListView2.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
		mListView2.setCacheColorHint(0);
		
		List<Data> currentData = new ArrayList<Data>();
		List<Data> currentData2 = new ArrayList<Data>();
		// Builds one Data per channel for each list; for example, row 3 of the second list pairs
		// chaArr[3] and dirArr[3] with vioArr[11], totArr[11], lonArr[11] and staArr[11].
		for (int i = 0; i < 8; i++) {
			currentData.add(new Data(chaArr[i],
								dirArr[i],
								limArr[i],
								typArr[i],
								allArr[i],
								vioArr[i],
								totArr[i],
								lonArr[i],
								staArr[i]));
			currentData2.add(new Data(chaArr[i],			
								dirArr[i],			
								limArr[i],			
								typArr[i],			
								allArr[i],			
								vioArr[i+8],			
								totArr[i+8],			
								lonArr[i+8],			
								staArr[i+8]));
		}
		// Each adapter receives its own header view along with its eight rows and the shared item
		// layout.
		holderAdapter = new HolderAdapter(this, R.layout.item, currentData, mHead);	//add mHead
		mListView1.setAdapter(holderAdapter);
		holderAdapter2 = new HolderAdapter(this, R.layout.item, currentData2, mHead2);	//add mHead2
		mListView2.setAdapter(holderAdapter2);
		
	}
	
	//---
	//---SetChannelArray
	//---
	public void SetChannelArray(){
		// Rows 0-4 always get a label; rows 5 and 6 are labelled only for device type "H" or "G",
		// and row 7 only for "G", so for any other type those entries stay null.
		chaArr[0] = chaArr[1] = chaArr[2] = chaArr[3] = "Temp.";
		chaArr[4] = "MKT";
		if("H".equals(ma.getDeviceN())){
			chaArr[6] = chaArr[5] = "Hum.";
		}else if("G".equals(ma.getDeviceN())){
			chaArr[6] = chaArr[5] = "Hum.";
			chaArr[7] = "Shock";
		}	
	}
	
	//---
	//---SetDirectionArray
	//---
	public void SetDirectionArray(){
		// Getters numbered 1 to 8 fill indices 0 to 7, so getter n maps to row n-1.
		dirArr[0] = ma.getDirect1();
		dirArr[1] = ma.getDirect2();
		dirArr[2] = ma.getDirect3();	
		dirArr[3] = ma.getDirect4();	
		dirArr[4] = ma.getDirect5();	
		dirArr[5] = ma.getDirect6();	
		dirArr[6] = ma.getDirect7();	
		dirArr[7] = ma.getDirect8();	
	}
	
	//---
	//---SetLimitValueArray
	//---
	public void SetLimitValueArray(){
		limArr[0] = ma.getLimitValue1();
		limArr[1] = ma.getLimitValue2();
		limArr[2] = ma.getLimitValue3();	
		limArr[3] = ma.getLimitValue4();	
		limArr[4] = ma.getLimitValue5();	
		limArr[5] = ma.getLimitValue6();	
		limArr[6] = ma.getLimitValue7();	
		limArr[7] = ma.getLimitValue8();	
	}
	
	//---
	//---SetAlarmTypeArray
	//---
	public void SetAlarmTypeArray(){
		typArr[0] = ma.getAlarmType1();
		typArr[1] = ma.getAlarmType2();
		typArr[2] = ma.getAlarmType3();	
		typArr[3] = ma.getAlarmType4();	
		typArr[4] = ma.getAlarmType5();	
		typArr[5] = ma.getAlarmType6();	
		typArr[6] = ma.getAlarmType7();	
		typArr[7] = ma.getAlarmType8();	
	}
	
	//---
	//---SetAllowedTimeArray
	//---
	public void SetAllowedTimeArray(){
		allArr[0] = ma.getAllowedTime1();
		allArr[1] = ma.getAllowedTime2();
		allArr[2] = ma.getAllowedTime3();	
		allArr[3] = ma.getAllowedTime4();	
		allArr[4] = ma.getAllowedTime5();	
		allArr[5] = ma.getAllowedTime6();	
		allArr[6] = ma.getAllowedTime7();	
		allArr[7] = ma.getAllowedTime8();	
	}
	
	//---
	//---SetViolationArray
	//---
	public void SetViolationArray(){
		// St getters fill 0-4 and Tm getters fill 8-12 here, and the block below fills 5-7 and
		// 13-15; each index is written once, so the order of the two blocks does not change the
		// result.
		vioArr[0] = ma.getStViolation1();
		vioArr[1] = ma.getStViolation2();
		vioArr[2] = ma.getStViolation3();	
		vioArr[3] = ma.getStViolation4();	
		vioArr[4] = ma.getStViolation5();	
		vioArr[8] = ma.getTmViolation1();
		vioArr[9] = ma.getTmViolation2();
		vioArr[10] = ma.getTmViolation3();
		vioArr[11] = ma.getTmViolation4();
		vioArr[12] = ma.getTmViolation5();
		
		vioArr[5] = ma.getStViolation6();	
		vioArr[6] = ma.getStViolation7();	
		vioArr[7] = ma.getStViolation8();
		vioArr[13] = ma.getTmViolation6();
		vioArr[14] = ma.getTmViolation7();	
		vioArr[15] = ma.getTmViolation8();
	}
	
	//---
	//---SetTotalTimeArray
	//---
	public void SetTotalTimeArray(){
		// Same split as the violation array: St totals go to indices 0-7, Tm totals to 8-15.
		totArr[0] = ma.getStTotalT1();
		totArr[1] = ma.getStTotalT2();
		totArr[2] = ma.getStTotalT3();	
		totArr[3] = ma.getStTotalT4();	
		totArr[4] = ma.getStTotalT5();	
		totArr[8]= ma.getTmTotalT1();
		totArr[9] = ma.getTmTotalT2();
		totArr[10] = ma.getTmTotalT3();
		totArr[11] = ma.getTmTotalT4();
		totArr[12] = ma.getTmTotalT5();
		
		totArr[5] = ma.getStTotalT6();	
		totArr[6] = ma.getStTotalT7();	
		totArr[7] = ma.getStTotalT8();
		totArr[13] = ma.getTmTotalT6();
		totArr[14] = ma.getTmTotalT7();	
		totArr[15] = ma.getTmTotalT8();
	}
	
	//---
	//---SetLongestTimeArray
	//---
	public void SetLongestTimeArray(){
		// Same split again: St longest times go to indices 0-7, Tm longest times to 8-15.
		lonArr[0] = ma.getStLongT1();
		lonArr[1] = ma.getStLongT2();
		lonArr[2] = ma.getStLongT3();	
		lonArr[3] = ma.getStLongT4();	
		lonArr[4] = ma.getStLongT5();	
		lonArr[8] = ma.getTmLongT1();
		lonArr[9] = ma.getTmLongT2();
		lonArr[10] = ma.getTmLongT3();
		lonArr[11] = ma.getTmLongT4();
		lonArr[12] = ma.getTmLongT5();
		
		lonArr[5] = ma.getStLongT6();	
		lonArr[6] = ma.getStLongT7();	
		lonArr[7] = ma.getStLongT8();
		lonArr[13] = ma.getTmLongT6();
		lonArr[14] = ma.getTmLongT7();	
		lonArr[15] = ma.getTmLongT8();
	}
	
	//---
	//---SetAlarmStatusArray
	//---
	public void SetAlarmStatusArray(){
		// Same split again: St statuses go to indices 0-7, Tm statuses to 8-15.
		staArr[0] = ma.getStStatus1();
		staArr[1] = ma.getStStatus2();
		staArr[2] = ma.getStStatus3();	
		staArr[3] = ma.getStStatus4();	
		staArr[4] = ma.getStStatus5();	
		staArr[8] = ma.getTmStatus1();
		staArr[9] = ma.getTmStatus2();
		staArr[10] = ma.getTmStatus3();
		staArr[11] = ma.getTmStatus4();
		staArr[12] = ma.getTmStatus5();
		
		staArr[5] = ma.getStStatus6();	
		staArr[6] = ma.getStStatus7();	
		staArr[7] = ma.getStStatus8();
		staArr[13] = ma.getTmStatus6();
		staArr[14] = ma.getTmStatus7();	
		staArr[15] = ma.getTmStatus8();
	}
	
	
	/**
	 * One listener type serves both headers and both lists, so touching any of them drives the
	 * headers' horizontal scroll views.
	 */
	class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View arg0, MotionEvent arg1) {
                // 当在列头 和 listView控件上touch时，将这个touch的事件分发给 HorizontalScrollView
                HorizontalScrollView headSrcrollView = (HorizontalScrollView) mHead
                                .findViewById(R.id.item_horizontalScrollView1);
                HorizontalScrollView headSrcrollView2 = (HorizontalScrollView) mHead
                		.findViewById(R.id.item_horizontalScrollView1);
                // Passing the same MotionEvent to each header scroll view makes them scroll by the
                // same drag.
                headSrcrollView.onTouchEvent(arg1);
                headSrcrollView2.onTouchEvent(arg1);
                
                HorizontalScrollView headSrcrollView3 = (HorizontalScrollView) mHead2
                		.findViewById(R.id.item_horizontalScrollView1);
                HorizontalScrollView headSrcrollView4 = (HorizontalScrollView) mHead2
                		.findViewById(R.id.item_horizontalScrollView1);
                headSrcrollView3.onTouchEvent(arg1);
                headSrcrollView4.onTouchEvent(arg1);
                // Returning false leaves the event unconsumed, so the touched view still handles
                // it itself, for example vertical list scrolling.
                return false;
        }

}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}
		
		
			
			/**
			 * Inflates the shared main menu into the action bar.
			 */
			@Override
			public boolean onCreateOptionsMenu(Menu menu) {
				MenuInflater inflater = getMenuInflater();
				inflater.inflate(R.menu.main, menu);
				return true;
			}

			@Override
			public boolean onMenuItemSelected(int featureId, MenuItem item) {
				// No item has its own case, so every selection is handled by the default Activity
				// behaviour.
				switch(item.getItemId()){
				default:
					return super.onMenuItemSelected(featureId, item);
					
				}
			}

	
				
}
