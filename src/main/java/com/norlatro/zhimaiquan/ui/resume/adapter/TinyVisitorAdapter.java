/*
 * Lists profile visitors in rows of tiny_visitor_item, with the same recycled-row and ViewHolder
 * pattern. Each row shows the visitor's avatar, verification marks, name and how long ago the last
 * visit was. getTime turns the visit timestamp, in milliseconds, into a relative label for recent
 * visits or a formatted date for older ones.
 */
package com.norlatro.zhimaiquan.ui.resume.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.model.VisitorModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.ui.view.RoundnessImageView;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TinyVisitorAdapter extends AbsListAdapter<VisitorModel>
{

    public TinyVisitorAdapter(Context context)
    {
        super(context);

    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup)
    {
        final VisitorModel model = getItem(pos);
        final ViewHolder holder;
        if (view == null)
        {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.tiny_visitor_item, null);
            initView(holder, view);
            view.setTag(holder);
        } else
        {
            holder = (ViewHolder) view.getTag();
        }
        initData(holder, model);
        return view;
    }

    private class ViewHolder
    {
        ImageView headerBgImg;
        RoundnessImageView headerImg;
        ImageView validationImg;
        TextView userNameText;
        TextView timeText;
    }

    private void initView(ViewHolder holder, View view)
    {
        holder.headerBgImg = (ImageView) view.findViewById(R.id.header_bg);
        holder.headerImg = (RoundnessImageView) view.findViewById(R.id.header);
        holder.validationImg = (ImageView) view.findViewById(R.id.validation_img);
        holder.userNameText = (TextView) view.findViewById(R.id.user_name);
        holder.timeText = (TextView) view.findViewById(R.id.time);
    }

    private void initData(ViewHolder holder, VisitorModel model)
    {
        // The default avatar is set first so a recycled row drops the previous visitor's photo; a
        // non-empty URL then loads over it with the same placeholder.
        holder.headerImg.setImageResource(R.drawable.pic_mine_head1);
        if (!StringUtil.isNullOrEmpty(model.getPhotoUrl()))
        {
            ImageLoadManager.getInstance().loadImage(holder.headerImg, model.getPhotoUrl(), R.drawable.pic_mine_head1);
        }
        // A value of 1 shows both the header background and the badge; anything else hides both.
        holder.headerBgImg.setVisibility(model.getIsValidation() == 1 ? View.VISIBLE : View.GONE);
        holder.validationImg.setVisibility(model.getIsValidation() == 1 ? View.VISIBLE : View.GONE);

        holder.userNameText.setText(model.getName());

        long time = model.getLastVisitTime();

        holder.timeText.setText(getTime(time));
    }

    /**
     * Branches are tried in order: a different calendar year gives year and month, more than 30
     * whole days gives month and day, more than 23 hours gives whole days, more than 59 minutes
     * gives whole hours, and anything else gives minutes plus one. Example: 90 minutes ago gives
     * min 90 and hour 1, so "1小时前"; 50 hours ago gives day 2; 20 seconds ago gives min 0, shown as
     * 1 minute.
     */
    private String getTime(long lastTime)
    {
        String message = "";
        long currentTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(lastTime));
        int theYear = calendar.get(Calendar.YEAR);//访问时间所在年
        calendar.setTime(new Date());
        int currentYear = calendar.get(Calendar.YEAR);  //当前年
        long timeInterval = (currentTime - lastTime);
        // All three units come from truncating division of the same interval; 86,400,000 ms per
        // day still fits in an int.
        long day = timeInterval / (1000 * 60 * 60 * 24);//天前
        long hour = timeInterval / (1000 * 60 * 60);//小时前
        long min = timeInterval / (1000 * 60);//分钟前
        // The year test runs first, so a visit late on the last day of a year that is viewed early
        // the next year shows a year-month date rather than minutes.
        if (theYear != currentYear)
        {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月");
            message = formatter.format(new Date(lastTime));
        } else if (day > 30)
        {
            SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
            message = formatter.format(new Date(lastTime));
        } else if (hour > 23)
        {
            message = day + "天前";
        } else if (min > 59)
        {
            message = hour + "小时前";
        } else
        {
            message = (min + 1) + "分钟前";
        }
        return message;
    }
}
