/*
 * Binds reward messages into rows, using the same resume_msg_item layout and view ids as the
 * resume message list. The reward status picks the icon. getView recycles rows through a tagged
 * ViewHolder. initData then sets the background by read state, followed by the title, content and
 * icon.
 */
package com.norlatro.zhimaiquan.ui.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.MessageListItemModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;

public class RewardMessageAdapter extends AbsListAdapter<MessageListItemModel> {
    public RewardMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {
        MessageListItemModel item = getItem(pos);
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.resume_msg_item, null);
            vh.icoImg = (ImageView) convertView.findViewById(R.id.ico);
            vh.titleText = (TextView) convertView.findViewById(R.id.title);
            vh.contentText = (TextView) convertView.findViewById(R.id.content);
            vh.contentLayout = (LinearLayout) convertView.findViewById(R.id.content_layout);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        initData(vh, item);
        return convertView;
    }

    private void initData(ViewHolder vh, MessageListItemModel item) {
        // item must be non-null. isRead 0 shows msg_bg for an unread message; any other value
        // shows the white rounded background.
        int isRead = item.getIsRead();
        if (isRead == 0) {
            vh.contentLayout.setBackgroundResource(R.drawable.msg_bg);
        } else {
            vh.contentLayout.setBackgroundResource(R.drawable.bg_corner_4dp_white);
        }
        // The status comes from getRewardStatus, not getResumeStatus, although both lists read the
        // same model type.
        int status = item.getRewardStatus();
        vh.titleText.setText(item.getTitle());
        vh.contentText.setText(item.getContent());
        // Only status 1 (ico_news_cash) and status 2 (cio_news_gold) set an icon; any other value
        // sets none, leaving a recycled row's previous image in place.
        switch (status) {
            case 1:
                vh.icoImg.setImageResource(R.drawable.ico_news_cash);
                break;
            case 2:
                vh.icoImg.setImageResource(R.drawable.cio_news_gold);
                break;
        }
    }

    /**
     * Caches the row's views once per inflated row, so rebinding skips findViewById.
     */
    private class ViewHolder {
        LinearLayout contentLayout;
        ImageView icoImg;
        TextView titleText;
        TextView contentText;
    }
}
