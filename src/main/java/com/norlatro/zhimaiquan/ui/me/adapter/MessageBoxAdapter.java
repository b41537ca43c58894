package com.norlatro.zhimaiquan.ui.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.model.MessageBoxListModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.util.StringUtil;

/**
 * Adapter for message box entries, each with an icon, an unread badge, a title and content.
 */
public class MessageBoxAdapter extends AbsListAdapter<MessageBoxListModel> {

    public MessageBoxAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        final MessageBoxListModel model = getItem(pos);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.msg_box_item, null);
            viewHolder.iconImg = (ImageView) convertView.findViewById(R.id.ico);
            viewHolder.msgNumText = (TextView) convertView.findViewById(R.id.msg_num);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.title);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        initData(viewHolder, model);

        return convertView;
    }

    private void initData(ViewHolder holder, MessageBoxListModel model) {
        // A load is requested only for a non-empty URL, and ico_news_mr is passed as the default
        // image; without a URL the default is shown.
        if (!StringUtil.isNullOrEmpty(model.getIconUrl())) {
            ImageLoadManager.getInstance().loadImage(holder.iconImg, model.getIconUrl(), R.drawable.ico_news_mr);
        } else {
            holder.iconImg.setImageResource(R.drawable.ico_news_mr);
        }
        // The badge shows the exact count with no cap, so 3 shows "3" and 120 shows "120". Zero or
        // a negative count hides it with GONE.
        if (model.getUnreadCount() > 0) {
            holder.msgNumText.setVisibility(View.VISIBLE);
            holder.msgNumText.setText(String.valueOf(model.getUnreadCount()));
        } else {
            holder.msgNumText.setVisibility(View.GONE);
        }
        holder.titleText.setText(model.getTitle());
        holder.contentText.setText(model.getContent());
    }

    /**
     * Holds the row's child views so recycled rows skip findViewById on rebind.
     */
    private class ViewHolder {
        ImageView iconImg;
        TextView msgNumText;
        TextView titleText;
        TextView contentText;
    }

}
