/*
 * Binds each job-intention item to a row of tiny_intention_item. getView reuses a recycled row
 * when it gets one; otherwise it inflates the layout, looks up the row's children once into a
 * ViewHolder and stores that holder as the view's tag. initData then writes the item's fields into
 * those children. Every call rebinds all fields, so a recycled row never keeps the previous item's
 * text.
 */
package com.norlatro.zhimaiquan.ui.resume.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.IntentionPostModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.util.StringUtil;

public class IntentionPostAdapter extends AbsListAdapter<IntentionPostModel>
{

    public IntentionPostAdapter(Context context)
    {
        super(context);

    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup)
    {
        // getItem comes from the base list adapter; on reuse the holder is read back from the tag
        // set when this row was first inflated.
        final IntentionPostModel model = getItem(pos);
        final ViewHolder holder;
        if (view == null)
        {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.tiny_intention_item, null);
            initView(holder, view);
            view.setTag(holder);
        } else
        {
            holder = (ViewHolder) view.getTag();
        }
        initData(holder, model, pos);
        return view;
    }

    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups.
     */
    private class ViewHolder
    {
        private TextView intentionPostText;
        private TextView placeText;
        private TextView salaryText;
        private TextView natureText;
        private LinearLayout describeLayout;
        private TextView describeText;
    }

    private void initView(ViewHolder holder, View view)
    {
        holder.intentionPostText = (TextView) view.findViewById(R.id.intention_post);
        holder.placeText = (TextView) view.findViewById(R.id.place);
        holder.salaryText = (TextView) view.findViewById(R.id.salary);
        holder.natureText = (TextView) view.findViewById(R.id.nature);
        holder.describeLayout = (LinearLayout) view.findViewById(R.id.describe_layout);
        holder.describeText = (TextView) view.findViewById(R.id.describe);
    }

    private void initData(ViewHolder holder, IntentionPostModel model, int position)
    {
        holder.intentionPostText.setText(model.getExpectWorkName());
        // Province and city are joined with one space into a single place label.
        holder.placeText.setText(model.getProvinceName() + " " + model.getCityName());
        holder.salaryText.setText(model.getExpectSalaryName());
        holder.natureText.setText(model.getWorkNatureName());

        String description = model.getDescription();
        // Both branches set visibility because a recycled row may carry the previous item's state;
        // a null or empty description hides the whole description block, not just its text.
        if (StringUtil.isNullOrEmpty(description))
        {
            holder.describeLayout.setVisibility(View.GONE);
        } else
        {
            holder.describeLayout.setVisibility(View.VISIBLE);
            holder.describeText.setText(model.getDescription());
        }
    }
}
