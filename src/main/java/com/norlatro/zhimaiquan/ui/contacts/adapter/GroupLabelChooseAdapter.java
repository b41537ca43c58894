/*
 * Backs the list of chosen GroupLabelModel items, showing each tag name with a delete control that
 * reports the cell's position back to the hosting GroupLabelActivity.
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
import com.norlatro.zhimaiquan.ui.contacts.GroupLabelActivity;

/**
 * @describe 已选圈子标签适配器: each chosen label with a delete mark, which hands the cell's position
 * to GroupLabelActivity.deleteLabel, so the context must be that activity.
 */
public class GroupLabelChooseAdapter extends AbsListAdapter<GroupLabelModel> {

    public GroupLabelChooseAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Cells are recycled across positions, so everything tied to a position is set again
            // below.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_label_choose_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(getItem(position).getTagName());
        // A new listener is set on every bind so the captured position matches the item now shown;
        // a recycled cell keeping its first listener would delete the label it used to show.
        convertView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GroupLabelActivity) mContext).deleteLabel(position);
            }
        });
        return convertView;
    }
}
