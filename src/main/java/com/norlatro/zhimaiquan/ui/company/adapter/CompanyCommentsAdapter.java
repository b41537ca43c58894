/*
 * Backs a list of company comments. Each row is a CompanyCommentView bound to the item at its
 * position and to one shared praise listener. praise() finds an item by comment id and updates its
 * praised flag and count.
 */
package com.norlatro.zhimaiquan.ui.company.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.ui.company.model.CompanyCommentModel;
import com.norlatro.zhimaiquan.ui.company.view.CompanyCommentView;

public class CompanyCommentsAdapter extends AbsListAdapter<CompanyCommentModel> {
    /**
     * Every row gets this listener at bind time; while it is null, a tap only redraws that row's
     * icon.
     */
    CompanyCommentView.OnPraiseClickListener mListener;
    public CompanyCommentsAdapter(Context mContext) {
        super(mContext);
    }

    public void setListener(CompanyCommentView.OnPraiseClickListener listener) {
        mListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is created only when there is none to recycle; bindView rewrites every field, so a
        // reused row shows the current item.
        if (convertView == null) {
            convertView = new CompanyCommentView(mContext);
        }

        ((CompanyCommentView)convertView).bindView(getItem(position), mListener);
        return convertView;
    }

    /**
     * Scans items in order and changes only the first item whose id matches; with no match,
     * nothing changes. Example: a count of 3 with isPraise true becomes 4.
     */
    public void praise(long commentId, boolean isPraise) {
        int totalCount = getCount();
        for (int i = 0; i < totalCount; i++) {
            CompanyCommentModel model = getItem(i);
            if (model.getCommentId() == commentId) {
                model.setIsPraised(isPraise);
                notifyDataSetChanged();
                if (isPraise) {
                    model.setPraiseNum(model.getPraiseNum().longValue() + 1);
                } else {
                    model.setPraiseNum(model.getPraiseNum().longValue() - 1);
                }
                break;
            }
        }
    }
}
