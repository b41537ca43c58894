/*
 * Shows what an enterprise will pay for a reward post or a complaint payment, checks it against
 * the account balance, and sends the payment. Every onResume fetches the balance, and its callback
 * passes the result to initData. initData computes the reward from the post model, adds a 15%
 * service charge for non-VIP accounts, and enables or greys out the pay button. The pay button
 * sends either the release request or the complaint-pay request, chosen by the type extra. Each
 * callback then opens the matching result screen and finishes this one.
 */
package com.norlatro.zhimaiquan.ui.enterprise;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.BalanceModel;
import com.norlatro.zhimaiquan.model.PostPayInfoModel;
import com.norlatro.zhimaiquan.model.ReleasePostModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.util.SharedPreferenceUtils;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.text.DecimalFormat;

/**
 * 支付赏金界面
 *
 */
public class PayRewardActivity extends BaseActivity implements View.OnClickListener {
	public static final int TYPE_RELEASE   = 0;//发布赏金帖
	public static final int TYPE_COMPLAINT_PAY = 1;//投诉悬赏金额
	
	/**
	 * Holds TYPE_RELEASE or TYPE_COMPLAINT_PAY. onClick sends releaseRequest only for TYPE_RELEASE
	 * and sends payRequest for any other value.
	 */
	public static final String KEY_TYPE = "type";
	
	/**
	 * Carries a serializable ReleasePostModel. initData reads its bounty and people count for both
	 * types, so callers must supply it even for complaint payments.
	 */
	public static final String KEY_INFO = "info";
	/**
	 * Read only by payRequest.
	 */
	public static final String KEY_DELIVERY_ID = "delivery_id";

	private TextView mRewardText;
	private TextView mServiceChargeText;
	private TextView mTotalMoneyText;
	private TextView mBalanceText;
	private TextView mRechargeText;
	private TextView mRechargeTipText;
	private Button mConfirmBtn;

