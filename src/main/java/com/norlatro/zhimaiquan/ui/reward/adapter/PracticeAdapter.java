/*
 * Binds each PracticeModel to a row that shows its name and its practice count. Rows are recycled
 * through a ViewHolder kept in the view tag, and every bind rewrites both text views so no old
 * values remain.
 */
package com.norlatro.zhimaiquan.ui.reward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.PracticeModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;

public class PracticeAdapter extends AbsListAdapter<PracticeModel>{

    public PracticeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        PracticeModel model = getItem(pos);
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.practice_item, null);
            initView(viewHolder, view);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }
        
        initData(viewHolder, model);
        return view;
    }
    
    private void initView(ViewHolder viewHolder, View view){
        viewHolder.nameText = (TextView) view.findViewById(R.id.name);
        viewHolder.numText = (TextView) view.findViewById(R.id.num);
    }
    
    private void initData(ViewHolder viewHolder , PracticeModel model){
        viewHolder.nameText.setText(model.getName());
        
        // The count is turned into text with a fixed suffix appended, so a count of 5 shows as 5
        // followed by that suffix; the string concatenation also keeps setText from treating the
        // int as a resource id.
        viewHolder.numText.setText(model.getPracticeNum() + "条");
    }
    
    private class ViewHolder{
        TextView nameText ;
        TextView numText ;
    }

}
