/*
 * Shows FriendModel search results as ChooseMemberItemView rows, giving each row its own model
 * along with the shared selection list stored by setChooseData.
 */
package com.norlatro.zhimaiquan.ui.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norlatro.zhimaiquan.model.FriendModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.ui.contacts.view.ChooseMemberItemView;

import java.util.List;

public class GroupMemberSearchAdapter extends AbsListAdapter<FriendModel> {

    private List<FriendModel> chooseList;

    public GroupMemberSearchAdapter(Context context) {
        super(context);
    }

    public void setChooseData(List<FriendModel> data) {
        this.chooseList = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are refilled in place, so the choose list is handed over again on every
        // bind.
        if (convertView == null) {
            convertView = new ChooseMemberItemView(mContext);
        }
        ((ChooseMemberItemView) convertView).setChooseData(chooseList);
        ((ChooseMemberItemView) convertView).setData(getItem(position));
        return convertView;
    }

}
