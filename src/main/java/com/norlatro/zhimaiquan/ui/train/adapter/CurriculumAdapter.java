/*
 * Fills the course list with one CurriculumItemView per CurriculumModel.
 */
package com.norlatro.zhimaiquan.ui.train.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.ui.train.model.CurriculumModel;
import com.norlatro.zhimaiquan.ui.train.view.CurriculumItemView;

/**
 * Course list: one CurriculumItemView a course (cover, title, price or free, score, teacher,
 * students).
 */
public class CurriculumAdapter extends AbsListAdapter<CurriculumModel> {

	public CurriculumAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int pos, View view, ViewGroup viewGroup) {
		// A recycled row is cast back and refilled with setData. The cast assumes every
		// convertView came from this adapter.
		CurriculumItemView itemView = view == null ? new CurriculumItemView(mContext) : (CurriculumItemView) view;
		itemView.setData(getItem(pos));
		return itemView;
	}
}