	private ReleasePostModel mData;
	private int type;
	private long deliveryId;
	/**
	 * Taken from the latest balance response and forwarded to the result screens. It stays false
	 * until a balance has arrived.
	 */
	private boolean isVip;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_reward);
		init();
		setTitleContent("支付赏金");
		mData = (ReleasePostModel) getIntent().getSerializableExtra(KEY_INFO);
		
		setRightImageRes(R.drawable.ico_copm_tip);
		
		// A missing type defaults to the release path.
		type = getIntent().getIntExtra(KEY_TYPE, TYPE_RELEASE);
		// A missing delivery id becomes -1, and payRequest sends that value unchanged.
		deliveryId = getIntent().getLongExtra(KEY_DELIVERY_ID, -1);
		if(type == TYPE_RELEASE){
			// The flag defaults to true and is cleared only after a successful release. Until
			// then, the tip dialog opens every time this screen opens for a release.
			boolean isFirst = SharedPreferenceUtils.getSharedPreferences("first_pay_post", this, true);
			if (isFirst) {
				showPayDialog();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refetching on each resume means that returning from RechargeActivity recomputes the
		// totals and the button state with the new balance.
		balanceRequest();
	}

	@Override
	public void initView() {
		mRewardText = (TextView) findViewById(R.id.reward);
		mServiceChargeText = (TextView) findViewById(R.id.service_money);
		mTotalMoneyText = (TextView) findViewById(R.id.total);
		mBalanceText = (TextView) findViewById(R.id.balance);
		mRechargeText = (TextView) findViewById(R.id.recharge);
		mRechargeTipText = (TextView) findViewById(R.id.recharge_tip);
		
		mConfirmBtn = (Button) findViewById(R.id.pay_btn);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mRightImg.setOnClickListener(this);
		mRechargeText.setOnClickListener(this);
		mConfirmBtn.setOnClickListener(this);
	}

	@Override
	public void onResult(final int action, final ResponseData data) {
		
	}
	
	@Override
	public void onClick(final View v) {
		switch(v.getId()){
		case R.id.recharge:
			startActivity(new Intent(this, RechargeActivity.class));
			break;
		case R.id.pay_btn:
			if(type == TYPE_RELEASE){
				releaseRequest();
			}else {
				payRequest();
			}
			break;
		case R.id.right_img:
			showPayDialog();
			break;
		case R.id.left_btn:
			finish();
			break;
		}
	}
	
	private void initData(final BalanceModel model){
		DecimalFormat df = new DecimalFormat("0.00");
		// Bounty and people count are strings parsed as doubles, so a non-numeric value throws
		// NumberFormatException. For example, bounty "200" and people "3" give a reward of 600.
		double reward = Double.parseDouble(mData.getBounty()) * Double.parseDouble(mData.getPeopleNum());
		double balance = model.getBalance();
		mRewardText.setText(df.format(reward) + "元");
		isVip = model.isVip();
		
		double total;
		if(!model.isVip()){
			// With a reward of 600, the service charge is 90 and the total is 690.
			double service = reward * 0.15;
			total = reward * 1.15;
			mServiceChargeText.setText(df.format(service) + "元（赏金的15%）");
			mTotalMoneyText.setText(df.format(total) + "元");
			
			// The tip fills two placeholders: how far the balance is below 3000, and the service
			// charge. For example, a balance of 1000 and a reward of 600 give "2000.00" and
			// "90.00".
			String tip = String.format(getResources().getString(R.string.no_vip_tip), df.format(3000 - balance), df.format(0.15d*reward));
			// The colored span runs from two characters after "立即" up to, but not including, the
			// last character. If "立即" is absent, indexOf returns -1 and the span starts at index
			// 1.
			mRechargeTipText.setText(StringUtil.setSpan(this, tip, R.color.salary, tip.indexOf("立即") + 2, tip.length() - 1));
		}else {
			// VIP accounts pay the bare reward. The tip below still quotes the 15% charge they are
			// spared.
			total = reward;
			mServiceChargeText.setText("0.00元（VIP免收服务费）");
			mTotalMoneyText.setText(df.format(total) + "元");
			

			String tip = String.format(getResources().getString(R.string.vip_tip), df.format(0.15d*reward));
			mRechargeTipText.setText(StringUtil.setSpan(this, tip, R.color.salary, tip.indexOf("立即") + 2, tip.length() - 1));
		}

		// A total equal to the balance counts as affordable. Making the button non-clickable stops
		// onClick from firing until a later balance refresh re-enables it.
		if(total > balance){
			mBalanceText.setText(df.format(model.getBalance()) + "元（余额不足）");
			mConfirmBtn.setBackgroundResource(R.drawable.btn_gray_selector);
			mConfirmBtn.setClickable(false);
		}else {
			mBalanceText.setText(df.format(model.getBalance()) + "元");
			mConfirmBtn.setBackgroundResource(R.drawable.btn_orange_selector2);
			mConfirmBtn.setClickable(true);
		}
		
	}

	private void releaseRequest(){
		showLoadingDialog();
		// Round-trips the model through JSON to get a JSONObject of its serialized properties,
		// which becomes the request body.
		JSONObject request = JSON.parseObject(JSON.toJSONString(mData));

		HttpRequestManager.sendRequest(HttpRequestURL.INSERT_POST_URL, request, releaseCallBack, String.class);
	}
	
	private void balanceRequest(){
		showLoadingDialog();
		HttpRequestManager.sendRequest(HttpRequestURL.BALANCE_URL, new JSONObject(), balanceCallBack, BalanceModel.class);
		
	}
	
	private void showPayDialog(){
		// Both the close icon and the button only dismiss the dialog, so it is purely
		// informational.
		final Dialog dialog = new Dialog(PayRewardActivity.this, R.style.alert_dialog);
		dialog.setContentView(R.layout.pay_tip_dialog);
		ImageView closeImg = (ImageView) dialog.findViewById(R.id.close_img);
		Button btn = (Button) dialog.findViewById(R.id.btn);
		closeImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				dialog.dismiss();
			}
		});
		
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	private void payRequest(){
		showLoadingDialog();
		JSONObject request = new JSONObject();
		request.put("deliveryId", deliveryId);

		HttpRequestManager.sendRequest(HttpRequestURL.BE_COMPLAINT_PAY_URL, request, payCallBack, PostPayInfoModel.class);
	}
	
	/**
	 * A success result carries the post and the VIP flag, and a failure result carries the error
	 * text. This screen finishes either way.
	 */
	private void toResult(final boolean isSuccess, final String errorMsg){
		// Both branches start the result screen before finish(), so this screen leaves the back
		// stack whatever the outcome.
		Intent intent = new Intent(this, ReleasePostResultActivity.class);
		if(isSuccess){
			intent.putExtra("result", ReleasePostResultActivity.TYPE_SUCCESS);
			intent.putExtra("info", mData);
			intent.putExtra("is_vip", isVip);
			startActivity(intent);
		}else {
			intent.putExtra("result", ReleasePostResultActivity.TYPE_FAIL);
			intent.putExtra("error_msg", errorMsg);
			startActivity(intent);
		}
		finish();
	}
	
	/**
	 * Mirrors toResult, but targets ComplaintPayResultActivity.
	 */
	private void toPayResult(final boolean isSuccess, final String errorMsg){
		Intent intent = new Intent(this, ComplaintPayResultActivity.class);
		if(isSuccess){
			intent.putExtra("result", ComplaintPayResultActivity.TYPE_SUCCESS);
			intent.putExtra("info", mData);
			intent.putExtra("is_vip", isVip);
			startActivity(intent);
		}else {
			intent.putExtra("result", ComplaintPayResultActivity.TYPE_FAIL);
			intent.putExtra("error_msg", errorMsg);
			startActivity(intent);
		}
		finish();
	}
	
	private HttpRequestCallBack<String> releaseCallBack = new HttpRequestCallBack<String>() {

		@Override
		public void onRequestSuccess(final String response, final boolean cached) {
			dismissLoadingDialog();
			// Closes the posting form through its static instance, so going back after a
			// successful release does not return to it. This requires ReleasePostActivity to have
			// set mInstance.
			ReleasePostActivity.mInstance.finish();
			// Clearing the first-pay flag stops onCreate from showing the tip dialog on later
			// releases.
			SharedPreferenceUtils.setSharedPreferences("first_pay_post", false, PayRewardActivity.this);
			toResult(true, "");
		}

		@Override
		public void onRequestFailed(final VolleyError error) {
			dismissLoadingDialog();
			toResult(false, getErrorMsg(error));
		}
	};
		
	private HttpRequestCallBack<BalanceModel> balanceCallBack = new HttpRequestCallBack<BalanceModel>() {

		@Override
		public void onRequestSuccess(final BalanceModel response, final boolean cached) {
			dismissLoadingDialog();
			// A null response leaves the amounts unfilled and the pay button in its layout state.
			if(response != null){
				initData(response);
			}
		}

		@Override
		public void onRequestFailed(final VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	
	};
	
	private HttpRequestCallBack<PostPayInfoModel> payCallBack = new HttpRequestCallBack<PostPayInfoModel>() {

		@Override
		public void onRequestSuccess(final PostPayInfoModel response, final boolean cached) {
			dismissLoadingDialog();
			// The PostPayInfoModel response is not read; only success or failure decides which
			// result screen opens.
			toPayResult(true, "");
		}

		@Override
		public void onRequestFailed(final VolleyError error) {
			dismissLoadingDialog();
			toPayResult(false, getErrorMsg(error));
		}
	
	};
}
