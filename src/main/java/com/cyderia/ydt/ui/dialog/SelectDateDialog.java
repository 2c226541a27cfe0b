/*
 * Shows year, month and day wheels that start at today's date, and reports the chosen date to an
 * OnSelectedDateListener when OK is tapped. year, month and day hold the selection, and each wheel
 * listener updates them. updateData then rebuilds all three item lists and moves each wheel to its
 * index, so the day list tracks the length of the month. Any button click hides the dialog.
 */
package com.cyderia.ydt.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.cyderia.ydt.R;
import com.soltevio.common.ui.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 选择日期对话框
 */
public class SelectDateDialog extends BaseDialog implements OnClickListener {
	
	private WheelView yearView;
	private WheelView monthView;
	private WheelView dayView;
	
	private List<String> yearData = new ArrayList<String>();
	private List<String> monthData = new ArrayList<String>();
	private List<String> dayData = new ArrayList<String>();
	
	/**
	 * month is 1-based; the year and month listeners keep day within getDayCount.
	 */
	private int year, month, day;
	
	public SelectDateDialog(Activity activity) {
		super(activity);
		yearView = (WheelView) findView(R.id.select_date_year);
		monthView = (WheelView) findView(R.id.select_date_month);
		dayView = (WheelView) findView(R.id.select_date_day);
		
		yearView.setOffset(1);
		monthView.setOffset(1);
		dayView.setOffset(1);
		
		yearView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectKey, String selectValue) {
				year = Integer.parseInt(selectValue);
				// A year change clamps the day; for example, 29 February 2024 becomes the 28th
				// when 2023 is chosen.
				day = Math.min(day, getDayCount());
				updateData();
			}
		});
		
		monthView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectKey, String selectValue) {
				month = Integer.parseInt(selectValue);
				// A month change resets the day to 1 rather than clamping it.
				day = 1;
				updateData();
			}
		});
		
		dayView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectKey, String selectValue) {
				day = Integer.parseInt(selectValue);
			}
		});
		
		findView(R.id.select_date_button_ok).setOnClickListener(this);
		findView(R.id.select_date_button_cancel).setOnClickListener(this);
		
		init();
	}
	
	private void init() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so one is added.
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DATE);
		updateData();
	}
	
	/**
	 * Wheel indexes are offsets from each list's first value: year 2024 is index 24, month 3 is
	 * index 2, day 15 is index 14.
	 */
	private void updateData() {
		yearData.clear();
		monthData.clear();
		dayData.clear();
		// Years span 2000 to 2079.
		for(int y=2000;y<2080;y++) {
			yearData.add(String.valueOf(y));
		}
		for(int m=1;m<13;m++) {
			monthData.add(String.valueOf(m));
		}
		for(int d=1;d<getDayCount()+1;d++) {
			dayData.add(String.valueOf(d));
		}
		
		yearView.setItems(yearData);
		yearView.setSeletion(year - 2000);
		
		monthView.setItems(monthData);
		monthView.setSeletion(month - 1);
		
		dayView.setItems(dayData);
		dayView.setSeletion(day - 1);
	}
	
	/**
	 * Leap years follow the Gregorian rule: 2024 and 2000 give February 29 days, 2023 gives 28.
	 */
	private int getDayCount() {
		if(month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
			return 31;
		}
		if(month == 4 || month==6 || month == 9 || month == 11) {
			return 30;
		}
		if(year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
			return 29;
		}
		return 28;
	}

	@Override
	protected int getLayout() {
		return R.layout.layout_select_date;
	}

	private OnSelectedDateListener onSelectedDateListener;
	
	public void setOnSelectedDateListener(OnSelectedDateListener onSelectedDateListener) {
		this.onSelectedDateListener = onSelectedDateListener;
	}
	
	@Override
	public void onClick(View v) {
		// Only OK reports the date; cancel and any other click just hide.
		switch(v.getId()) {
		case R.id.select_date_button_ok:
			if(onSelectedDateListener != null) {
				onSelectedDateListener.onSelectedDate(year, month, day);
			}
			break;
		}
		hide();
	}
	
	public interface OnSelectedDateListener {
		public void onSelectedDate(int year, int month, int day);
	}
}
