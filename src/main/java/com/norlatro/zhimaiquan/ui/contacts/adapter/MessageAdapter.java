/*
 * Backs the message list with MessageModel rows and handles each row by its msgType. The fixed
 * invitation rows read their preview and count from shared preferences, and conversation rows read
 * theirs from their chat messages. getView keeps one ViewHolder per row view, and initData picks
 * the avatar and the text by type.
 */
package com.norlatro.zhimaiquan.ui.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.emchat.EMManager;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.model.MessageModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.ui.view.RoundImageView;
import com.norlatro.zhimaiquan.util.SharedPreferenceUtils;
import com.norlatro.zhimaiquan.util.SmileUtils;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * @describe 消息列表适配器
 * The first two rows are the fixed "新朋友" (msgType 0) and "新圈子" (msgType 7) entries: they show
 * the latest friend or ring invitation and how many are unread, as EMManager stores them for the
 * signed-in user. Every other row is a conversation with its last message, its time and the count
 * of unread messages.
 */
public class MessageAdapter extends AbsListAdapter<MessageModel> {
    /**
     * msgType values that initData handles apart; any other value gets the default avatar and the
     * conversation lines.
     */
    private static final int TYPE_NEW_FRIEND = 0;
    private static final int TYPE_SECRETARY = 2;
    private static final int TYPE_GROUP = 5;
    private static final int TYPE_NEW_GROUP = 7;

    /**
     * Month-day and hour:minute of the shown message; one instance serves every row.
     */
    private final SimpleDateFormat mTimeFormat = new SimpleDateFormat("MM-dd HH:mm");

    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The first use of a row inflates it and caches its views in a ViewHolder tag, so recycled
        // rows skip the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.message_item, parent, false);
            holder.headerImg = (RoundImageView) convertView.findViewById(R.id.header);
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.contentText = (TextView) convertView.findViewById(R.id.content);
            holder.timeText = (TextView) convertView.findViewById(R.id.time);
            holder.unreadNumText = (TextView) convertView.findViewById(R.id.unread_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        initData(holder, getItem(position));
        return convertView;
    }

    private void initData(ViewHolder holder, MessageModel model) {
        holder.nameText.setText(model.getName());
        switch (model.getMsgType()) {
            case TYPE_NEW_FRIEND:
                holder.headerImg.setImageResource(R.drawable.ico_im_myf);
                showInvitation(holder, "friend");
                // Invitation rows return here, since the lines below read chat messages.
                return;
            case TYPE_NEW_GROUP:
                holder.headerImg.setImageResource(R.drawable.ico_im_myqz);
                showInvitation(holder, "group");
                return;
            // The secretary row keeps its fixed icon but goes on to the message lines like any
            // conversation.
            case TYPE_SECRETARY:
                holder.headerImg.setImageResource(R.drawable.ico_im_xms);
                break;
            default:
                // The default avatar is set first, since a recycled row may still hold another
                // conversation's image.
                int defResId = model.getMsgType() == TYPE_GROUP ? R.drawable.ico_im_mrqz
                        : R.drawable.ico_im_default;
                holder.headerImg.setImageResource(defResId);
                // Only a non-empty URL is loaded, and the same default resource is passed to the
                // loader.
                if (!StringUtil.isNullOrEmpty(model.getHeadUrl())) {
                    ImageLoadManager.getInstance().loadImage(holder.headerImg, model.getHeadUrl(),
                            defResId);
                }
                break;
        }
        // ContactsFragment lists only conversations that hold messages.
        List<EMMessage> messages = model.getMessages();
        // The list's last message supplies both the preview text and the time.
        EMMessage last = messages.get(messages.size() - 1);
        // The text EMManager builds from the message passes through SmileUtils before it is shown.
        holder.contentText.setText(SmileUtils.getSmiledText(mContext,
                EMManager.getInstance().getMsg(last)));
        holder.timeText.setText(mTimeFormat.format(new Date(last.getMsgTime())));
        showUnreadNum(holder, model.getUnreadMsgCount());
    }

    /**
     * kind is "friend" or "group", as in the preference keys EMManager writes and NewFriendActivity
     * and NewGroupActivity reset.
     */
    private void showInvitation(ViewHolder holder, String kind) {
        // Keys combine the kind with the user id, so each signed-in user keeps separate values:
        // for kind "friend" and user id 42 the count key is "friend_invite_num_42".
        String userId = ZMQApplication.getInstance().getUserIdString();
        holder.contentText.setText(SharedPreferenceUtils.getSharedPreferences(
                kind + "_invite_msg_" + userId, mContext));
        // Cleared because these rows show no time, and a recycled row may still show one.
        holder.timeText.setText("");
        // A missing count reads as 0, which hides the badge.
        showUnreadNum(holder, SharedPreferenceUtils.getSharedPreferences(
                kind + "_invite_num_" + userId, mContext, 0));
    }

    private void showUnreadNum(ViewHolder holder, int num) {
        // Zero or below hides the badge; a count of 3 shows "3".
        if (num > 0) {
            holder.unreadNumText.setVisibility(View.VISIBLE);
            holder.unreadNumText.setText(String.valueOf(num));
        } else {
            holder.unreadNumText.setVisibility(View.GONE);
        }
    }

    private class ViewHolder {
        RoundImageView headerImg;
        TextView nameText;
        TextView contentText;
        TextView timeText;
        TextView unreadNumText;
    }
}
