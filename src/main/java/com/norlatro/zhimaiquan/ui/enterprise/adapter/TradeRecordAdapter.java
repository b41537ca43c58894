/*
 * Shows account transaction records (TradeRecordModel) as trade_record_item rows, reusing a tagged
 * ViewHolder for each recycled row. initData turns the numeric transaction type into a label,
 * copies the status and time, and colours the signed amount by its sign mark.
 */
package com.norlatro.zhimaiquan.ui.enterprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.TradeRecordModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.util.StringUtil;

public class TradeRecordAdapter extends AbsListAdapter<TradeRecordModel> {

	public TradeRecordAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.trade_record_item, null);
			initView(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		initData(holder, position);
		return convertView;
	}

	private class ViewHolder {

		TextView nameText;
		TextView statusText;
		TextView timeText;
		TextView moneyText;
		TextView yuanText;

	}

	private void initView(View view, ViewHolder holder) {
		holder.nameText = (TextView) view.findViewById(R.id.name);
		holder.statusText = (TextView) view.findViewById(R.id.status);
		holder.timeText = (TextView) view.findViewById(R.id.time);
		holder.moneyText = (TextView) view.findViewById(R.id.money);
		holder.yuanText = (TextView) view.findViewById(R.id.yuan);
	}

	private void initData(ViewHolder holder, int position) {
		TradeRecordModel model = getItem(position);
		int type = model.getTransType();
		String typeName = "";
		// Type 1 is labelled a top-up, 2 a withdrawal with a 2.00 yuan fee, 3 a bounty prefixed by
		// getGetReward, 6 a published reward post and 7 a refunded bounty. Types 4, 5 and any
		// other value leave the label empty.
		if(type == 1){
			typeName = "充值";
		}else if(type == 2){
			typeName = "提现(含手续费2.00元)";
		}else if(type == 3){
			boolean isVip = model.isVip();
			// VIP records say the service fee is waived; others say the amount includes a 15%
			// service fee. The text is fixed, and no fee is computed here.
			if(isVip){
				typeName = model.getGetReward()+"-悬赏金(VIP免收服务费)";
			}else{
				typeName = model.getGetReward()+"-悬赏金(含15%服务费)";
			}
		}else if(type == 6){
			typeName = "成功发布悬赏职位";
		}else if(type == 7){
			typeName = "退还赏金";
		}
		holder.nameText.setText(typeName);
		holder.statusText.setText(model.getStatusName());
		holder.timeText.setText(model.getOperationTime());
		// Only a mark equal to "+" turns the amount and its currency unit green. Any other mark,
		// such as "-", uses red1.
		if(StringUtil.equals("+", model.getAmountMark())){
			holder.moneyText.setTextColor(mContext.getResources().getColor(R.color.green));
			holder.yuanText.setTextColor(mContext.getResources().getColor(R.color.green));
		}else{
			holder.moneyText.setTextColor(mContext.getResources().getColor(R.color.red1));
			holder.yuanText.setTextColor(mContext.getResources().getColor(R.color.red1));
		}
		// The mark is prefixed directly to the amount, so mark "+" and amount 100 display as
		// "+100".
		holder.moneyText.setText(model.getAmountMark()+model.getAmount());
	}
}
