/*
 * Lets the user pick a date on three wheels for year, month and day, starting at today's date.
 * Each wheel selection updates the year, month or day field. A change of year or month rebuilds
 * all three lists through refreshWheels, so the day list matches that month's length. Pressing OK
 * passes the chosen values to the OnDateSetListener, and either button dismisses the dialog.
 */
package com.soltevio.common.ui.dialog;

import android.content.Context;
import android.view.View;

import com.soltevio.common.R;
import com.soltevio.common.ui.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 选择日期对话框
 */
public class DatePickerDialog extends BaseDialog implements View.OnClickListener {

    private OnDateSetListener listener;

    // 年、月、日 的数据列表
    private List<String> years = new ArrayList<String>();
    private List<String> months = new ArrayList<String>();
    private List<String> days = new ArrayList<String>();

    // 年、月、日 滚轮
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;

    // 选中的 年、月、日
    private int year, month, day;

    public DatePickerDialog(Context context) {
        super(context);

        // The wheels were already found by initViews during the super call, so the date can be
        // read and the wheels filled only here.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to keep month 1-based like the wheel labels.
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);

        refreshWheels();
    }

    @Override
    protected int getLayoutId() { return R.layout.dialog_select_date; }

    @Override
    protected void initViews() {
        yearWheel = findView(R.id.select_date_year);
        monthWheel = findView(R.id.select_date_month);
        dayWheel = findView(R.id.select_date_day);

        yearWheel.setOffset(1);
        monthWheel.setOffset(1);
        dayWheel.setOffset(1);

        yearWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int position, String item) {
                year = Integer.parseInt(item);
                // Clamps the day to the month length in the new year, e.g. 29 February 2024
                // becomes 28 when 2023 is picked.
                day = Math.min(day, getDaysInMonth());
                refreshWheels();
            }
        });
        monthWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int position, String item) {
                month = Integer.parseInt(item);
                // A month change always resets the day to 1 rather than clamping it.
                day = 1;
                refreshWheels();
            }
        });
        dayWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int position, String item) {
                // Only the field changes here; the lists stay the same for any day.
                day = Integer.parseInt(item);
            }
        });

        findView(R.id.select_date_button_ok).setOnClickListener(this);
        findView(R.id.select_date_button_cancel).setOnClickListener(this);

    }

    /** 刷新年、月、日列表 */
    private void refreshWheels() {
        years.clear();
        months.clear();
        days.clear();

        // Years run from 2000 to 2079, so the year's selection index is year minus 2000; month and
        // day indexes are the value minus 1.
        for (int i=2000; i<2080; i++) { years.add(String.valueOf(i)); }
        for (int i=1; i<13; i++) { months.add(String.valueOf(i)); }
        // The day count comes from the current month and year, e.g. 29 entries for February 2024.
        for (int i=1; i<getDaysInMonth()+1; i++) { days.add(String.valueOf(i)); }

        yearWheel.setItems(years);
        yearWheel.setSeletion(year - 2000);

        monthWheel.setItems(months);
        monthWheel.setSeletion(month - 1);

        dayWheel.setItems(days);
        dayWheel.setSeletion(day - 1);
    }

    /** 获取月份对应的天数 */
    private int getDaysInMonth() {
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                // With month in 1 to 12, only February reaches this branch.
                return isLeapYear(year) ? 29 : 28;
        }
    }

    /** 是否闰年 */
    private boolean isLeapYear(int year) {
        // Gregorian rule: 2024 and 2000 are leap years, 1900 is not.
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    public interface OnDateSetListener {
        public void onDateSet(int year, int month, int day);
    }

    @Override
    public void onClick(View v) {
        // Cancel only dismisses; the listener is called only for OK and only when one is set.
        if (v.getId() == R.id.select_date_button_ok && listener != null) {
            listener.onDateSet(year, month, day);
        }
        dismiss();
    }
}
