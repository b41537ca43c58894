/*
 * Binds company comments to list rows, showing the nickname, time, content, praise icon and count,
 * and a nested list of replies. getView reuses a tagged ViewHolder and calls initData on every
 * bind, which rebuilds the row state from the CompanyCommentModel at that position. Tapping a row
 * sends its position to the reply listener, and tapping the praise icon sends the comment id to
 * the praise listener. praise(commentId, isPraised) updates the matching model's flag and count
 * and asks the list to redraw.
 */
package com.norlatro.zhimaiquan.ui.enterprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.CompanyCommentModel;
import com.norlatro.zhimaiquan.model.ReplyModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.ui.company.view.OnPraiseClickListener;
import com.norlatro.zhimaiquan.ui.enterprise.view.OnReplyClickListener;
import com.norlatro.zhimaiquan.ui.train.view.CommentReplyView;

import java.util.List;

/**
 * desc   : 公司评论list adapter
 */
public class CompanyCommentAdapter extends AbsListAdapter<CompanyCommentModel> {
    /**
     * Receives praise and cancel-praise requests from the icon; when it is null, initData sets no
     * click handler on the icon.
     */
    private OnPraiseClickListener mListener;
    /**
     * Receives the row position when a comment is tapped; when it is null, no row click handler is
     * set.
     */
    private OnReplyClickListener mReplyListener;

    public CompanyCommentAdapter(Context context) {
        super(context);
    }

    public void setListener(OnPraiseClickListener listener) {
        this.mListener = listener;
    }

    public void setReplyListener(OnReplyClickListener listener) {
        this.mReplyListener = listener;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.company_comment_item, null);
            initView(view, holder);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Runs for both new and recycled rows, so a reused view never keeps the previous item's
        // text, icon or replies.
        initData(position, holder);
        return view;
    }

    private void initView(View view, ViewHolder holder) {
        holder.commentLayout = (RelativeLayout) view.findViewById(R.id.comment_layout);
        holder.commentNameText = (TextView) view.findViewById(R.id.comment_name);
        holder.commentTimeText = (TextView) view.findViewById(R.id.comment_time);
        holder.commentContentText = (TextView) view.findViewById(R.id.comment_content);
        holder.supportImg = (ImageView) view.findViewById(R.id.support_img);
        holder.supportNumText = (TextView) view.findViewById(R.id.support_num);
        holder.replayLayout = (LinearLayout) view.findViewById(R.id.replay_layout);
    }

    private void initData(final int position, final ViewHolder holder) {
        final CompanyCommentModel model = getItem(position);

        holder.commentNameText.setText(model.getRandomNickName());
        holder.commentTimeText.setText(model.getAddTime());
        holder.commentContentText.setText(model.getContent());

        if (model.isPraised()) {
            holder.supportImg.setImageResource(R.drawable.ico_comment_rate);
        } else {
            holder.supportImg.setImageResource(R.drawable.ico_comment_not_rate);
        }

        holder.supportNumText.setText(mContext.getString(R.string.company_comment_count, model.getPraiseNum()));

        List<ReplyModel> replayList = model.getReplyList();
        // A recycled row still holds the reply views of its previous item, so they are cleared
        // before this item's replies are added.
        if (holder.replayLayout.getChildCount() > 0) {
            holder.replayLayout.removeAllViews();
        }
        // A null or empty reply list sets the container to GONE, so it takes up no space in the
        // row.
        if (replayList != null && !replayList.isEmpty()) {
            holder.replayLayout.setVisibility(View.VISIBLE);
            for (ReplyModel replyModel : replayList) {
                CommentReplyView view = new CommentReplyView(mContext);
                view.setData(replyModel);
                holder.replayLayout.addView(view);
            }
        } else {
            holder.replayLayout.setVisibility(View.GONE);
        }

        if (mReplyListener != null) {
            // The listener gets the adapter position captured at bind time, not the comment id.
            holder.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mReplyListener.reply(position);
                }
            });
        }

        if (mListener != null) {
            holder.supportImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The new state is the inverse of the model's current flag. For example, a
                    // comment with isPraised false leads to onPraise(id) and the filled icon. The
                    // model is not changed here, so the flag and count only move once praise() is
                    // called.
                    boolean isPraised = model.isPraised();
                    isPraised = !isPraised;
                    if (mListener != null) {
                        if (isPraised) {
                            mListener.onPraise(model.getCommentId());
                        } else {
                            mListener.onCancelPraise(model.getCommentId());
                        }
                    }
                    // The icon is swapped right away to show the new state before praise() updates
                    // the model and redraws the list.
                    holder.supportImg.setImageResource(isPraised ? R.drawable.ico_comment_rate : R.drawable.ico_comment_not_rate);
                }
            });
        }
    }

    /**
     * 更新点赞数
     * @param commentId 评论id
     * @param isPraised 是否点赞
     */
    public void praise(long commentId, boolean isPraised) {
        // Scans the items in order and stops at the first matching comment id; an unknown id
        // changes nothing.
        int count = getCount();
        for (int i = 0; i < count; i++) {
            CompanyCommentModel model = getItem(i);
            if (model.getCommentId() == commentId) {
                model.setIsPraised(isPraised);
                notifyDataSetChanged();
                // 更新点赞数
                if (isPraised) {
                    // For example, praising a comment with a count of 4 makes it 5, and cancelling
                    // brings it back to 4.
                    model.setPraiseNum(model.getPraiseNum() + 1);
                } else {
                    model.setPraiseNum(model.getPraiseNum() - 1);
                }
                break;
            }
        }
    }

    /**
     * Caches the row's child views, which initView finds once, so later binds skip repeated
     * findViewById lookups.
     */
    private class ViewHolder {
        RelativeLayout commentLayout;
        TextView commentNameText;
        TextView commentTimeText;
        TextView commentContentText;
        ImageView supportImg;
        TextView supportNumText;
        LinearLayout replayLayout;

    }
}
