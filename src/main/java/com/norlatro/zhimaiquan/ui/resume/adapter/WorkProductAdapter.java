/*
 * Shows work products in rows of tiny_product_item, with the recycled-row and ViewHolder pattern.
 * initData writes the project name, duty, a date range and an optional description, and wires the
 * edit and delete taps. It also splits the comma-separated image URLs into Image entries for a
 * NineGridlayout and hides the grid when there are none. Edit opens WorkProductActivity with the
 * model as the "product_info" extra. Delete asks the hosting TinyResumeActivity to show its delete
 * dialog for this position. setIsFriend switches on the mode that hides the edit controls.
 */
package com.norlatro.zhimaiquan.ui.resume.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.WorkProductModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.ui.me.TinyResumeActivity;
import com.norlatro.zhimaiquan.ui.resume.WorkProductActivity;
import com.norlatro.zhimaiquan.ui.view.Image;
import com.norlatro.zhimaiquan.ui.view.NineGridlayout;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.ArrayList;

public class WorkProductAdapter extends AbsListAdapter<WorkProductModel>
{
    /**
     * Starts false, and setIsFriend only ever sets it to true; call setIsFriend before rows are
     * bound so the edit controls are hidden.
     */
    private boolean isFriend = false;

    public WorkProductAdapter(Context context)
    {
        super(context);
    }

    public void setIsFriend()
    {
        this.isFriend = true;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup viewGroup)
    {
        final WorkProductModel model = getItem(pos);
        final ViewHolder holder;
        if (view == null)
        {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.tiny_product_item, null);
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
     * Child views are found once per inflated row; the edit and delete controls sit inside
     * editLayout.
     */
    private class ViewHolder
    {
        TextView projectText;
        NineGridlayout nineGridlayout;
        TextView postText;
        TextView timeText;
        LinearLayout describeLayout;
        TextView describeText;
        LinearLayout editLayout;
        TextView editText;
        TextView delText;
    }

    private void initView(ViewHolder holder, View view)
    {
        holder.projectText = (TextView) view.findViewById(R.id.project_name);
        holder.nineGridlayout = (NineGridlayout) view.findViewById(R.id.nine_grid_layout);
        holder.postText = (TextView) view.findViewById(R.id.post);
        holder.timeText = (TextView) view.findViewById(R.id.project_time);
        holder.describeLayout = (LinearLayout) view.findViewById(R.id.describe_layout);
        holder.describeText = (TextView) view.findViewById(R.id.describe);
        holder.editLayout = (LinearLayout) view.findViewById(R.id.edit_layout);
        holder.editText = (TextView) view.findViewById(R.id.edit_text);
        holder.delText = (TextView) view.findViewById(R.id.del_text);
    }

    private void initData(ViewHolder holder, final WorkProductModel model, final int position)
    {
        if (isFriend)
        {
            holder.editLayout.setVisibility(View.GONE);
        }
        holder.projectText.setText(model.getProjectName());
        holder.postText.setText(model.getOfficeDuty());
        // Start and end times must be non-null; dashes become dots, so "2015-03" to "2016-01"
        // shows as "2015.03-2016.01".
        String startTime = model.getStartTime().replace("-", ".");
        String endTime = model.getEndTime().replace("-", ".");
        String time = startTime + "-" + endTime;
        holder.timeText.setText(time);
        String describe = model.getProjectDescription();
        if (!StringUtil.isNullOrEmpty(describe))
        {
            holder.describeLayout.setVisibility(View.VISIBLE);
            holder.describeText.setText(describe);
        } else
        {
            holder.describeLayout.setVisibility(View.GONE);
        }

        // Listeners are set on every bind so that, after recycling, they capture this row's model
        // and position.
        holder.editText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(mContext, WorkProductActivity.class);
                intent.putExtra("product_info", model);
                mContext.startActivity(intent);
            }
        });

        holder.delText.setOnClickListener(new View.OnClickListener()
        {
            // The adapter's context must be a TinyResumeActivity, or this cast throws when delete
            // is tapped.
            @Override
            public void onClick(View view)
            {
                ((TinyResumeActivity) mContext).showDelDialog(TinyResumeActivity.DEL_PRODUCT, position);
            }
        });

        String urls = model.getProjectImgs();
        ArrayList<Image> urlList = new ArrayList<Image>();

        if (!StringUtil.isNullOrEmpty(urls))
        {
            holder.nineGridlayout.setVisibility(View.VISIBLE);
            // Empty pieces are skipped, so "a.jpg,,b.jpg" yields two images; each Image is built
            // from its URL with the values 250 and 250.
            String[] urlArray = urls.split(",");
            for (String url : urlArray
                    )
            {
                if (!StringUtil.isNullOrEmpty(url))
                {
                    Image image = new Image(url, 250, 250);
                    urlList.add(image);
                }
            }
            holder.nineGridlayout.setImagesData(urlList);
        } else
        {
            holder.nineGridlayout.setVisibility(View.GONE);
        }
    }
}
