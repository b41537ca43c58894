/*
 * Renders the list of group types offered when creating a group. Each CreateGroupModel row gets an
 * icon chosen from its ring type string, plus a title and a description. Each row caches its views
 * in a ViewHolder stored as its tag, so recycled rows skip the view lookups. getView gets or
 * builds the row, then initData binds the model's values to those cached views.
 */
package com.norlatro.zhimaiquan.ui.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.CreateGroupModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.ui.view.RoundnessImageView;
import com.norlatro.zhimaiquan.util.StringUtil;

public class CreateGroupAdapter extends AbsListAdapter<CreateGroupModel>{

    public CreateGroupAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the root layout params from the XML are not applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.create_group_item, null);
            initView(holder, view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        initData(holder, getItem(pos));
        return view;
    }

    private class ViewHolder {
        RoundnessImageView iconImg;
        TextView nameText;
        TextView numText;
    }
    
    private void initView(ViewHolder holder, View view) {
        holder.iconImg = (RoundnessImageView) view.findViewById(R.id.icon);
        holder.nameText = (TextView) view.findViewById(R.id.name);
        holder.numText = (TextView) view.findViewById(R.id.num);
    }
    
    private void initData(ViewHolder holder, CreateGroupModel model) {
        // Four ring type strings each map to their own icon. Any other value leaves the icon
        // unchanged, so a recycled row keeps the previous row's icon.
        if(StringUtil.equals("colleague", model.getRingType())){
            holder.iconImg.setImageResource(R.drawable.ico_im_tsqz);
        }else if(StringUtil.equals("classmate", model.getRingType())){
            holder.iconImg.setImageResource(R.drawable.ico_im_txqz);
        }else if(StringUtil.equals("business", model.getRingType())){
            holder.iconImg.setImageResource(R.drawable.ico_im_thqz);
        }else if(StringUtil.equals("friend", model.getRingType())){
            holder.iconImg.setImageResource(R.drawable.ico_im_pyqz);
        }
        holder.nameText.setText(model.getRingCreateTitle());
        holder.numText.setText(model.getRingCreateDesc());
    }
}
