/*
 * Backs a list of GroupInfoModel rows, building each row as a GroupItemView and refilling recycled
 * rows through setData.
 */
package com.norlatro.zhimaiquan.ui.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norlatro.zhimaiquan.model.GroupInfoModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.ui.contacts.view.GroupItemView;

/**
 * @describe 圈子列表适配器: each row is a GroupItemView.
 */
public class GroupAdapter extends AbsListAdapter<GroupInfoModel> {

    public GroupAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because this adapter only hands out GroupItemView rows, so any recycled
        // view is one of them.
        GroupItemView itemView = (GroupItemView) convertView;
        if (itemView == null) {
            itemView = new GroupItemView(mContext);
        }
        // setData runs on every call, for new and recycled rows alike, so a reused row shows this
        // position's group.
        itemView.setData(getItem(position));
        return itemView;
    }
}
