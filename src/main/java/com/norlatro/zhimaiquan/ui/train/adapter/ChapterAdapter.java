package com.norlatro.zhimaiquan.ui.train.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.ui.train.model.ChapterModel;
import com.norlatro.zhimaiquan.ui.train.view.ChapterView;

/**
 * The player's chapter list: one ChapterView a chapter, the one playing (setPosition) with its
 * title in the tab colour and its play mark shown. A ChapterView takes its own clicks, so a tap is
 * handed on to the list's OnItemClickListener with the chapter's index.
 */
public class ChapterAdapter extends AbsListAdapter<ChapterModel> {

	private int position;

	public ChapterAdapter(Context context) {
		super(context);
	}

	public void setPosition(int position) {
		this.position = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int pos, View view, final ViewGroup viewGroup) {
		final ChapterView chapterView = view == null ? new ChapterView(mContext) : (ChapterView) view;
		chapterView.setData(pos, getItem(pos), new ChapterView.StudyClickListener() {

			@Override
			public void study(int chapterPosition, ChapterModel model) {
				((AdapterView<?>) viewGroup).performItemClick(chapterView, chapterPosition, chapterPosition);
			}
		});
		boolean playing = pos == position;
		((TextView) chapterView.findViewById(R.id.title)).setTextColor(mContext.getResources()
				.getColor(playing ? R.color.train_tab : R.color.text_black));
		chapterView.findViewById(R.id.play).setVisibility(playing ? View.VISIBLE : View.INVISIBLE);
		return chapterView;
	}
}
