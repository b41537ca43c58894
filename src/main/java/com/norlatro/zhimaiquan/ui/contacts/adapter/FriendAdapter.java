/*
 * Binds FriendModel rows into a list, inflating one of two row layouts picked by the type given to
 * setType, and implements SectionIndexer so rows can carry letter headers. getView builds or
 * reuses a row whose child views are cached in a ViewHolder tag, then initData fills it. In the
 * unfiltered list, initData asks getSectionForPosition and getPositionForSection whether this row
 * is the first with its initial. Call setType before rows are created, because the layout is
 * chosen only when a row is first inflated.
 */
package com.norlatro.zhimaiquan.ui.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.model.FriendModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.ui.view.RoundImageView;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.List;

/**
 * @describe 好友列表联系人适配器
 */
public class FriendAdapter extends AbsListAdapter<FriendModel> implements SectionIndexer {

    public static final int TYPE_FRIEND = 0;//好友列表
    public static final int TYPE_FRIEND_FILTER = 1;//筛选过得好友列表

    /**
     * Defaults to TYPE_FRIEND; any other value gets the filter layout and skips the header logic.
     */
    private int type = TYPE_FRIEND;//列表类型

    public FriendAdapter(Context context) {
        super(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        FriendModel model = getItem(position);

        // A new row has its children looked up once and stored as the tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            if (type == TYPE_FRIEND) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.friend_item, parent, false);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.friend_filter_item, parent, false);
            }
            holder.letterText = (TextView) convertView.findViewById(R.id.letter_header);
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

    private void initData(int position, ViewHolder holder, FriendModel model) {
        if (model == null) {
            return;
        }
        // The default avatar is set first because a recycled row may still show the previous row's
        // image.
        holder.avatarImg.setImageResource(R.drawable.ico_im_default);
        if (type == TYPE_FRIEND) {
            // Rows whose model type is 0, 3 or 4 get no letter header.
            if (model.getType() != 0 && model.getType() != 3 && model.getType() != 4) {
                int section = getSectionForPosition(position);
                // Only the first row with a given initial shows the header; for initials A, A, B,
                // rows 0 and 2 show it and row 1 hides it.
                if (position == getPositionForSection(section)) {
                    holder.letterText.setVisibility(View.VISIBLE);
                    if (StringUtil.equals(model.getNamePyAbbrFirst(), "@")) {
                        holder.letterText.setText("服务");
                    } else {
                        holder.letterText.setText(model.getNamePyAbbrFirst());
                    }
                } else {
                    holder.letterText.setVisibility(View.GONE);
                }
            } else {
                holder.letterText.setVisibility(View.GONE);
            }
        }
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
     * Returns the char code of the uppercased first initial, e.g. "b" gives 66; a null or empty
     * abbreviation makes this throw.
     */
    @Override
    public int getSectionForPosition(int position) {
        List<FriendModel> list = getData();
        return list.get(position).getNamePyAbbrFirst().toUpperCase().charAt(0);
    }

    /**
     * Scans from the top for the first row whose uppercased initial equals sectionIndex and
     * returns -1 if none does; initData runs this scan for every bound row.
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

    private class ViewHolder {
        private TextView letterText;
        private RoundImageView avatarImg;
        private TextView nameText;
        private TextView postText;
    }
}
