package com.norlatro.zhimaiquan.ui.train.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.ui.train.model.CommentModel;
import com.norlatro.zhimaiquan.ui.train.view.CommentItemView;

/**
 * Comments on a course or a teacher: one CommentItemView a comment, with the teacher's replies.
 */
public class CommentAdapter extends AbsListAdapter<CommentModel> {

	public CommentAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int pos, View view, ViewGroup viewGroup) {
		CommentItemView itemView = view == null ? new CommentItemView(mContext) : (CommentItemView) view;
		itemView.setData(getItem(pos));
		return itemView;
	}
}
