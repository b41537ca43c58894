package com.norlatro.zhimaiquan.ui.reward.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** A filter drop-down marks the chosen option, keeps the mark over new rows, and -1 clears it. */
@RunWith(RobolectricTestRunner.class)
// ZMQApplication is not in the build yet.
@Config(application = Application.class)
public class FilterAdapterTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void chosenRowIsMarkedUntilTheIndexIsCleared() {
		FilterAdapter adapter = new FilterAdapter(app, Arrays.asList("不限", "互联网", "金融"));
		adapter.setShowChoose(true);
		adapter.setIndex(1);
		assertMarked(adapter, 1, true);
		assertMarked(adapter, 0, false);

		// New rows of the next level keep the chosen index until the caller clears it.
		adapter.setData(Arrays.asList("不限", "Java", "Android"));
		assertMarked(adapter, 1, true);
		adapter.setIndex(-1);
		assertMarked(adapter, 1, false);

		adapter.setData(null);
		assertEquals(0, adapter.getCount());
	}

	private void assertMarked(FilterAdapter adapter, int position, boolean marked) {
		View row = adapter.getView(position, null, new FrameLayout(app));
		TextView name = (TextView) row.findViewById(R.id.name);
		assertEquals(adapter.getItem(position), name.getText().toString());
		assertEquals(app.getResources().getColor(marked ? R.color.orange : R.color.text_black), name.getCurrentTextColor());
		assertEquals(marked ? View.VISIBLE : View.GONE, row.findViewById(R.id.choose_img).getVisibility());
	}
}
