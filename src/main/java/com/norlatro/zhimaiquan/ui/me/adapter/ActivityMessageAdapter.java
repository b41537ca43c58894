/*
 * Binds message items to rows of the system_msg_item layout and reuses inflated rows through a
 * ViewHolder kept in the row's tag. getView takes the item from the AbsListAdapter base, then
 * inflates a new row or reuses a recycled one. initData then sets the background from the read
 * flag, the title, the content and an optional image. It also wires a read-more click back to the
 * hosting screen. The adapter has to be built with an ActivityMessageActivity as its context,
 * because the click handler casts mContext to that type.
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
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.model.MessageListItemModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.ui.me.ActivityMessageActivity;
import com.norlatro.zhimaiquan.util.StringUtil;

public class ActivityMessageAdapter extends AbsListAdapter<MessageListItemModel> {

    public ActivityMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        final MessageListItemModel model = getItem(pos);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.system_msg_item, null);
            viewHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.content_layout);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.title);
            viewHolder.imageImg = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.content);
            viewHolder.readMoreLayout = (LinearLayout) convertView.findViewById(R.id.read_more_layout);
            // The holder is stored on the row, so a recycled row skips the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        initData(viewHolder, model);

        return convertView;
    }

    private void initData(ViewHolder holder, final MessageListItemModel model) {
        int isRead = model.getIsRead();
        // An isRead of 0 gets msg_bg, and every other value gets the white background. Both
        // branches set it, because a recycled row would otherwise keep the previous item's look.
        if (isRead == 0) {
            holder.contentLayout.setBackgroundResource(R.drawable.msg_bg);
        } else {
            holder.contentLayout.setBackgroundResource(R.drawable.bg_corner_4dp_white);
        }
        holder.titleText.setText(model.getTitle());
        holder.contentText.setText(model.getContent());
        // A null or empty URL hides the image view. It is shown again when a later item has a URL,
        // so recycled rows don't keep a stale visibility.
        if (!StringUtil.isNullOrEmpty(model.getImgUrl())) {
            holder.imageImg.setVisibility(View.VISIBLE);
            ImageLoadManager.getInstance().loadImage(holder.imageImg, model.getImgUrl(), 0);
        } else {
            holder.imageImg.setVisibility(View.GONE);
        }
        // The listener is replaced on each bind, so the click reports this item's objId and not
        // the one the row showed before.
        holder.readMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ActivityMessageActivity) mContext).readMore(model.getObjId());
            }
        });
    }

    private class ViewHolder {
        LinearLayout contentLayout;
        TextView titleText;
        ImageView imageImg;
        TextView contentText;
        LinearLayout readMoreLayout;
    }

}
