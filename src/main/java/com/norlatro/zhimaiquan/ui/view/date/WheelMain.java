/*
 * Drives a year wheel and a month wheel, then turns their selected indices back into text.
 * initDate must run first to fill yearList, screenheight must be set before initDateTimePicker,
 * and getTime or getEduTime read the wheels afterwards. Years run from the current year down to
 * END_YEAR. In end mode an extra first entry stands for an open end, which shifts every year index
 * by one.
 */
package com.norlatro.zhimaiquan.ui.view.date;

import android.view.View;

import com.norlatro.zhimaiquan.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class WheelMain {

	private View view;
	private WheelView wv_year;
	private WheelView wv_month;
	public int screenheight;
	/**
	 * Static, so it is shared by all instances. It sets the lowest year listed by later initDate
	 * calls.
	 */
	private static int END_YEAR = 1970;
	private int startYear = 0;
	private String[] months = { "1", "2", "3", "4", "5", "6", "7", "8", "9",
			"10", "11", "12" };
	private List<String> yearList = new ArrayList<String>();
	private List<String> monthList;
	private boolean isEnd = false;

	public WheelMain(View view) {
		super();
		this.view = view;
		setView(view);
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public static int getEND_YEAR() {
		return END_YEAR;
	}

	public static void setEND_YEAR(int endYear) {
		END_YEAR = endYear;
	}

	public void initDate(boolean isEnd) {
		this.isEnd = isEnd;

		monthList = Arrays.asList(months);

		// yearList is only ever appended to, so each call to initDate adds another full set of
		// entries.
		if (isEnd)
			yearList.add("至今");

		startYear = Calendar.getInstance().get(Calendar.YEAR);

		// Example: if startYear is five above END_YEAR, the loop adds six entries, from startYear
		// down to END_YEAR.
		for (int i = 0; i < startYear - END_YEAR + 1; i++) {
			yearList.add(String.valueOf(startYear - i));
		}
	}

	public void initDateTimePicker(int year, int month) {

		int item = 100;
		
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_year.setAdapter(new NumericWheelAdapter(yearList));
		wv_year.setCyclic(false);
		if (year == -1)
			wv_year.setCurrentItem(0);
		else {
			// Index 0 holds startYear, or the extra entry in end mode, which is why end mode adds
			// one.
			if (!isEnd)
				wv_year.setCurrentItem(startYear - year);
			else
				wv_year.setCurrentItem(startYear - year + 1);
		}
		
		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_month.setAdapter(new NumericWheelAdapter(monthList));
		wv_month.setCyclic(false);
		if (month == -1) {		
			wv_month.setCurrentItem(-1);
		} else{	
			// Month values are 0-based: index 0 shows "1". getTime adds one back.
			wv_month.setCurrentItem(month);
		}
		
		if (month == -2)
			wv_month.setVisibility(View.GONE);

		// Integer division. A screenheight of 1920 gives 19 * 4 = 76, and the default of 0 gives
		// 0.
		wv_month.TEXT_SIZE = screenheight / item * 4;
		wv_year.TEXT_SIZE = screenheight / item * 4;
	}

	public String getTime() {
		StringBuffer sb = new StringBuffer();

		// Example: in end mode with year index 3 and month index 4, the result is (startYear - 2)
		// + "-5". Months are not zero-padded.
		if (isEnd) {
			if (wv_year.getCurrentItem() == 0)
				sb.append("至今");
			else
				sb.append(startYear - wv_year.getCurrentItem() + 1).append("-")
						.append((wv_month.getCurrentItem() + 1));
		} else
			sb.append(startYear - wv_year.getCurrentItem()).append("-")
					.append((wv_month.getCurrentItem() + 1));

		return sb.toString();
	}

	/**
	 * Same year mapping as getTime, but returns only the year or the extra entry.
	 */
	public String getEduTime() {
		StringBuffer sb = new StringBuffer();

		if (isEnd) {
			if (wv_year.getCurrentItem() == 0)
				sb.append("至今");
			else
				sb.append(startYear - wv_year.getCurrentItem() + 1);
		} else
			sb.append(startYear - wv_year.getCurrentItem());

		return sb.toString();
	}
}
