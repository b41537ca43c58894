package com.norlatro.zhimaiquan.ui.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's list adapters: holds the rows' data and the Context that subclasses inflate
 * their rows with in getView. The list handed to setDataList is kept, not copied, so a caller may
 * change it through getData() and then call notifyDataSetChanged().
 */
public abstract class AbsListAdapter<T> extends BaseAdapter {

	protected Context mContext;
	private List<T> mDataList = new ArrayList<T>();

	public AbsListAdapter(Context context) {
		mContext = context;
	}

	/** Replaces the rows (null means none) and refreshes the list. */
	public void setDataList(List<T> list) {
		mDataList = list == null ? new ArrayList<T>() : list;
		notifyDataSetChanged();
	}

	/** Adds the rows of a further page after the present ones and refreshes the list. */
	public void appendList(List<T> list) {
		if (list != null) {
			mDataList.addAll(list);
		}
		notifyDataSetChanged();
	}

	public List<T> getData() {
		return mDataList;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public T getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
