/*
 * Registers a fake contacts provider under com.android.contacts, the authority the Android
 * contacts provider uses. It then reads contacts through ContactDbHelper, sorts them with
 * PinyinComparator and compares each one's letter, name and number. The six rows cover a formatted
 * mobile number, a landline, and Latin, Chinese and digit-first names.
 */
package com.norlatro.zhimaiquan.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.norlatro.zhimaiquan.model.ContactModel;
import com.norlatro.zhimaiquan.util.PinyinComparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The phone contacts offered for a recommendation, sorted by the pinyin of their names. */
@RunWith(RobolectricTestRunner.class)
// ZMQApplication is not in the build yet.
@Config(application = Application.class)
public class ContactDbHelperTest {

	/** The device's contacts: name, number, contact id. */
	public static class Contacts extends ContentProvider {
		/**
		 * Returning true marks the provider as loaded.
		 */
		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * Ignores the URI, selection and sort and returns the same six rows for any query. The
		 * cursor's columns are the caller's projection, so a projection of other than three
		 * columns makes addRow throw.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// Expected back as 13800138000, so the helper removes the +86 prefix, spaces and
			// dashes.
			cursor.addRow(new Object[] { "张伟", "+86 138-0013-8000", 1L });
			cursor.addRow(new Object[] { "李娜", "13900139000", 2L });
			cursor.addRow(new Object[] { "王芳", "010-12345678", 3L });
			cursor.addRow(new Object[] { "阿杰", "15000150000", 4L });
			cursor.addRow(new Object[] { "Bob", "18600186000", 5L });
			cursor.addRow(new Object[] { "110报警", "13700137000", 6L });
			return cursor;
		}

		/**
		 * The remaining methods do nothing and return null or 0, since the test only queries.
		 */
		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void contactsWithMobileNumbersAreSortedByPinyinInitial() {
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		List<ContactModel> contacts = ContactDbHelper.getInstance(RuntimeEnvironment.getApplication())
				.getContacts();
		// The helper's order is not checked; only the order after this sort is compared.
		Collections.sort(contacts, new PinyinComparator());

		List<String> shown = new ArrayList<String>();
		for (ContactModel contact : contacts) {
			shown.add(contact.letter + " " + contact.displayName + " " + contact.phoneNum);
		}
		// The landline is left out; a name that starts with no letter goes last under "#".
		assertEquals("[A 阿杰 15000150000, B Bob 18600186000, L 李娜 13900139000, "
				+ "Z 张伟 13800138000, # 110报警 13700137000]", shown.toString());
	}
}
