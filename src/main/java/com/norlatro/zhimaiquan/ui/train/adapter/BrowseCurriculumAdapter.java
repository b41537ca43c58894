/*
 * Binds CurriculumModel items to rows of the browse_item_view layout, each showing a cover image,
 * title, teacher line and progress text. getView reuses recycled rows through a ViewHolder kept in
 * the view tag. As a result, initView runs once per inflated row, while initData runs on every
 * call and must overwrite each field shown.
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

public class BrowseCurriculumAdapter extends AbsListAdapter<CurriculumModel> {
     public BrowseCurriculumAdapter(Context context) {
          super(context);
     }

     @Override
     public View getView(int pos, View view, ViewGroup viewGroup) {
          ViewHolder holder;
          if(view == null) {
               holder = new ViewHolder();
               view = LayoutInflater.from(mContext).inflate(R.layout.browse_item_view, null);
               initView(view, holder);
               view.setTag(holder);
          } else {
               // A recycled row carries the holder set when it was inflated above, so this cast
               // relies on rows only coming from this adapter.
               holder = (ViewHolder) view.getTag();
          }
          initData(holder, pos);
          return view;
     }

     private void initView(View view, ViewHolder holder) {
          holder.iconImg = (RoundImageView) view.findViewById(R.id.icon);
          holder.titleText = (TextView) view.findViewById(R.id.title);
          holder.teacherText = (TextView) view.findViewById(R.id.teacher);
          holder.stepText = (TextView) view.findViewById(R.id.step);
     }

     private void initData(ViewHolder holder, int position) {
          CurriculumModel model = getItem(position);
          // The placeholder goes on first, so a reused row never keeps the previous item's picture
          // when this item has no cover URL or while its image is loading.
          holder.iconImg.setImageResource(R.drawable.pic_ke_mrtp);
          if(!StringUtil.isNullOrEmpty(model.getCoverImgUrl())) {
               String url = model.getCoverImgUrl();
               url += "?imageMogr2/thumbnail/252x140";
               ImageLoadManager.getInstance().loadImage(holder.iconImg, url, R.drawable.pic_ke_mrtp);
          }
          holder.titleText.setText(model.getTitle());
          // The teacher name fills the argument of the teacher format string.
          holder.teacherText.setText(mContext.getResources().getString(R.string.teacher, model.getTeacherName()));
          holder.stepText.setText(model.getNowStudy());
     }


     private class ViewHolder {
          RoundImageView iconImg;
          TextView titleText;
          TextView teacherText;
          TextView stepText;
     }

}
