/*
 * Shows a list of CurriculumClassifyModel names with one entry marked as chosen. The chosen entry
 * is tracked by index, which starts at 0, so the first entry is highlighted before any call to
 * setChooseIndex.
 */
package com.norlatro.zhimaiquan.ui.train.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.ui.train.model.CurriculumClassifyModel;

public class ClassifyAdapter extends AbsListAdapter<CurriculumClassifyModel> {
     private int index = 0;

     public ClassifyAdapter(Context context) {
          super(context);
     }

     /**
      * Redraws the list only when the index actually changes; the value is not checked against the
      * item count.
      */
     public void setChooseIndex(int index) {
          if(this.index != index) {
               this.index = index;
               notifyDataSetChanged();
          }
     }

     /**
      * Looks up the item at the chosen index, so the list must hold at least index+1 items when
      * this is called, for example at least one item for the default index 0.
      */
     public long getChooseClassifyId() {
          return getItem(index).getId();
     }

     public int getChooseIndex() {
          return index;
     }

     @Override
     public View getView(int pos, View view, ViewGroup viewGroup) {
          CurriculumClassifyModel model = getItem(pos);
          ViewHolder holder;
          if(view == null) {
               holder = new ViewHolder();
               view = LayoutInflater.from(mContext).inflate(R.layout.classify_item, null);
               holder.nameText = (TextView) view.findViewById(R.id.name);
               view.setTag(holder);
          } else {
               holder = (ViewHolder) view.getTag();
          }

          holder.nameText.setText(model.getName());
          // Each branch sets both background and text color, since a recycled row may have been
          // the highlighted one before.
          if(index == pos) {
               holder.nameText.setBackgroundResource(R.drawable.but_ke_fl);
               holder.nameText.setTextColor(mContext.getResources().getColor(R.color.white));
          } else {
               holder.nameText.setBackgroundResource(mContext.getResources().getColor(R.color.transparent));
               holder.nameText.setTextColor(mContext.getResources().getColor(R.color.train_classify));
          }
          return view;
     }

     private class ViewHolder {
          TextView nameText;
     }
}
