/*
 * Drives two dialogs on a Robolectric activity and records what their callbacks report in one
 * shared StringBuilder. The date dialog is checked for three things: returning the picked date,
 * limiting it to a maximum, hiding a wheel, and reporting nothing on cancel. The action sheet is
 * checked for reporting the tapped item's position and closing.
 */
package com.norlatro.zhimaiquan.ui.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.norlatro.zhimaiquan.ui.JobTest.click;
import static com.norlatro.zhimaiquan.ui.JobTest.seen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/** The date picker of the resume and post screens, and the bottom menu of the photo pickers. */
@RunWith(RobolectricTestRunner.class)
// ZMQApplication is not in the build yet.
@Config(application = Application.class)
public class PickerDialogsTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Each callback appends here, so an empty string means no callback ran.
	 */
	private final StringBuilder picked = new StringBuilder();

	private final MyDatePickerDialog.OnDateSetListener dateListener = new MyDatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// The month is appended as the dialog passes it, zero-based, so January shows as 0.
			picked.append(year).append('-').append(monthOfYear).append('-').append(dayOfMonth);
		}
	};

	private DatePicker datePicker(MyDatePickerDialog dialog) {
		return (DatePicker) dialog.findViewById(com.norlatro.zhimaiquan.R.id.date_picker);
	}

	@Test
	public void okHandsBackThePickedDateWithinMaxAndHidesTheDayWheel() {
		Calendar max = Calendar.getInstance();
		// Calendar months are zero-based, so month 5 is June and the maximum is 30 June 2016.
		max.set(2016, 5, 30);
		MyDatePickerDialog dialog = new MyDatePickerDialog(activity, AlertDialog.THEME_HOLO_LIGHT, dateListener,
				2015, 4, 20, max.getTimeInMillis());
		// The assertion further down expects index 1 to be the day wheel.
		dialog.hideNumberPicker(1);
		dialog.show();
		seen(datePicker(dialog)).updateDate(2016, 0, 31);
		click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		// 31 January 2016 lies before the maximum, so it comes back unchanged as "2016-0-31".
		assertEquals("2016-0-31", picked.toString());
		assertFalse(dialog.isShowing());

		// The day wheel is the platform's own view, so its id is looked up by name in the system
		// resources.
		View day = datePicker(dialog).findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
		assertEquals(View.GONE, day.getVisibility());

		picked.setLength(0);
		dialog.show();
		// 1 January 2017 is past the maximum, so OK hands back the maximum itself, "2016-5-30".
		seen(datePicker(dialog)).updateDate(2017, 0, 1);
		click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals("2016-5-30", picked.toString());
	}

	@Test
	public void cancelHandsBackNothing() {
		// This constructor takes no maximum date.
		MyDatePickerDialog dialog = new MyDatePickerDialog(activity, 3, dateListener, 2015, 4, 20);
		dialog.show();
		click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
		assertFalse(dialog.isShowing());
		// Cancel closes the dialog without calling the listener.
		assertEquals("", picked.toString());
	}

	@Test
	public void actionSheetReportsTheTappedItemAndCloses() {
		ActionSheet sheet = new ActionSheet(activity);
		sheet.setItemClickListener(new ActionSheet.MenuItemClickListener() {
			@Override
			public void onItemClick(int itemPosition) {
				picked.append(itemPosition);
			}
		});
		sheet.setCancelButtonTitle("取消");
		sheet.addItems("选择本地图片", "拍照");
		sheet.showMenu();
		// The cancel title is set separately, so the items container holds only the two added
		// entries.
		ViewGroup items = (ViewGroup) sheet.findViewById(com.norlatro.zhimaiquan.R.id.action_sheet_items);
		assertEquals(2, items.getChildCount());
		click(items.getChildAt(1));
		// Positions are zero-based, so the second entry, the camera, reports 1.
		assertEquals("1", picked.toString());
		assertFalse(sheet.isShowing());
	}
}
