/*
 * Exercises the shared paging adapter through an anonymous subclass whose getView returns null,
 * because only the data calls are used here. Rows are replaced, appended and cleared, and a
 * registered observer counts the change notifications a list view would get.
 */
package com.norlatro.zhimaiquan.ui.base;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The paging lists: a refresh replaces the rows, a further page is appended, a row is removed. */
@RunWith(RobolectricTestRunner.class)
// ZMQApplication is not in the build yet.
@Config(application = Application.class)
public class AbsListAdapterTest {

	@Test
	public void pagesReplaceAppendAndRemoveRowsAndTellTheList() {
		AbsListAdapter<String> adapter = new AbsListAdapter<String>(RuntimeEnvironment.getApplication()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return null;
			}
		};
		// A one-slot array lets the anonymous observer below increment a count that the test can
		// read afterwards.
		final int[] changes = { 0 };
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		adapter.setDataList(new ArrayList<String>(Arrays.asList("a", "b")));
		adapter.appendList(Arrays.asList("c"));
		// Appending null leaves the count at 3 rather than failing.
		adapter.appendList(null);
		assertEquals(3, adapter.getCount());
		assertEquals("c", adapter.getItem(2));

		// The list from getData is live: removing index 0 through it shifts "b" to position 0
		// without any adapter call.
		List<String> rows = adapter.getData();
		rows.remove(0);
		assertEquals("b", adapter.getItem(0));

		adapter.setDataList(null);
		assertEquals(0, adapter.getCount());
		// Four notifications are expected from the two setDataList and two appendList calls. The
		// direct removal from the list notifies nothing.
		assertEquals(4, changes[0]);
	}
}
