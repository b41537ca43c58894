package com.norlatro.zhimaiquan.ui.reward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;

import java.util.List;

/**
 * The rows of a filter drop-down list (industry, sort, salary, area...). The row at the chosen
 * index is drawn orange, with a check mark when setShowChoose(true); -1 marks no row. setIndex
 * does not refresh the list: callers follow it with notifyDataSetChanged.
 */
public class FilterAdapter extends AbsListAdapter<String> {

	private int index = -1;
	/** A line under each row. */
	private boolean isShowLine = false;
	/** A check mark on the chosen row. */
	private boolean isShowChoose = false;

	public FilterAdapter(Context context) {
		super(context);
	}

	public FilterAdapter(Context context, List<String> datas) {
		super(context);
		setDataList(datas);
	}

	/** Replaces the rows (null means none) and keeps the chosen index. */
	public void setData(List<String> datas) {
		setDataList(datas);
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setShowLine(boolean isShowLine) {
		this.isShowLine = isShowLine;
	}

	public void setShowChoose(boolean isShowChoose) {
		this.isShowChoose = isShowChoose;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.filter_item, null);
			holder = new ViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.chooseImg = (ImageView) convertView.findViewById(R.id.choose_img);
			holder.line = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		boolean chosen = position == index;
		holder.nameText.setText(getItem(position));
		holder.nameText.setTextColor(mContext.getResources().getColor(chosen ? R.color.orange : R.color.text_black));
		holder.chooseImg.setVisibility(chosen && isShowChoose ? View.VISIBLE : View.GONE);
		holder.line.setVisibility(isShowLine ? View.VISIBLE : View.GONE);
		return convertView;
	}

	private class ViewHolder {
		TextView nameText;
		ImageView chooseImg;
		View line;
	}
}
