/*
 * Displays one company comment row and handles its praise toggle. bindView fills the name, date,
 * text, praise count and icon from a model, and keeps the praised flag and comment id in fields. A
 * tap on the icon flips that flag, reports the id to the listener as a praise or a cancel, and
 * redraws the icon. bindView must run before any tap so that the id and listener are set.
 */
package com.norlatro.zhimaiquan.ui.company.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ui.company.model.CompanyCommentModel;
import com.norlatro.zhimaiquan.util.StringUtil;

public class CompanyCommentView extends RelativeLayout implements View.OnClickListener {
    boolean isPraised = false;
    long commentID;
    OnPraiseClickListener mListener;
    public CompanyCommentView(Context context) {
        super(context);
        initChildren(context);
    }

    public CompanyCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChildren(context);
    }

    public CompanyCommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initChildren(context);
    }

    private void initChildren(Context context) {
        // Converting 14 dip to pixels gives the same visual top and bottom padding on any screen
        // density.
        int padding = StringUtil.dip2px(getContext(), 14.0F);
        setPadding(0, padding, 0, padding);

        // Inflating with this view as root attaches the layout's children directly to it, which
        // lets bindView and onClick find them by id.
        LayoutInflater.from(context).inflate(R.layout.layout_comments_item, this);
    }

    public void bindView(CompanyCommentModel model, OnPraiseClickListener listener) {
        TextView nickName = (TextView) findViewById(R.id.comment_user);
        nickName.setText(model.getRandomNickName());

        TextView addDate = (TextView) findViewById(R.id.comment_date);
        addDate.setText(model.getAddTime());

        TextView comments = (TextView) findViewById(R.id.comments);
        comments.setText(model.getContent());

        TextView ratedCount = (TextView) findViewById(R.id.rated_count);
        // A null praise count is shown as 0.
        long count = model.getPraiseNum() == null ? 0 : model.getPraiseNum().longValue();
        ratedCount.setText(getResources().getString(R.string.company_comment_count, count));

        ImageView isPraise = (ImageView) findViewById(R.id.icon_rate);
        isPraise.setImageResource(model.getIsPraised() ? R.drawable.ico_comment_rate : R.drawable.ico_comment_not_rate);
        isPraise.setOnClickListener(this);

        // onClick flips only these copies; the model itself is not changed here.
        isPraised = model.getIsPraised();
        // The boxed comment id must be non-null here.
        commentID = model.getCommentId().longValue();

        setListener(listener);
    }

    public void setListener(OnPraiseClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Flipping first lets the new state choose the callback: an unpraised row becomes praised
        // and calls onPraise. With no listener, only the icon changes.
        isPraised = !isPraised;
        if (mListener != null) {
            if (isPraised) {
                mListener.onPraise(commentID);
            } else {
                mListener.onCancelPraise(commentID);
            }
        }
        ImageView isPraise = (ImageView) findViewById(R.id.icon_rate);
        isPraise.setImageResource(isPraised ? R.drawable.ico_comment_rate : R.drawable.ico_comment_not_rate);
    }

    /**
     * Both callbacks receive the id of the comment that was tapped.
     */
    public interface OnPraiseClickListener {
        void onPraise(long commentId);
        void onCancelPraise(long commentId);
    }
}
