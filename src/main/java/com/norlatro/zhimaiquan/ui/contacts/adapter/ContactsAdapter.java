/*
 * Renders the fixed entries of the contacts home list, one ContactsItemModel per row, with a
 * ViewHolder cached in each row's tag. The item's type, 1 to 5, selects the icon, and type 1 can
 * also show a new-feature marker read from shared preferences. Type 4 rows show a rank change with
 * an up or down arrow in place of a count. Other types show a count in parentheses when it is
 * positive. Items flagged as first show a section title above them.
 */
package com.norlatro.zhimaiquan.ui.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.ContactsItemModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.ui.view.RoundImageView;
import com.norlatro.zhimaiquan.util.SharedPreferenceUtils;

public class ContactsAdapter extends AbsListAdapter<ContactsItemModel> {

    public ContactsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the root layout params from the XML are not applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.contacts_item, null);
            initView(holder, view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        initData(holder, getItem(pos));
        return view;
    }

    private class ViewHolder {
        TextView titleText;
        ImageView newTipImg;
        RoundImageView headerImg;
        TextView nameText;
        TextView numText;
        LinearLayout rankLayout;
        ImageView rankStatusImg;
        TextView rankNumText;
        ImageView arrowImg;
    }

    private void initView(ViewHolder holder, View view) {
        holder.titleText = (TextView) view.findViewById(R.id.title);
        holder.newTipImg = (ImageView) view.findViewById(R.id.new_icon);
        holder.headerImg = (RoundImageView) view.findViewById(R.id.header);
        holder.nameText = (TextView) view.findViewById(R.id.name);
        holder.numText = (TextView) view.findViewById(R.id.num);
        holder.rankLayout = (LinearLayout) view.findViewById(R.id.ranking_layout);
        holder.rankStatusImg = (ImageView) view.findViewById(R.id.ranking_status);
        holder.rankNumText = (TextView) view.findViewById(R.id.ranking_status_num);
        holder.arrowImg = (ImageView) view.findViewById(R.id.arrow);
    }

    private void initData(ViewHolder holder, ContactsItemModel model) {
        // Only type 5 sets the title text. For other types the title view keeps its layout text,
        // or the text left from a recycled row.
        if (model.isFirst()) {
            holder.titleText.setVisibility(View.VISIBLE);
            if (model.getType() == 5) {
                holder.titleText.setText("服务");
            }
        } else {
            holder.titleText.setVisibility(View.GONE);
        }

        // Types outside 1 to 5 keep the default icon.
        int headResId = R.drawable.ico_im_default;
        // The marker is hidden first because rows are recycled, and only the type 1 branch may
        // show it again.
        holder.newTipImg.setVisibility(View.GONE);
        switch (model.getType()) {
            case 1:
                headResId = R.drawable.ico_im_myqz;
                // The preference defaults to true, so the marker shows until "group_first_use" is
                // stored as false.
                boolean first = SharedPreferenceUtils.getSharedPreferences("group_first_use", mContext, true);
                if (first) {
                    holder.newTipImg.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                headResId = R.drawable.ico_im_myf;
                break;
            case 3:
                headResId = R.drawable.ico_im_2drm;
                break;
            case 4:
                headResId = R.drawable.ico_im_rmph;
                break;
            case 5:
                headResId = R.drawable.ico_im_xms;
                break;

            default:
                break;
        }

        holder.headerImg.setImageResource(headResId);
        holder.nameText.setText(model.getName());

        if (model.getType() == 4) { //人脉排行特殊处理
            holder.rankLayout.setVisibility(View.VISIBLE);
            holder.numText.setVisibility(View.GONE);
            // A zero or positive count shows the up arrow and a negative count shows the down
            // arrow. The number shown is always the absolute value, so -3 shows a down arrow with
            // "3", and 0 shows an up arrow with "0".
            if (model.getCount() >= 0) {
                holder.rankStatusImg.setImageResource(R.drawable.ico_im_up);
                holder.rankNumText.setTextColor(mContext.getResources().getColor(R.color.rank_up));
            } else {
                holder.rankStatusImg.setImageResource(R.drawable.ico_im_down);
                holder.rankNumText.setTextColor(mContext.getResources().getColor(R.color.rank_down));
            }
            holder.rankNumText.setText(String.valueOf(Math.abs(model.getCount())));
        } else {
            holder.rankLayout.setVisibility(View.GONE);
            holder.numText.setVisibility(View.VISIBLE);
            // A count of 7 shows "（7）". Zero or a negative count clears the text so a recycled row
            // shows nothing.
            if (model.getCount() > 0) {
                holder.numText.setText("（" + model.getCount() + "）");
            } else {
                holder.numText.setText("");
            }
        }
    }

}
