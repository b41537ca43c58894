/*
 * Binds each CompanyDescriptionModel from the base list adapter to a CompanySectionGroupView row.
 * It reuses the recycled row when the list passes one in and builds a new one otherwise.
 */
package com.norlatro.zhimaiquan.ui.company.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.ui.company.model.CompanyDescriptionModel;
import com.norlatro.zhimaiquan.ui.company.view.CompanySectionGroupView;
import com.norlatro.zhimaiquan.util.LoggerUtil;

public class CompanySectionListAdapter extends AbsListAdapter<CompanyDescriptionModel> {
	
	private static final String TAG = CompanySectionListAdapter.class.getSimpleName();
	
	
	public CompanySectionListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LoggerUtil.d(TAG, "position is:"+position);
        CompanyDescriptionModel model = getItem(position);
		// When getItem gives null, convertView is returned untouched and may be null, so a missing
		// model never creates a row.
		if (model != null) {
			if (convertView == null) {
				// Any non-null convertView is cast to CompanySectionGroupView, so this adapter
				// must only receive rows it created itself.
				convertView = new CompanySectionGroupView(mContext);
			}
			((CompanySectionGroupView) convertView).setModel(model);
		}

		return convertView;
	}
}
