/*
 * Renders system messages as list rows on top of AbsListAdapter, which supplies getItem and
 * mContext. getView inflates or recycles a system_msg_item row with a ViewHolder tag, and initData
 * fills it from the message. The background marks read state, and the image appears only when a
 * URL exists. The read-more area calls back into the hosting SystemMessageActivity with the
 * message's object id.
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
import com.norlatro.zhimaiquan.ui.me.SystemMessageActivity;
import com.norlatro.zhimaiquan.util.StringUtil;

public class SystemMessageAdapter extends AbsListAdapter<MessageListItemModel> {

    public SystemMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        final MessageListItemModel model = getItem(pos);
        ViewHolder holder = null;
        // A new row is inflated only when none is offered for reuse, and its child views are
        // cached in the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.system_msg_item, null);
            holder.contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
            holder.titleText = (TextView) view.findViewById(R.id.title);
            holder.imageImg = (ImageView) view.findViewById(R.id.image);
            holder.contentText = (TextView) view.findViewById(R.id.content);
            holder.readMoreLayout = (LinearLayout) view.findViewById(R.id.read_more_layout);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        initData(holder, model);
        return view;
    }

    private void initData(ViewHolder holder, final MessageListItemModel model) {
        int isRead = model.getIsRead();
        // An isRead of 0 gets the msg_bg background; every other value counts as read and gets the
        // white rounded one.
        if (isRead == 0) {
            holder.contentLayout.setBackgroundResource(R.drawable.msg_bg);
        } else {
            holder.contentLayout.setBackgroundResource(R.drawable.bg_corner_4dp_white);
        }
        holder.titleText.setText(model.getTitle());
        holder.contentText.setText(model.getContent());
        // Both branches set visibility, so a recycled row that showed an image hides it when the
        // new message has no URL.
        if(!StringUtil.isNullOrEmpty(model.getImgUrl())){
            holder.imageImg.setVisibility(View.VISIBLE);
            ImageLoadManager.getInstance().loadImage(holder.imageImg, model.getImgUrl(), 0);
        }else{
            holder.imageImg.setVisibility(View.GONE);
        }
        // The listener is replaced on each bind, so it always targets the current model; the cast
        // requires mContext to be a SystemMessageActivity.
        holder.readMoreLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ((SystemMessageActivity) mContext).readMore(model.getObjId());
            }
        });
    }

    private class ViewHolder {
        public LinearLayout contentLayout;
        public TextView titleText;
        public ImageView imageImg;
        public TextView contentText;
        public LinearLayout readMoreLayout;

    }

}
