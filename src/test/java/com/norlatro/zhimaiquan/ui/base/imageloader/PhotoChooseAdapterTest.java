package com.norlatro.zhimaiquan.ui.base.imageloader;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Picking pictures for a work product: a tap picks or drops one, and no more than MAX are kept. */
@RunWith(RobolectricTestRunner.class)
// ZMQApplication is not in the build yet.
@Config(application = Application.class)
public class PhotoChooseAdapterTest {

	@Test
	public void tapsPickAndDropUpToMax() {
		Application app = RuntimeEnvironment.getApplication();
		PhotoChooseAdapter adapter = new PhotoChooseAdapter(app);
		adapter.setDataList(Arrays.asList("/a.jpg", "/b.jpg", "/c.jpg"));
		PhotoChooseAdapter.MAX = 2;
		FrameLayout parent = new FrameLayout(app);
		for (int position : new int[] { 0, 1, 2, 0, 2 }) {
			adapter.getView(position, null, parent).performClick();
		}
		assertEquals(Arrays.asList("/b.jpg", "/c.jpg"), adapter.getChoosePaths());
		PhotoChooseAdapter.MAX = 9;
	}
}
