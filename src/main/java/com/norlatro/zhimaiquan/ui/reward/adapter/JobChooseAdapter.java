/*
 * Lists job entries grouped under titles, in one of two display modes. In TYPE_CHOOSE_JOB mode
 * every row shows a navigation arrow. In any other mode a check icon appears only on the row whose
 * aid equals the id given to setChooseId. A title is shown above an entry only when its isFirst
 * flag is set. Mode and chosen id are read on each bind, so changes apply once the list redraws.
 */
package com.norlatro.zhimaiquan.ui.reward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.PostSubModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.util.StringUtil;

public class JobChooseAdapter extends AbsListAdapter<PostSubModel>{
    public static final int TYPE_JOB = 1;
    public static final int TYPE_CHOOSE_JOB = 0;
    private String jobId;
    /**
     * Starts at 0, which equals TYPE_CHOOSE_JOB, so arrows show until setType is called.
     */
    private int type;

    public JobChooseAdapter(Context context) {
        super(context);
    }
    
    public void setChooseId(String jobId) {
        this.jobId = jobId;
    }
    
    public void setType(int jobType) {
        this.type = jobType;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        final PostSubModel model = getItem(pos);
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.job_choose_item, null);
            initView(viewHolder, view);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }
        
        initData(model, viewHolder);
        return view;
    }
    
    private void initView(ViewHolder viewHolder, View view) {
        viewHolder.titleText = (TextView) view.findViewById(R.id.title);
        viewHolder.nameText = (TextView) view.findViewById(R.id.name);
        viewHolder.arrowImg = (ImageView) view.findViewById(R.id.arrow);
    }
    
    private void initData(PostSubModel item, ViewHolder viewHolder) {
        // Each branch sets both the image and the visibility, because a recycled row may come from
        // the other mode or from the checked row.
        if (type == TYPE_CHOOSE_JOB) {
            viewHolder.arrowImg.setVisibility(View.VISIBLE);
            viewHolder.arrowImg.setImageResource(R.drawable.icon_nav_arrow);
        }else {
            viewHolder.arrowImg.setImageResource(R.drawable.icon_tex_check);
            // For example, with jobId "12", only the row whose aid is "12" shows the check and
            // every other row hides it.
            if(StringUtil.equals(item.getAid(), jobId)) {
                viewHolder.arrowImg.setVisibility(View.VISIBLE);
            }else {
                viewHolder.arrowImg.setVisibility(View.GONE);
            }
        }
        
        // Hiding the title on rows that are not first keeps a reused row from showing the header
        // of the row it displayed before.
        if (item.isFirst()) {
            viewHolder.titleText.setVisibility(View.VISIBLE);
            viewHolder.titleText.setText(item.getTitle());
        }else {
            viewHolder.titleText.setVisibility(View.GONE);
        }
        
        viewHolder.nameText.setText(item.getName());
        
    }
    
    private class ViewHolder{
        TextView titleText;
        TextView nameText;
        ImageView arrowImg;
    }

}
