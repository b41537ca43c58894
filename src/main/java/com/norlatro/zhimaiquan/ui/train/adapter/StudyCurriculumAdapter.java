/*
 * Binds CurriculumModel items to rows of the register_item_view layout with a cover image, title
 * and progress text. It follows the same holder pattern as the browse list but has no teacher
 * line. Recycled rows keep their ViewHolder in the view tag, and initData rewrites every shown
 * field on each getView call.
 */
package com.norlatro.zhimaiquan.ui.train.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.ui.train.model.CurriculumModel;
import com.norlatro.zhimaiquan.ui.view.RoundImageView;
import com.norlatro.zhimaiquan.util.StringUtil;

public class StudyCurriculumAdapter extends AbsListAdapter<CurriculumModel> {

     public StudyCurriculumAdapter(Context context) {
          super(context);
     }

     @Override
     public View getView(int pos, View view, ViewGroup viewGroup) {
          ViewHolder holder;
          if(view == null) {
               holder = new ViewHolder();
               view = LayoutInflater.from(mContext).inflate(R.layout.register_item_view, null);
               initView(view, holder);
               view.setTag(holder);
          } else {
               holder = (ViewHolder) view.getTag();
          }
          initData(holder, pos);
          return view;
     }

     private void initView(View view, ViewHolder holder) {
          holder.iconImg = (RoundImageView) view.findViewById(R.id.icon);
          holder.titleText = (TextView) view.findViewById(R.id.title);
          holder.completeStepText = (TextView) view.findViewById(R.id.complete_step);
     }

     private void initData(ViewHolder holder, int position) {
          CurriculumModel model = getItem(position);
          // Resets to the placeholder first, so a reused row does not show the earlier item's
          // cover when this item has none.
          holder.iconImg.setImageResource(R.drawable.pic_ke_mrtp);
          if(!StringUtil.isNullOrEmpty(model.getCoverImgUrl())) {
               String url = model.getCoverImgUrl();
               // Requests a 252x140 thumbnail by appending this query to the cover URL; a null or
               // empty URL skips the load and keeps the placeholder.
               url += "?imageMogr2/thumbnail/252x140";
               ImageLoadManager.getInstance().loadImage(holder.iconImg, url, R.drawable.pic_ke_mrtp);
          }
          holder.titleText.setText(model.getTitle());
          holder.completeStepText.setText(model.getNowStudy());
     }

     private class ViewHolder {
          RoundImageView iconImg;
          TextView titleText;
          TextView completeStepText;
     }

}
