/*
 * Binds one reward ledger entry per list row: the operation type and time, the running balance
 * after a currency icon string, and the signed change amount. getView either reuses a recycled row
 * through its tagged ViewHolder or inflates a new one and caches its views. It then hands the item
 * at that position to initData. The first character of the change string picks the color, and
 * getIsGold decides whether a coin image or the 元 suffix marks the amount.
 */
package com.norlatro.zhimaiquan.ui.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.RewardDetailItemModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;

public class MoneyRewardDetailAdapter extends AbsListAdapter<RewardDetailItemModel> {

    public MoneyRewardDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // item may be null, and initData then sets nothing, so a reused row keeps what it last
        // showed.
        RewardDetailItemModel item = getItem(position);
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.money_rewrad_detail_item, null);
            vh.nameText = (TextView) convertView.findViewById(R.id.name);
            vh.timeText = (TextView) convertView.findViewById(R.id.time);
            vh.balanceText = (TextView) convertView.findViewById(R.id.balance);
            vh.rewardText = (TextView) convertView.findViewById(R.id.reward);
            vh.coinImg = (ImageView) convertView.findViewById(R.id.coin_img);
            convertView.setTag(vh);
        } else {
            // The tag set at inflation holds this row's ViewHolder, so the cast matches every row
            // this adapter produced.
            vh = (ViewHolder) convertView.getTag();
        }
        initData(vh, item);
        return convertView;
    }

    private void initData(ViewHolder vh, RewardDetailItemModel model) {
        if (null != model) {
            vh.nameText.setText(model.getOperType());
            vh.timeText.setText(model.getOperTime());
            // Example: a total balance of "12.50" shows as the money_icon string, a space, then
            // "12.50".
            vh.balanceText.setText(mContext.getString(R.string.money_icon) + " " + model.getTotalBalance());

            // getChangeAmount must be non-null here because startsWith is called on it directly.
            // Only a leading "+" gives green; "-5" or "0" take red.
            if (model.getChangeAmount().startsWith("+")) {
                vh.rewardText.setTextColor(mContext.getResources().getColor(R.color.green));
            } else {
                vh.rewardText.setTextColor(mContext.getResources().getColor(R.color.red));
            }
            // getIsGold returns a boxed number, so it must be non-null for intValue. A value of 1
            // shows the coin and the bare amount; any other value hides the coin and appends 元, so
            // "+20" becomes "+20元".
            if (model.getIsGold().intValue() == 1) {
                vh.coinImg.setVisibility(View.VISIBLE);
                vh.rewardText.setText(model.getChangeAmount());
            } else {
                vh.coinImg.setVisibility(View.GONE);
                vh.rewardText.setText(model.getChangeAmount() + "元");
            }
        }
    }

    /**
     * Caches the row's views so findViewById runs once per inflated row rather than on every bind.
     */
    private class ViewHolder {
        private TextView nameText;
        private TextView timeText;
        private TextView rewardText;
        private ImageView coinImg;
        private TextView balanceText;
    }
}
