/*
 * Shows saved bank cards as list rows. The background, bank name and icon come from AppUtils
 * lookups keyed by each item's bank code, and the card number is shown as given. getView inflates
 * bank_card_item only when no recycled row is supplied and caches its views in a tagged
 * ViewHolder. Every row, new or reused, is then rebound through initData.
 */
package com.norlatro.zhimaiquan.ui.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.BankListItemModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.util.AppUtils;

public class MyBankCardAdapter extends AbsListAdapter<BankListItemModel> {
    public MyBankCardAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {
        BankListItemModel item = getItem(pos);
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bank_card_item, null);
            vh.bankLayout = (LinearLayout) convertView.findViewById(R.id.bank_layout);
            vh.bankNameText = (TextView) convertView.findViewById(R.id.bank_name);
            vh.iconImg = (ImageView) convertView.findViewById(R.id.bank_ico);
            vh.bankCardText = (TextView) convertView.findViewById(R.id.bank_card);
            vh.bankCardTypeText = (TextView) convertView.findViewById(R.id.bank_card_type);
            convertView.setTag(vh);
        } else {
            // A recycled row already carries its holder as its tag, so no lookups run again.
            vh = (ViewHolder) convertView.getTag();
        }
        initData(vh, item);
        return convertView;
    }

    /**
     * item must be non-null, since every line reads it without a check. The same bank code feeds
     * all three AppUtils lookups, so background, name and icon come from one code.
     */
    private void initData(ViewHolder vh, BankListItemModel item) {
        vh.bankLayout.setBackgroundResource(AppUtils.getBankBgResId(item.getBankCode()));
        vh.bankNameText.setText(AppUtils.getBankName(item.getBankCode()));
        vh.iconImg.setImageResource(AppUtils.getBankIconResId(item.getBankCode()));
        vh.bankCardText.setText(item.getCardNumber());
    }

    /**
     * Caches the row's views so each reuse skips findViewById; the tag set in getView ties one
     * holder to one row view.
     */
    private class ViewHolder {
        LinearLayout bankLayout;
        TextView bankNameText;
        ImageView iconImg;
        TextView bankCardText;
        TextView bankCardTypeText;
    }
}
