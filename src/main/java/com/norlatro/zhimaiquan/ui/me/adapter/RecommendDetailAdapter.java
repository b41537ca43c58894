/*
 * Lists resumes delivered for a recommendation: photo, name, status, position, education and
 * delivery time, plus a button that places a phone call. The list passed to the constructor is
 * kept by reference, and the count and item lookups treat a null list as empty. getView recycles
 * rows through a tagged ViewHolder. initData binds the model and wires the call button, which
 * carries its phone number on the button's tag.
 */
package com.norlatro.zhimaiquan.ui.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.model.RecommendDetailResumeModel;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.List;

public class RecommendDetailAdapter extends BaseAdapter {

    private Context mContext;
    private List<RecommendDetailResumeModel> mDatas;

    /**
     * The list is stored as passed, not copied, so later changes the caller makes to it show after
     * the adapter is told its data changed.
     */
    public RecommendDetailAdapter(Context context, List<RecommendDetailResumeModel> list) {
        this.mContext = context;
        this.mDatas = list;
    }

    @Override
    public int getCount() {
        // A null list gives a count of zero, so the list asks for no rows.
        return (mDatas == null) ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return (mDatas == null) ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so a row's id changes when rows above it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads mDatas without a null check; the list view asks only for positions below getCount,
        // which is zero for a null list.
        RecommendDetailResumeModel model = mDatas.get(position);
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.recommend_detail_item, null);
            vh.headerIconImg = (ImageView) convertView.findViewById(R.id.header_icon);
            vh.userNameText = (TextView) convertView.findViewById(R.id.user_name);
            vh.deliverStatusText = (TextView) convertView.findViewById(R.id.deliver_status);
            vh.postText = (TextView) convertView.findViewById(R.id.post_name);
            vh.educationText = (TextView) convertView.findViewById(R.id.education);
            vh.deliverTimeText = (TextView) convertView.findViewById(R.id.deliver_time);
            vh.telBtn = (Button) convertView.findViewById(R.id.tel_img);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        initData(vh, model);
        return convertView;
    }

    private void initData(ViewHolder vh, RecommendDetailResumeModel model) {
        if (null != model) {
            // Both branches end in pic_mine_head: it is set directly when the URL is null or
            // empty, and is otherwise passed to the loader together with the URL.
            if (!StringUtil.isNullOrEmpty(model.photoUrl)) {
                ImageLoadManager.getInstance().loadImage(vh.headerIconImg, model.photoUrl, R.drawable.pic_mine_head);
            } else {
                vh.headerIconImg.setImageResource(R.drawable.pic_mine_head);
            }
            // The hyphen is part of the text itself; a name "A" shows as "A-".
            vh.userNameText.setText(model.name + "-");
            vh.deliverStatusText.setText(model.resumeStatusName);
            vh.postText.setText(model.positionName);
            vh.educationText.setText(model.educationName);
            vh.deliverTimeText.setText(model.deliveryTime);
            // The phone number rides on the button's tag, so the listener reads this row's number
            // at click time. Each bind replaces the previous listener.
            vh.telBtn.setTag(model.phone);
            vh.telBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tag = (String) v.getTag();
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    // Builds a tel: URI from the tag, so a tag of "123" gives "tel:123".
                    // ACTION_CALL dials straight away rather than opening the dialer, and Android
                    // requires the CALL_PHONE permission for it.
                    intent.setData(Uri.parse("tel:" + tag));
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Caches the inflated row's views so they are looked up once per row.
     */
    private class ViewHolder {
        private ImageView headerIconImg;
        private TextView userNameText;
        private TextView deliverStatusText;
        private TextView postText;
        private TextView educationText;
        private TextView deliverTimeText;
        private Button telBtn;
    }
}
