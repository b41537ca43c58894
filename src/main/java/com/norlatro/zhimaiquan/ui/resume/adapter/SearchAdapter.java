package com.norlatro.zhimaiquan.ui.resume.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;

import java.util.List;

/**
 * The suggestions of a search box (company, job, school, major or history titles), one text row
 * each. The list handed to setData is kept, so a caller that refills it in place only needs
 * notifyDataSetChanged.
 */
public class SearchAdapter extends AbsListAdapter<String> {

	public SearchAdapter(Context context) {
		super(context);
	}

	public void setData(List<String> datas) {
		setDataList(datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.search_item, null);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(getItem(position));
		return convertView;
	}
}
