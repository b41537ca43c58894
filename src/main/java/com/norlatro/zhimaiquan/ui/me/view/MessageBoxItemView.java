/*
 * Displays one message-box entry: an icon, an unread-count badge, a title and a content line.
 * Every constructor inflates msg_box_item into this RelativeLayout, and setData copies a
 * MessageBoxItemModel into those views.
 */
package com.norlatro.zhimaiquan.ui.me.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.MessageBoxItemModel;
import com.norlatro.zhimaiquan.util.StringUtil;

public class MessageBoxItemView extends RelativeLayout {

    private ImageView mIcoImg;
    private TextView mUnReadNumText;
    private TextView mTitleText;
    private TextView mContentText;

    public MessageBoxItemView(Context context) {
        super(context);
        initView();
    }

    public MessageBoxItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MessageBoxItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.msg_box_item, this, true);
        mIcoImg = (ImageView) view.findViewById(R.id.ico);
        mUnReadNumText = (TextView) view.findViewById(R.id.msg_num);
        mTitleText = (TextView) view.findViewById(R.id.title);
        mContentText = (TextView) view.findViewById(R.id.content);
        // Set on this view itself after inflation, so the whole row takes the list_item_selector
        // background.
        setBackgroundResource(R.drawable.list_item_selector);
    }

    public void setData(MessageBoxItemModel data) {
        // A null model leaves the views showing whatever was set before.
        if (data != null) {
            mIcoImg.setImageResource(data.getResId());
            // The badge shows only for a positive count, e.g. 3 shows "3"; zero or a negative
            // count hides it and clears its text.
            if (data.getUnreadNum() > 0) {
                mUnReadNumText.setVisibility(View.VISIBLE);
                mUnReadNumText.setText(String.valueOf(data.getUnreadNum()));
            } else {
                mUnReadNumText.setVisibility(View.GONE);
                mUnReadNumText.setText("");
            }
            mTitleText.setText(data.getTitle());
            // Null or empty content clears the line, so no earlier text remains.
            if (!StringUtil.isNullOrEmpty(data.getContent())) {
                mContentText.setText(data.getContent());
            } else {
                mContentText.setText("");
            }
        }
    }
}
