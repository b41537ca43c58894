package com.norlatro.zhimaiquan.ui.enterprise.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ui.enterprise.PostWelfareActivity;

/**
 * The welfare chosen so far, each with its delete mark: a tap takes it off through
 * PostWelfareActivity.deleteLabel.
 */
public class WelfareChooseAdapter extends WelfareAdapter {

	public WelfareChooseAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int pos, View view, ViewGroup viewGroup) {
		view = super.getView(pos, view, viewGroup);
		view.findViewById(R.id.delete).setVisibility(View.VISIBLE);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((PostWelfareActivity) mContext).deleteLabel(pos);
			}
		});
		return view;
	}
}
