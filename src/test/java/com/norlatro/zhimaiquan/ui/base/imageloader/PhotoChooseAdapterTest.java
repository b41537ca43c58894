package com.norlatro.zhimaiquan.ui.base.imageloader;

import static com.norlatro.zhimaiquan.ui.JobTest.click;
import static com.norlatro.zhimaiquan.ui.JobTest.rows;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Picking pictures for a work product: a tap picks or drops one, and no more than MAX are kept. */
@RunWith(RobolectricTestRunner.class)
// ZMQApplication is not in the build yet.
@Config(application = Application.class)
public class PhotoChooseAdapterTest {

	@Test
	public void tapsPickAndDropUpToMax() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PhotoChooseAdapter adapter = new PhotoChooseAdapter(activity);
		adapter.setDataList(Arrays.asList("/a.jpg", "/b.jpg", "/c.jpg"));
		PhotoChooseAdapter.MAX = 2;
		GridView grid = new GridView(activity);
		grid.setNumColumns(3);
		grid.setAdapter(adapter);
		activity.setContentView(grid);
		for (int position : new int[] { 0, 1, 2, 0, 2 }) {
			click(rows(grid).getChildAt(position));
		}
		assertEquals(Arrays.asList("/b.jpg", "/c.jpg"), adapter.getChoosePaths());
		PhotoChooseAdapter.MAX = 9;
	}
}
