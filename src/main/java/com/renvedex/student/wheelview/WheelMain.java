/*
 * Drives three NumberPickers found in the given view; setTimeShort must run before any getter,
 * because it looks the pickers up and the getters read them.
 */
package com.renvedex.student.wheelview;

import android.view.View;
import android.widget.NumberPicker;

import com.renvedex.student.R;

import java.util.Calendar;

/**
 * 日期选择滚轮：绑定布局（custom_dialog_time / custom_dialog_time_set）中 id 为 year、month、day 的滚轮，
 * setTimeShort 设定初始日期，getYear/getMonth/getDay 取选中的日期。月份滚轮显示 1-12，
 * 日滚轮的范围随所选年月的天数变化。
 */
public class WheelMain {

	private static final int START_YEAR = 1900;
	private static final int END_YEAR = 2100;

	/** 屏幕高度，由调用方设置 */
	public int screenheight;
	private View view;
	private NumberPicker wv_year;
	private NumberPicker wv_month;
	private NumberPicker wv_day;

	public WheelMain(View view) {
		this.view = view;
	}

	/**
	 * 只显示年月日
	 * @param month 从 0 开始的月份（Calendar.MONTH）
	 */
	public void setTimeShort(int year, int month, int day) {
		wv_year = (NumberPicker) view.findViewById(R.id.year);
		wv_year.setMinValue(START_YEAR);
		wv_year.setMaxValue(END_YEAR);
		wv_year.setValue(year);

		wv_month = (NumberPicker) view.findViewById(R.id.month);
		wv_month.setMinValue(1);
		wv_month.setMaxValue(12);
		wv_month.setValue(month + 1);

		wv_day = (NumberPicker) view.findViewById(R.id.day);
		wv_day.setMinValue(1);
		// The day range is set before setValue(day) so that a day such as 31 already lies inside
		// the picker's range.
		updateDays();
		wv_day.setValue(day);

		// 年或月改变时，重新设定当月天数
		NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// Year and month share this listener because either one can change the month
				// length, as with February in leap and non-leap years.
				updateDays();
			}
		};
		wv_year.setOnValueChangedListener(listener);
		wv_month.setOnValueChangedListener(listener);
	}

	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		// clear() drops the time of day and any other fields, so only the year, the month and day
		// 1 count; the month is converted back to 0-based for Calendar.
		calendar.clear();
		calendar.set(wv_year.getValue(), wv_month.getValue() - 1, 1);
		wv_day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	public int getYear() {
		return wv_year.getValue();
	}

	/**
	 * 选中的月份，从 1 开始
	 */
	public int getMonth() {
		return wv_month.getValue();
	}

	public int getDay() {
		return wv_day.getValue();
	}
}
