/*
 * Feeds a list view with the search-history keywords held by a SearchHistoryDataProvider.
 * setProductType records a product type and loads that type's history into the provider.
 * updateData replaces the provider with a fresh one, reloads it for the stored type and notifies
 * the list. getCount, getItem and getView all read through the current provider, so rows show
 * whatever it last loaded.
 */
package com.norlatro.zhimaiquan.ui.company.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ui.company.model.SearchHistoryInfo;

public class SearchHistoryAdapter extends BaseAdapter {
	/**
	 * Kept so updateData can reload the same type; it is 0 until setProductType is first called.
	 */
	private int mProductType;
	private Context mContext = null;
	private SearchHistoryDataProvider mSearchHistoryProvider = null;
	



	public SearchHistoryAdapter(Context context) {
		mContext = context;
		mSearchHistoryProvider = new SearchHistoryDataProvider(mContext);
	}
	
	public SearchHistoryDataProvider getSearchHistoryDataProvider(){
		return mSearchHistoryProvider;
	}
	public void setProductType(int productType){
		mProductType=productType;
		mSearchHistoryProvider.updateHistoryList(productType);
	}
	
	@Override
	public int getCount() {
		return (mSearchHistoryProvider != null) ? mSearchHistoryProvider
				.getHistoryCount() : 0;
	}
	
	/**
	 * The new provider loads the list of the current product type before the adapter refreshes.
	 */
	public void updateData(){
		mSearchHistoryProvider=new SearchHistoryDataProvider(mContext);
		mSearchHistoryProvider.updateHistoryList(mProductType);
		this.notifyDataSetChanged();
	}

	@Override
	public SearchHistoryInfo getItem(int i) {
		// Out-of-range positions, including any position on an empty list, return null rather than
		// throwing.
		return (0 <= i && i < getCount()) ? mSearchHistoryProvider
				.getHistoryInfo(i) : null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		// Positions outside the current count yield null instead of a view.
		if (i < 0 || i >= getCount()) {
			return null;
		}
		ViewHolder holder = null;
		// The holder is stored in the view's tag, so findViewById runs only once per inflated row
		// and recycled rows reuse it.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.list_item_search_history_item,
					null);
			holder = new ViewHolder();
			holder.searchWordView = (TextView) view
					.findViewById(R.id.tv_search_item_distination);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Only the keyword is shown; classificationId and search type are not displayed.
		holder.searchWordView.setText(mSearchHistoryProvider.getHistoryInfo(i)
				.getKeyword());
		return view;
	}

	public class ViewHolder {

		public TextView searchWordView;

	}

}
