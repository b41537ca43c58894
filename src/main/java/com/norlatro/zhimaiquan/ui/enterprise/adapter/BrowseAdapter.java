/*
 * Supplies list rows for browse entries: getView inflates the delivery_browse_items layout once
 * per new row, tags it with an empty ViewHolder and returns recycled rows as they are, so no item
 * data is bound.
 */
package com.norlatro.zhimaiquan.ui.enterprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;

public class BrowseAdapter extends AbsListAdapter {
    public BrowseAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        // A non-null view comes back from the list for reuse and already carries the holder set
        // when it was first inflated.
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.delivery_browse_items, null);
            initView(holder, view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        return view;
    }

    private void initView(ViewHolder holder, View view) {

    }

    private class ViewHolder {
    }

}
