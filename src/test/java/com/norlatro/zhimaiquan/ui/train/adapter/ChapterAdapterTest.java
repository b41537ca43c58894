package com.norlatro.zhimaiquan.ui.train.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ui.train.model.ChapterModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
		Application app = RuntimeEnvironment.getApplication();
		List<ChapterModel> chapters = new ArrayList<ChapterModel>();
		for (int i = 1; i <= 3; i++) {
			ChapterModel chapter = new ChapterModel();
			chapter.setSerialNumber(String.valueOf(i));
			chapter.setName("第" + i + "节");
			chapters.add(chapter);
		}
		ListView list = new ListView(app);
		final int[] clicked = { -1 };
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				clicked[0] = position;
			}
		});
		ChapterAdapter adapter = new ChapterAdapter(app);
		adapter.setPosition(1);
		adapter.setDataList(chapters);
		list.setAdapter(adapter);

		View first = adapter.getView(0, null, list);
		View second = adapter.getView(1, null, list);
		int tab = app.getResources().getColor(R.color.train_tab);
		assertEquals("第2节", ((TextView) second.findViewById(R.id.title)).getText().toString());
		assertEquals(tab, ((TextView) second.findViewById(R.id.title)).getCurrentTextColor());
		assertEquals(View.VISIBLE, second.findViewById(R.id.play).getVisibility());
		assertEquals(app.getResources().getColor(R.color.text_black), ((TextView) first.findViewById(R.id.title)).getCurrentTextColor());
		assertEquals(View.INVISIBLE, first.findViewById(R.id.play).getVisibility());

		// The next chapter plays: the recycled row follows.
		adapter.setPosition(0);
		adapter.getView(0, first, list);
		assertEquals(tab, ((TextView) first.findViewById(R.id.title)).getCurrentTextColor());

		adapter.getView(2, null, list).performClick();
		assertEquals(2, clicked[0]);
	}
}
