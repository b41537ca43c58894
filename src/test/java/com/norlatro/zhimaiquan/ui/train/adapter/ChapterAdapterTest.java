/*
 * Checks that ChapterAdapter, bound to a ListView under Robolectric, colours the title of the row
 * at its set position with train_tab and shows that row's play view, while other rows get
 * text_black and an invisible play view. It also checks that taps on the adapter's rows still
 * reach the ListView's OnItemClickListener. Rows already on screen only restyle after setPosition
 * when notifyDataSetChanged makes the list rebind them.
 */
package com.norlatro.zhimaiquan.ui.train.adapter;

import static com.norlatro.zhimaiquan.ui.JobTest.click;
import static com.norlatro.zhimaiquan.ui.JobTest.rows;
import static com.norlatro.zhimaiquan.ui.JobTest.seen;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ui.train.model.ChapterModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The player's chapter list: the chapter playing stands out, and a tapped chapter reaches the list's item listener. */
@RunWith(RobolectricTestRunner.class)
// ZMQApplication is not in the build yet.
@Config(application = Application.class)
public class ChapterAdapterTest {

	@Test
	public void marksTheChapterPlayingAndHandsATapToTheList() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<ChapterModel> chapters = new ArrayList<ChapterModel>();
		// Three chapters numbered 1 to 3, so position 1 holds serial "2" and the name "第2节"
		// checked below.
		for (int i = 1; i <= 3; i++) {
			ChapterModel chapter = new ChapterModel();
			chapter.setSerialNumber(String.valueOf(i));
			chapter.setName("第" + i + "节");
			chapters.add(chapter);
		}
		ListView list = new ListView(activity);
		// A one-element array lets the anonymous listener write the tapped position; -1 stays only
		// if no click arrives.
		final int[] clicked = { -1 };
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				clicked[0] = position;
			}
		});
		ChapterAdapter adapter = new ChapterAdapter(activity);
		// The position is set before the data and adapter are attached, so the first layout
		// already styles row 1 as playing.
		adapter.setPosition(1);
		adapter.setDataList(chapters);
		list.setAdapter(adapter);
		// Making the list the content view lays it out, so its rows exist as children to look up.
		activity.setContentView(list);

		int tab = activity.getResources().getColor(R.color.train_tab);
		TextView second = title(list, 1);
		assertEquals("第2节", second.getText().toString());
		assertEquals(tab, second.getCurrentTextColor());
		seen(rows(list).getChildAt(1).findViewById(R.id.play));
		assertEquals(activity.getResources().getColor(R.color.text_black), title(list, 0).getCurrentTextColor());
		assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.play).getVisibility());

		// The next chapter plays: the recycled rows follow.
		adapter.setPosition(0);
		// Without this rebind the visible rows would keep the colours from position 1; after it,
		// row 0 takes train_tab.
		adapter.notifyDataSetChanged();
		assertEquals(tab, title(list, 0).getCurrentTextColor());

		click(rows(list).getChildAt(2));
		// The third row was clicked, so the listener reports position 2.
		assertEquals(2, clicked[0]);
	}

	/** The title of row position, which a user must see. */
	private static TextView title(ListView list, int position) {
		return seen((TextView) rows(list).getChildAt(position).findViewById(R.id.title));
	}
}
