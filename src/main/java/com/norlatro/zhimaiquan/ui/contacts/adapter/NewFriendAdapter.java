/*
 * Binds FriendRequestModel rows showing avatar, name, brief intro, validation message and a status
 * cell whose look and click action depend on the model. getView builds or reuses a row, initView
 * caches its children in a ViewHolder, and initData fills the common fields. initData then passes
 * to initApplyData when the model type is 1 and to initContactData otherwise. Clicks call
 * processRequest or addFriendRequest on the hosting NewFriendActivity, so the adapter's context
 * must be that activity.
 */
package com.norlatro.zhimaiquan.ui.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.model.FriendRequestModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.ui.contacts.NewFriendActivity;
import com.norlatro.zhimaiquan.ui.view.RoundImageView;
import com.norlatro.zhimaiquan.util.StringUtil;

/**
 * @describe 新的朋友列表适配器
 */
public class NewFriendAdapter extends AbsListAdapter<FriendRequestModel> {

    public NewFriendAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final FriendRequestModel model = getItem(position);

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.new_friend_item, parent, false);
            initView(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        initData(holder, model);
        return convertView;
    }

    private void initView(ViewHolder holder, View convertView) {
        holder.headerImg = (RoundImageView) convertView.findViewById(R.id.header);
        holder.nameText = (TextView) convertView.findViewById(R.id.name);
        holder.postText = (TextView) convertView.findViewById(R.id.post_info);
        holder.messageText = (TextView) convertView.findViewById(R.id.message);
        holder.statusText = (TextView) convertView.findViewById(R.id.status);
    }

    private void initData(ViewHolder holder, final FriendRequestModel model) {
        if (model == null) {
            return;
        }
        // The default avatar is set first because a reused row may still hold the previous
        // request's image.
        holder.headerImg.setImageResource(R.drawable.ico_im_default);
        if (!StringUtil.isNullOrEmpty(model.getHeadImg())) {
            ImageLoadManager.getInstance().loadImage(holder.headerImg, model.getHeadImg(),
                    R.drawable.ico_im_default);
        }
        holder.nameText.setText(model.getName());
        // Empty text is set instead of leaving the views alone, so a reused row does not keep the
        // previous row's intro or message.
        if (!StringUtil.isNullOrEmpty(model.getBriefIntro())) {
            holder.postText.setText(model.getBriefIntro());
        } else {
            holder.postText.setText("");
        }
        if (StringUtil.isNullOrEmpty(model.getValidMsg())) {
            holder.messageText.setText("");
        } else {
            holder.messageText.setText(model.getValidMsg());
        }
        //已申请
        if (model.getType() == 1) {
            // Type 1 rows get the agree button; every other type goes through the status-based
            // styling.
            initApplyData(holder, model);
        } else {
            initContactData(holder, model);
        }
    }

    /**
     * 更新已申请数据
     *
     * @param holder
     * @param model
     */
    private void initApplyData(ViewHolder holder, final FriendRequestModel model) {
        // Styles the status cell as a green button with the agree string; its click hands this
        // row's model to processRequest.
        holder.statusText.setBackgroundResource(R.drawable.selector_bg_green);
        holder.statusText.setTextColor(mContext.getResources().getColor(R.color.white));
        holder.statusText.setText(mContext.getString(R.string.agree));
        holder.statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((NewFriendActivity) mContext).processRequest(model);
            }
        });
    }

    /**
     * 更新联系人状态
     *
     * @param holder
     * @param model
     */
    private void initContactData(ViewHolder holder, final FriendRequestModel model) {
        // The cell is reset first because it may have been styled as a button for another row.
        // setOnClickListener marks a view clickable even when given null, so clickability is
        // switched off afterwards.
        holder.statusText.setTextColor(mContext.getResources().getColor(R.color.white));
        holder.statusText.setOnClickListener(null);
        holder.statusText.setClickable(false);
        holder.statusText.setText("");
        holder.statusText.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        // The status is an Integer and may be null; a null or a value other than 0, 1 or 2 leaves
        // the cell blank, transparent and inert.
        Integer status = model.getStatus();
        if (status != null) {
            // Status 0 shows the add_friend1 text on an orange button whose click passes this
            // model to addFriendRequest; statuses 1 and 2 show gray text with no action.
            if (status == 0) {
                holder.statusText.setText(mContext.getString(R.string.add_friend1));
                holder.statusText.setBackgroundResource(R.drawable.btn_orange_selector2);
                holder.statusText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((NewFriendActivity) mContext).addFriendRequest(model);
                    }
                });
            } else if (status == 1) {
                holder.statusText.setTextColor(mContext.getResources().getColor(R.color.gray_text));
                holder.statusText.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                holder.statusText.setText(R.string.is_apply);
            } else if (status == 2) {
                holder.statusText.setTextColor(mContext.getResources().getColor(R.color.gray_text));
                holder.statusText.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                holder.statusText.setText(R.string.is_friend);
            }
        }
    }

    private class ViewHolder {
        RoundImageView headerImg;
        TextView nameText;
        TextView postText;
        TextView messageText;
        TextView statusText;
    }
}
