package com.norlatro.zhimaiquan.ui.base.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.norlatro.zhimaiquan.R;

import java.util.Calendar;

/**
 * A dialog with spinner wheels for a date; its OK button hands the picked date to the
 * OnDateSetListener (month from 0, as Calendar counts).
 */
public class MyDatePickerDialog extends AlertDialog {

	public interface OnDateSetListener {
		void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
	}

	/** The framework's ids of the three wheels, in the order that hideNumberPicker counts them. */
	private static final String[] PICKER_IDS = { "month", "day", "year" };

	private final DatePicker mDatePicker;

	public MyDatePickerDialog(Context context, int theme, final OnDateSetListener listener, int year,
			int monthOfYear, int dayOfMonth) {
		super(context, theme);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.my_date_picker_dialog, null);
		setView(view);
		mDatePicker = (DatePicker) view.findViewById(R.id.date_picker);
		mDatePicker.init(year, monthOfYear, dayOfMonth, null);
		setButton(BUTTON_POSITIVE, context.getString(R.string.ok), new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mDatePicker.clearFocus();
				if (listener != null) {
					listener.onDateSet(mDatePicker, mDatePicker.getYear(), mDatePicker.getMonth(),
							mDatePicker.getDayOfMonth());
				}
			}
		});
		setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), (OnClickListener) null);
	}

	/** As above, with the latest date that may be picked, in milliseconds. */
	public MyDatePickerDialog(Context context, int theme, OnDateSetListener listener, int year,
			int monthOfYear, int dayOfMonth, long maxDate) {
		this(context, theme, listener, year, monthOfYear, dayOfMonth);
		setMaxDate(maxDate);
	}

	/**
	 * The earliest day that may be picked: the start of minDate's day. The wheels pick days; a
	 * minimum later in the day than the picker's own date would make the picker throw.
	 */
	public void setMinDate(long minDate) {
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(minDate);
		day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		day.set(Calendar.MILLISECOND, 0);
		mDatePicker.setMinDate(day.getTimeInMillis());
	}

	public void setMaxDate(long maxDate) {
		mDatePicker.setMaxDate(maxDate);
	}

	/** Hides one wheel: 0 the month, 1 the day, 2 the year. */
	public void hideNumberPicker(int index) {
		int id = Resources.getSystem().getIdentifier(PICKER_IDS[index], "id", "android");
		View picker = mDatePicker.findViewById(id);
		if (picker != null) {
			picker.setVisibility(View.GONE);
		}
	}
}
