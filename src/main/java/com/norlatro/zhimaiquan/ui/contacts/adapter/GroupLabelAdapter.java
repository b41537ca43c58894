/*
 * Backs a list of GroupLabelModel items, showing each label's tag name in a group_label_item cell
 * and reusing recycled cells.
 */
package com.norlatro.zhimaiquan.ui.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.GroupLabelModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;

/**
 * @describe 圈子标签适配器: the labels offered by the server, one name a cell.
 */
public class GroupLabelAdapter extends AbsListAdapter<GroupLabelModel> {

    public GroupLabelAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent without attaching, so the cell gets the parent's layout
            // params while the list adds the cell itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_label_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(getItem(position).getTagName());
        return convertView;
    }
}
