/*
 * Binds resume status messages into list rows. The read state picks the background, the title and
 * content are shown as given, and the resume status code picks the icon. getView reuses recycled
 * rows through a tagged ViewHolder and inflates resume_msg_item only when no row is supplied.
 * initData then rebinds the background, text and icon of each row.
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

public class ResumeMessageAdapter extends AbsListAdapter<MessageListItemModel> {
    public ResumeMessageAdapter(Context context) {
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
        // item must be non-null. isRead 0 marks an unread message with msg_bg; any other value
        // uses the white rounded background.
        int isRead = item.getIsRead();
        if (isRead == 0) {
            vh.contentLayout.setBackgroundResource(R.drawable.msg_bg);
        } else {
            vh.contentLayout.setBackgroundResource(R.drawable.bg_corner_4dp_white);
        }
        // The status is read before the text is set, but only the switch below uses it.
        int status = item.getResumeStatus();
        vh.titleText.setText(item.getTitle());
        vh.contentText.setText(item.getContent());
        // Status codes run in steps of ten from 10 to 80, each mapped to one icon. A code outside
        // them sets no image, so a recycled row keeps the icon it had before.
        switch (status) {
            case 10:// 投递出去
                vh.icoImg.setImageResource(R.drawable.ico_mine_tdcg);
                break;
            case 20:// 被查看
                vh.icoImg.setImageResource(R.drawable.ico_mine_bck);
                break;
            case 30: // 邀约面试
                vh.icoImg.setImageResource(R.drawable.ico_mine_yyms);
                break;
            case 40:
                vh.icoImg.setImageResource(R.drawable.ico_mine_yrz);
                break;
            case 50:// 录用
                vh.icoImg.setImageResource(R.drawable.ico_mine_yls);
                break;
            case 60: // 赏金已转账
                vh.icoImg.setImageResource(R.drawable.ico_mine_sjwzf);
                break;
            case 70:// 淘汰
                vh.icoImg.setImageResource(R.drawable.ico_mine_ts);
                break;
            case 80: // 不合适
                vh.icoImg.setImageResource(R.drawable.ico_mine_bhs);
                break;
        }
    }

    /**
     * Caches the row's views so each rebind avoids findViewById.
     */
    private class ViewHolder {
        LinearLayout contentLayout;
        ImageView icoImg;
        TextView titleText;
        TextView contentText;
    }
}
