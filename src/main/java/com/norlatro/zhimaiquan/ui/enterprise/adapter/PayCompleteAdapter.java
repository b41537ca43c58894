/*
 * Binds each completed-payment record, a PayCompleteModel with its nested PayDetailModel, to a
 * pay_item row in a list. getView inflates a row and caches its child views in a ViewHolder only
 * when the list passes no recycled view; otherwise it reuses the holder stored in the view's tag.
 * initData then writes the item at that position into the cached views. Money amounts go through
 * one shared two-decimal formatter. The invoice link calls back into HasEntryActivity, so the
 * click only works when the adapter's Context is that activity.
 */
package com.norlatro.zhimaiquan.ui.enterprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.model.PayCompleteModel;
import com.norlatro.zhimaiquan.model.PayDetailModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.ui.enterprise.HasEntryActivity;
import com.norlatro.zhimaiquan.ui.view.RoundnessImageView;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.text.DecimalFormat;

public class PayCompleteAdapter extends AbsListAdapter<PayCompleteModel> {

	/**
	 * Shared by every row. The pattern "0.00" keeps at least one integer digit and exactly two
	 * decimals, so 3 becomes "3.00" and 0.5 becomes "0.50".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");

	public PayCompleteAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no recycled row is available. The holder built here is stored
		// as the view's tag, so later binds of this row skip the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.pay_item, null);
			initView(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		initData(holder, position);
		return convertView;
	}

	/**
	 * One instance lives on each inflated row and is rebound to different items as the list
	 * scrolls, so initData must reset any view state it changes.
	 */
	private class ViewHolder {

		TextView postNameText;
		TextView timeText;
		TextView matchText;
		RoundnessImageView headerImg;
		ImageView headerBgImg;
		ImageView validationImg;
		TextView updateText;
		TextView baseInfoText;
		TextView companyText;
		TextView schoolText;
		TextView invoiceText;

		ImageView payIconImg;
		TextView payText;
		TextView payTimeText;
		TextView candidatePeopleText;
		TextView recommendPeopleText;
		TextView serviceMoneyText;
	}

	private void initView(View view, ViewHolder holder) {
		holder.postNameText = (TextView) view.findViewById(R.id.post);
		holder.timeText = (TextView) view.findViewById(R.id.time);
		holder.matchText = (TextView) view.findViewById(R.id.match);
		holder.headerImg = (RoundnessImageView) view.findViewById(R.id.header);
		holder.headerBgImg = (ImageView) view.findViewById(R.id.header_bg);
		holder.validationImg = (ImageView) view.findViewById(R.id.validation_img);
		holder.updateText = (TextView) view.findViewById(R.id.update);
		holder.baseInfoText = (TextView) view.findViewById(R.id.base_info);
		holder.companyText = (TextView) view.findViewById(R.id.company);
		holder.schoolText = (TextView) view.findViewById(R.id.education);
		holder.invoiceText = (TextView) view.findViewById(R.id.invoice);
		holder.payIconImg = (ImageView) view.findViewById(R.id.ico);
		holder.payText = (TextView) view.findViewById(R.id.pay);
		holder.payTimeText = (TextView) view.findViewById(R.id.pay_time);
		holder.candidatePeopleText = (TextView) view.findViewById(R.id.candidate_people);
		holder.recommendPeopleText = (TextView) view.findViewById(R.id.recommend_people);
		holder.serviceMoneyText = (TextView) view.findViewById(R.id.service_money);

	}

