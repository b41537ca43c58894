/*
 * Backs a pinned-header expandable list for picking members. Each GroupClassifyModel is a group,
 * and its getUsrs list supplies the children. Selection state lives on each FriendModel's isChoose
 * flag. getChooseList gathers the chosen members from every group, and addMember sends them to the
 * next screen, whose result returns to ChooseMemberActivity. Group labels depend on the group's
 * type string: "erdu" and "search" groups show a total count, and other groups show chosen/total.
 * The pinned header is built by configureHeader and uses the same labels as the group rows.
 * setGroupData must be called before the list asks for counts, because groups is null until then.
 */
package com.norlatro.zhimaiquan.ui.contacts.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.model.FriendModel;
import com.norlatro.zhimaiquan.model.GroupClassifyModel;
import com.norlatro.zhimaiquan.ui.contacts.ChooseMemberActivity;
import com.norlatro.zhimaiquan.ui.contacts.GroupMemberSearchActivity;
import com.norlatro.zhimaiquan.ui.contacts.SecondContactsActivity;
import com.norlatro.zhimaiquan.ui.contacts.view.PinnedHeaderExpandableListView;
import com.norlatro.zhimaiquan.ui.view.RoundImageView;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseMemberAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.HeaderAdapter {

    private Context mContext;
    private List<GroupClassifyModel> groups;
    /**
     * Click status for each group, keyed by group position. A group with no entry reads as 0.
     */
    private SparseIntArray groupStatusMap = new SparseIntArray();
    /**
     * Used to check whether a group is expanded when building the header state and header icon.
     */
    private PinnedHeaderExpandableListView listView;
    /**
     * Stays -1 until setGroupId is called. addMember sends it as "group_id" for groups that are
     * not "erdu".
     */
    private long groupId = -1;

    public ChooseMemberAdapter(Context context, PinnedHeaderExpandableListView listView) {
        this.mContext = context;
        this.listView = listView;
    }

    private class GroupViewHolder {
        ImageView expandIconImg;
        TextView nameText;
        TextView addText;
    }

    private class ChildViewHolder {
        ImageView chooseImg;
        RoundImageView headerImg;
        TextView nameText;
        TextView postText;
        ImageView tipImg;
    }

    public void setGroupData(List<GroupClassifyModel> list) {
        // A null list becomes an empty list, so later calls never see null groups once this has
        // run.
        this.groups = list == null ? new ArrayList<>() : list;
    }

    public List<GroupClassifyModel> getData() {
        return groups;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null or empty user list counts as 0 children.
        int count = 0;
        GroupClassifyModel model = groups.get(groupPosition);
        List<FriendModel> list = model.getUsrs();
        if (list != null && list.size() > 0) {
            count = list.size();
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        GroupClassifyModel model = groups.get(groupPosition);
        List<FriendModel> list = model.getUsrs();
        // Unlike getChildrenCount, this does not check for a null user list.
        return list.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions. A group's id is its index, and a child's id is its index within
        // its group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            holder = new GroupViewHolder();
            // Inflated without a parent, so the root layout params from the XML are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.choose_member_group_item, null);
            initGroupView(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        initGroupData(groupPosition, holder, groups.get(groupPosition));
        if (isExpanded) {
            holder.expandIconImg.setImageResource(R.drawable.ico_im_d);
        } else {
            holder.expandIconImg.setImageResource(R.drawable.ico_im_r);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.choose_member_child_item, null);
            initChildView(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Reads the child directly from the group's user list rather than through getChild.
        initChildData(holder, groups.get(groupPosition).getUsrs().get(childPosition), groupPosition, childPosition);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private void initGroupView(GroupViewHolder holder, View view) {
        holder.expandIconImg = (ImageView) view.findViewById(R.id.expand_icon);
        holder.nameText = (TextView) view.findViewById(R.id.group_name);
        holder.addText = (TextView) view.findViewById(R.id.add);
    }

    private void initGroupData(int groupPosition, GroupViewHolder holder, final GroupClassifyModel model) {
        String groupName = model.getKeyName();
        // Names longer than 10 characters are cut to 10 and given "...". For example, a
        // 12-character name becomes its first 10 characters plus "..." (13 in all), while a
        // 10-character name stays as it is.
        if (groupName.length() > 10) {
            groupName = groupName.substring(0, 10);
            groupName = groupName + "...";
        }

        String type = model.getType();
        // For "erdu" or "search" groups, a group with 5 members shows "Name（5）", and an empty
        // group shows the name alone. Any other group with 2 chosen out of 5 shows "Name（2/5）",
        // where the chosen count also includes members who have already joined.
        if ("erdu".equals(type) || "search".equals(type)) {
            if (getChildrenCount(groupPosition) > 0) {
                holder.nameText.setText(groupName + "（" + getChildrenCount(groupPosition) + "）");
            } else {
                holder.nameText.setText(groupName);
            }
        } else {
            holder.nameText.setText(groupName + "（" + getChooseNum(model) + "/" + getChildrenCount(groupPosition) + "）");
        }

        if ("erdu".equals(type)) {
            holder.addText.setVisibility(View.VISIBLE);
        } else {
            holder.addText.setVisibility(View.GONE);
        }

        // The listener is attached for every type, but the add view is visible only for "erdu"
        // groups.
        holder.addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMember(model);
            }
        });
    }

    private void initChildView(ChildViewHolder holder, View view) {
        holder.chooseImg = (ImageView) view.findViewById(R.id.choose_icon);
        holder.headerImg = (RoundImageView) view.findViewById(R.id.header);
        holder.nameText = (TextView) view.findViewById(R.id.name);
        holder.postText = (TextView) view.findViewById(R.id.post);
        holder.tipImg = (ImageView) view.findViewById(R.id.contacts_icon);
    }

    private void initChildData(ChildViewHolder holder, FriendModel model, int groupPosition, int childPosition) {
        // The default avatar is set first so a recycled row never shows the previous member's
        // image. The image is loaded only when the URL is not null and not empty.
        holder.headerImg.setImageResource(R.drawable.ico_im_default);
        if (!StringUtil.isNullOrEmpty(model.getHeadImg())) {
            ImageLoadManager.getInstance().loadImage(holder.headerImg, model.getHeadImg(), R.drawable.ico_im_default);
        }
        holder.nameText.setText(model.getName());
        holder.postText.setText(model.getBriefIntro());
        holder.chooseImg.setImageResource(model.isChoose() ? R.drawable.ico_im_chose : R.drawable.ico_im_nochose);

        // A duNum of 1 or 2 shows the matching icon. Any other value hides the icon.
        int duNum = model.getDuNum();
        if(duNum == 1){
            holder.tipImg.setVisibility(View.VISIBLE);
            holder.tipImg.setImageResource(R.drawable.ico_im_1d);
        }else if(duNum == 2){
            holder.tipImg.setVisibility(View.VISIBLE);
            holder.tipImg.setImageResource(R.drawable.ico_im_2d);
        }else{
            holder.tipImg.setVisibility(View.GONE);
        }

        //默认是0，已经加入是1，
        if(model.getIsJoined() == 1){
            // Members who have already joined always get the chosed icon, whatever their isChoose
            // flag says.
            holder.chooseImg.setImageResource(R.drawable.ico_im_chosed);
        }else{
            holder.chooseImg.setImageResource(model.isChoose() ? R.drawable.ico_im_chose : R.drawable.ico_im_nochose);
        }
    }

    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        // Returns 2 when childPosition is the group's last child. For a group with 3 children,
        // child 2 returns 2. Returns 0 for the group row itself (childPosition -1) when the group
        // is collapsed, and 1 otherwise. In a group with no children, childCount - 1 is -1, so the
        // group row returns 2 even when collapsed.
        final int childCount = getChildrenCount(groupPosition);
        if (childPosition == childCount - 1) {
            return 2;
        } else if (childPosition == -1 && !listView.isGroupExpanded(groupPosition)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void configureHeader(View header, int groupPosition, int childPosition, int alpha) {
        // Builds the pinned header with the same label, truncation and add-view rules as
        // initGroupData. The expand icon comes from the list view's current expanded state rather
        // than from a passed-in flag.
        GroupClassifyModel model = groups.get(groupPosition);
        TextView titleText = (TextView) header.findViewById(R.id.group_name);
        TextView addText = (TextView) header.findViewById(R.id.add);

        String groupName = model.getKeyName();
        if (groupName.length() > 10) {
            groupName = groupName.substring(0, 10);
            groupName = groupName + "...";
        }

        String type = model.getType();
        if ("erdu".equals(type) || "search".equals(type)) {
            if (getChildrenCount(groupPosition) > 0) {
                titleText.setText(groupName + "（" + getChildrenCount(groupPosition) + "）");
            } else {
                titleText.setText(groupName);
            }
        } else {
            titleText.setText(groupName + "（" + getChooseNum(model) + "/" + getChildrenCount(groupPosition) + "）");
        }

        if ("erdu".equals(type)) {
            addText.setVisibility(View.VISIBLE);
        } else {
            addText.setVisibility(View.GONE);
        }

        ImageView expandImg = (ImageView) header.findViewById(R.id.expand_icon);
        if (listView.isGroupExpanded(groupPosition)) {
            expandImg.setImageResource(R.drawable.ico_im_d);
        } else {
            expandImg.setImageResource(R.drawable.ico_im_r);
        }

    }

    @Override
    public void setGroupClickStatus(int groupPosition, int status) {
        // Stores the status by group position. Positions shift if setGroupData replaces the list,
        // but this map is not cleared when that happens.
        groupStatusMap.put(groupPosition, status);
    }

    @Override
    public int getGroupClickStatus(int groupPosition) {
        if (groupStatusMap.indexOfKey(groupPosition) >= 0) {
            return groupStatusMap.get(groupPosition);
        } else {
            return 0;
        }
    }

    @Override
    public void addClick(int groupPosition) {
        // Handles taps on the add view in the pinned header, which has no listener set in
        // configureHeader.
        addMember(groups.get(groupPosition));
    }

    /**
     * An "erdu" group opens SecondContactsActivity in choose mode. Any other group opens
     * GroupMemberSearchActivity with groupId. Both receive the current chosen list. The context
     * must be ChooseMemberActivity, which receives the result under the matching request code. The
     * list goes through the Serializable putExtra overload, so its items must be serializable.
     */
    private void addMember(GroupClassifyModel model) {
        String type = model.getType();

        if ("erdu".equals(type)) {
            Intent intent = new Intent(mContext, SecondContactsActivity.class);
            intent.putExtra("type", SecondContactsActivity.TYPE_CHOOSE);
            intent.putExtra("choose_list", getChooseList());
            ((ChooseMemberActivity) mContext).startActivityForResult(intent, ChooseMemberActivity.CHOOSE_SECOND_FRIEND_REQUEST);
        } else {
            Intent intent = new Intent(mContext, GroupMemberSearchActivity.class);
            intent.putExtra("group_id", groupId);
            intent.putExtra("choose_list", getChooseList());
            ((ChooseMemberActivity) mContext).startActivityForResult(intent, ChooseMemberActivity.CHOOSE_SEARCH_FRIEND_REQUEST);
        }
    }

    /**
     * Collects members in group order, then in member order within each group. Only members whose
     * isChoose flag is set are included. Already-joined members are left out, even though
     * getChooseNum counts them.
     */
    public ArrayList<FriendModel> getChooseList() {
        ArrayList<FriendModel> chooseList = new ArrayList<>();
        for (GroupClassifyModel model : groups) {
            List<FriendModel> childList = model.getUsrs();
            if (childList != null && childList.size() > 0) {
                for (FriendModel friendModel : childList) {
                    if (friendModel.isChoose()) {
                        chooseList.add(friendModel);
                    }
                }
            }
        }
        return chooseList;
    }

    /**
     * Counts members that are chosen or already joined (isJoined == 1). A null user list counts as
     * zero.
     */
    private int getChooseNum(GroupClassifyModel model) {
        int chooseNum = 0;
        List<FriendModel> list = model.getUsrs();
        if (list == null) {
            return chooseNum;
        }
        for (FriendModel friendModel : list) {
            if (friendModel.isChoose() || friendModel.getIsJoined() == 1) {
                chooseNum++;
            }
        }
        return chooseNum;
    }
}
