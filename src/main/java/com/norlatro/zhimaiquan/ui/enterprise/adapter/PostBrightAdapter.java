package com.norlatro.zhimaiquan.ui.enterprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.PostBrightModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;

/**
 * The grid of company tags or post highlights to pick from: one label a tag.
 */
public class PostBrightAdapter extends AbsListAdapter<PostBrightModel> {

	public PostBrightAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int pos, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.label_item, null);
		}
		((TextView) view.findViewById(R.id.name)).setText(getItem(pos).getTagName());
		return view;
	}
}