	private void initData(final ViewHolder holder, final int position) {
		PayCompleteModel model = getItem(position);
		// detail is dereferenced for every amount below, so each item must carry a non-null
		// PayDetailDto.
		final PayDetailModel detail = model.getPayDetailDto();

		// 设置头像
		if (!StringUtil.isNullOrEmpty(model.getPhotoUrl())) {
			ImageLoadManager.getInstance().loadImage(holder.headerImg, model.getPhotoUrl(), R.drawable.pic_mine_head1);
		} else {
			// The default head image is set explicitly when there is no photo URL, so a recycled
			// row does not keep the previous item's photo.
			holder.headerImg.setImageResource(R.drawable.pic_mine_head1);
		}

		holder.postNameText.setText(model.getJobName());
		// 设置入职时间
		holder.timeText.setText("入职日期：" + model.getEntryTime());

		// Any status other than 10 shows a visible "投诉成功" (complaint succeeded) badge and uses the
		// complaint colour and icon; status 10 hides the badge. Both branches set the same views,
		// so a recycled row is fully overwritten.
		if (model.getComplainStatus() != 10) {
			holder.matchText.setVisibility(View.VISIBLE);
			holder.matchText.setBackgroundResource(R.drawable.bg_copm_tousu);
			holder.matchText.setText("投诉成功");
			holder.payText.setTextColor(mContext.getResources().getColor(R.color.complaint_success));
			// 设置图标
			holder.payIconImg.setImageResource(R.drawable.ico_copm_ts);
		} else {
			holder.matchText.setVisibility(View.GONE);
			holder.matchText.setBackgroundResource(R.drawable.bg_copm_day);
			holder.matchText.setText("入职满14天");
			holder.payText.setTextColor(mContext.getResources().getColor(R.color.salary2));
			// 设置图标
			holder.payIconImg.setImageResource(R.drawable.ico_copm_cgls);
		}

		// Gender 1 renders as "男" and any other value as "女". For example, an age of 28 gives "...
		// / 男 / 28岁 / <city>".
		holder.baseInfoText.setText(model.getName() + " / " + (model.getGender() == 1 ? "男" : "女") + " / " + model.getAge() + "岁" + " / " + model.getCityName());
		holder.companyText.setText(model.getPositionName() + " · " + model.getCompanyName());
		holder.schoolText.setText(model.getEducationName() + " · " + model.getSchoolName() + " · " + model.getSpecialty());
		// 设置交易详情
		holder.payText.setText(String.format(mContext.getString(R.string.pay_complete_tip), df.format(detail.getRewardAmount()), df.format(detail.getServiceFee())));
		holder.payTimeText.setText(String.format(mContext.getString(R.string.pay_time), detail.getPayTime()));
		holder.candidatePeopleText.setText(String.format(mContext.getString(R.string.wait_user), detail.getUserName(), df.format(detail.getUserRewardAmount())));
		// Without a referee name the line is hidden rather than left blank, so the row collapses
		// and no stale referee from a recycled row shows.
		if (!StringUtil.isNullOrEmpty(detail.getRefereeName())) {
			holder.recommendPeopleText.setVisibility(View.VISIBLE);
			holder.recommendPeopleText.setText(String.format(mContext.getString(R.string.recommend_user), detail.getRefereeName(), df.format(detail.getRefereeRewardAmount())));
		} else {
			holder.recommendPeopleText.setVisibility(View.GONE);
		}

		holder.serviceMoneyText.setText(String.format(mContext.getString(R.string.service_money), df.format(detail.getServiceFee())));

		String invoiceTip = "";
		// Value 0 means "request invoice", 1 "invoice mailed", 2 "request invoice again" and 3
		// "submitted". Any other isMail value leaves the invoice text empty.
		switch (model.getIsMail()) {
			case 0:
				invoiceTip = "索要发票";
				break;
			case 1:
				invoiceTip = "发票已邮寄";
				break;
			case 2:
				invoiceTip = "重新索要发票";
				break;
			case 3:
				invoiceTip = "提交成功";
				break;
		}

		// States 0 and 2 turn the invoice text into a link that passes the row position to
		// HasEntryActivity.toMailInvoice; the cast fails at click time if the Context is another
		// type. Other states clear the listener, so a recycled row cannot keep a link from an
		// earlier item.
		if (model.getIsMail() == 0 || model.getIsMail() == 2) {
			holder.invoiceText.setTextColor(mContext.getResources().getColor(R.color.salary2));
			holder.invoiceText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((HasEntryActivity) mContext).toMailInvoice(position);
				}
			});
		} else {
			holder.invoiceText.setTextColor(mContext.getResources().getColor(R.color.status));
			holder.invoiceText.setOnClickListener(null);
		}

		holder.invoiceText.setText(invoiceTip);
	}
}
