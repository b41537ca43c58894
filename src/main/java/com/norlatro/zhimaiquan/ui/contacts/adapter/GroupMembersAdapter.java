/*
 * Binds group members as FriendModel rows with letter headers and an optional delete icon. getView
 * builds or reuses a row through a ViewHolder tag, and initData fills it. getSectionForPosition
 * and getPositionForSection decide whether the row is the first with its initial and so shows the
 * header. Clicking the delete icon calls deleteMember on the hosting GroupMembersActivity, so the
 * adapter's context has to be that activity.
 */
package com.norlatro.zhimaiquan.ui.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.model.FriendModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.ui.contacts.GroupMembersActivity;
import com.norlatro.zhimaiquan.ui.view.RoundImageView;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.List;

/**
 * @describe 群成员适配器
 */
public class GroupMembersAdapter extends AbsListAdapter<FriendModel> implements SectionIndexer {

    /**
     * Starts at -1, so delete icons stay hidden until setType(TYPE_DEL) is called.
     */
    private int type = -1;

    public static final int TYPE_DEL = 0;//删除

    public GroupMembersAdapter(Context context) {
        super(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final FriendModel model = getItem(position);

        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the row root's layout parameters are not applied
            // from the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_member_item, null);
            holder.letterText = (TextView) convertView.findViewById(R.id.letter_header);
            holder.delImg = (ImageView) convertView.findViewById(R.id.del_icon);
            holder.avatarImg = (RoundImageView) convertView.findViewById(R.id.avatar);
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.postText = (TextView) convertView.findViewById(R.id.post_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        initData(position, holder, model);
        return convertView;
    }

    private class ViewHolder {
        private TextView letterText;
        private RoundImageView avatarImg;
        private ImageView delImg;
        private TextView nameText;
        private TextView postText;
    }

    private void initData(final int position, ViewHolder holder, final FriendModel model) {
        if (model == null) {
            return;
        }
        // The default avatar is set first so a recycled row does not keep the previous member's
        // picture.
        holder.avatarImg.setImageResource(R.drawable.ico_im_default);
        if (type == TYPE_DEL) {
            // In TYPE_DEL mode row 0 gets no delete icon while every other row does; which member
            // is at row 0 depends on the order of the data given to the adapter.
            if (position == 0) {
                holder.delImg.setVisibility(View.GONE);
            } else {
                holder.delImg.setVisibility(View.VISIBLE);
            }
        } else {
            holder.delImg.setVisibility(View.GONE);
        }
        int section = getSectionForPosition(position);
        // Rows sharing an initial are grouped under one header only if they are adjacent; a later
        // row with an initial already seen above shows none.
        if (position == getPositionForSection(section)) {
            holder.letterText.setVisibility(View.VISIBLE);
            // An initial of "@" is labelled with the literal "圈主" instead of the symbol.
            if (StringUtil.equals(model.getNamePyAbbrFirst(), "@")) {
                holder.letterText.setText("圈主");
            } else {
                holder.letterText.setText(model.getNamePyAbbrFirst());
            }
        } else {
            holder.letterText.setVisibility(View.GONE);
        }
        // A new listener is attached on every bind so that a recycled row deletes the member it
        // now shows, together with its position; the listener is set even when the icon is hidden.
        holder.delImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((GroupMembersActivity) mContext).deleteMember(position, model);
            }
        });
        if (!StringUtil.isNullOrEmpty(model.getHeadImg())) {
            ImageLoadManager.getInstance().loadImage(holder.avatarImg, model.getHeadImg(),
                    R.drawable.ico_im_default);
        }
        holder.nameText.setText(model.getName());
        if (!StringUtil.isNullOrEmpty(model.getBriefIntro())) {
            holder.postText.setVisibility(View.VISIBLE);
            holder.postText.setText(model.getBriefIntro());
        } else {
            holder.postText.setVisibility(View.GONE);
        }
    }

    /**
     * The section is the char code of the uppercased first initial, e.g. "C" gives 67. Throws if the
     * abbreviation is null or empty.
     */
    @Override
    public int getSectionForPosition(int position) {
        List<FriendModel> list = getData();
        return list.get(position).getNamePyAbbrFirst().toUpperCase().charAt(0);
    }

    /**
     * Returns the first index whose uppercased initial equals sectionIndex, or -1. With initials
     * A, B, B and section 66 it returns 1, so row 1 shows the B header and row 2 does not.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        List<FriendModel> list = getData();
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getNamePyAbbrFirst();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
