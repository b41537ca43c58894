/*
 * Binds bank items to rows of the choose_bank_item layout and marks the row whose code matches the
 * current bank code. setCurrentBankCode and setIsEnterprise only store state. That state takes
 * effect the next time rows are bound, because neither method sends a change notification. The
 * icon comes from one of two sources, picked by the enterprise flag.
 */
package com.norlatro.zhimaiquan.ui.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.BankModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.util.AppUtils;
import com.norlatro.zhimaiquan.util.StringUtil;

public class ChooseBankCardAdapter extends AbsListAdapter<BankModel> {

    /**
     * The code of the chosen bank, compared with each item's code. It stays null until
     * setCurrentBankCode is called.
     */
    private String code;
    /**
     * This is a one-way switch: setIsEnterprise turns it on, and nothing here turns it back off.
     */
    private boolean isEnterprise = false;

    public ChooseBankCardAdapter(Context context) {
        super(context);
    }

    public void setCurrentBankCode(String code) {
        this.code = code;
    }

    public void setIsEnterprise() {
        isEnterprise = true;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        final BankModel model = getItem(pos);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.choose_bank_item, null);
            viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.layout);
            viewHolder.iconImg = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.name);
            viewHolder.selectImg = (ImageView) convertView.findViewById(R.id.select_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        initData(viewHolder, model);

        return convertView;
    }

    private void initData(ViewHolder holder, BankModel model) {
        if (!isEnterprise) {
            // AppUtils maps the code to an icon in the default case.
            holder.iconImg.setImageResource(AppUtils.getBankIconResId(model.getCode()));
        } else {
            // The enterprise case builds the drawable name at runtime. For example, code "abc"
            // looks up ico_bank_abc in this package. getIdentifier returns 0 when no drawable has
            // that name.
            holder.iconImg.setImageResource(mContext.getResources().getIdentifier("ico_bank_" + model.getCode(), "drawable", mContext.getPackageName()));
        }
        holder.nameText.setText(model.getName());
        // The matching row gets the yellow frame and the check image. All other rows get the white
        // frame with the check hidden. Both branches are set because rows are recycled.
        if (StringUtil.equals(code, model.getCode())) {
            holder.itemLayout.setBackgroundResource(R.drawable.yellow_frame_corner_2dp);
            holder.selectImg.setVisibility(View.VISIBLE);
        } else {
            holder.itemLayout.setBackgroundResource(R.drawable.white_frame_corner_2dp);
            holder.selectImg.setVisibility(View.GONE);
        }
    }

    private class ViewHolder {
        RelativeLayout itemLayout;
        ImageView iconImg;
        TextView nameText;
        ImageView selectImg;
    }

}
