package com.norlatro.zhimaiquan.ui.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.AliPayOrderModel;
import com.norlatro.zhimaiquan.model.RechargeStatusModel;
import com.norlatro.zhimaiquan.model.UnionPayOrderModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.unionpay.UPPayAssistEx;

/**
 * 充值界面: the company account's recharge by Alipay or UnionPay. The server creates the order;
 * the payment SDK takes it; then the server is asked whether the Alipay order was paid.
 * ui.train.RechargeActivity is the same screen on the user's (course buyer's) account.
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {

	private static final int PAY_ALI = 0;
	private static final int PAY_UNION = 1;

	protected HttpRequestURL aliPayOrderUrl = HttpRequestURL.ALI_PAY_ORDER_URL;
	protected HttpRequestURL unionPayOrderUrl = HttpRequestURL.UNION_PAY_ORDER_URL;
	protected HttpRequestURL queryOrderUrl = HttpRequestURL.RECHARGE_ALIPAY_ORDER_URL;

	private EditText mMoneyEdit;
	private LinearLayout mAliPayLayout;
	private LinearLayout mUnionPayLayout;
	private ImageView mAliPayCheckImg;
	private ImageView mUnionPayCheckImg;
	private Button mRechargeBtn;

	private int payType = PAY_ALI;
	private long orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		init();
		setTitleContent("充值");
		choosePayType(PAY_ALI);
		payStatusRequest();
	}

	@Override
	public void initView() {
		mMoneyEdit = (EditText) findViewById(R.id.recharge_money);
		mAliPayLayout = (LinearLayout) findViewById(R.id.ali_pay_layout);
		mUnionPayLayout = (LinearLayout) findViewById(R.id.union_pay_layout);
		mAliPayCheckImg = (ImageView) findViewById(R.id.ali_pay_check);
		mUnionPayCheckImg = (ImageView) findViewById(R.id.union_pay_check);
		mRechargeBtn = (Button) findViewById(R.id.recharge_btn);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mAliPayLayout.setOnClickListener(this);
		mUnionPayLayout.setOnClickListener(this);
		mRechargeBtn.setOnClickListener(this);
	}

	@Override
	public void onResult(int action, ResponseData data) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.ali_pay_layout:
			choosePayType(PAY_ALI);
			break;
		case R.id.union_pay_layout:
			choosePayType(PAY_UNION);
			break;
		case R.id.recharge_btn:
			String money = mMoneyEdit.getText().toString().trim();
			double amount;
			try {
				amount = Double.parseDouble(money);
			} catch (NumberFormatException e) {
				amount = 0;
			}
			if (amount <= 0) {
				showToast("请输入充值金额");
				break;
			}
			orderRequest(money);
			break;
		}
	}

	private void choosePayType(int type) {
		payType = type;
		mAliPayCheckImg.setImageResource(type == PAY_ALI ? R.drawable.ico_im_chosed : R.drawable.ico_im_nochose);
		mUnionPayCheckImg.setImageResource(type == PAY_UNION ? R.drawable.ico_im_chosed : R.drawable.ico_im_nochose);
	}

	/**
	 * Asks which ways of paying the company has open (status 0: not open) and offers only those.
	 * The user's account (ui.train.RechargeActivity) offers both and does not ask.
	 */
	protected void payStatusRequest() {
		HttpRequestManager.sendRequest(HttpRequestURL.RECHARGE_STATUS_URL, sessionRequest(), statusCallBack, RechargeStatusModel.class);
	}

	private JSONObject sessionRequest() {
		JSONObject request = new JSONObject();
		request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		return request;
	}

	private void orderRequest(String money) {
		showLoadingDialog();
		JSONObject request = sessionRequest();
		request.put("amt", money);
		if (payType == PAY_ALI) {
			HttpRequestManager.sendRequest(aliPayOrderUrl, request, aliOrderCallBack, AliPayOrderModel.class);
		} else {
			HttpRequestManager.sendRequest(unionPayOrderUrl, request, unionOrderCallBack, UnionPayOrderModel.class);
		}
	}

	/**
	 * Hands the order to Alipay off the main thread, as its PayTask blocks, then asks the server
	 * how the order stands: the server, not the SDK's answer, says whether it was paid.
	 */
	private void aliPay(final AliPayOrderModel order, final String money) {
		orderId = order.getOrderId();
		final String orderInfo = "out_trade_no=" + order.getOrderId() + "&subject=" + order.getSubject()
				+ "&body=" + order.getBody() + "&total_fee=" + money + "&notify_url=" + order.getAlipayNotifyUrl();
		new Thread(new Runnable() {

			@Override
			public void run() {
				new PayTask(RechargeActivity.this).pay(orderInfo, true);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						queryOrderRequest();
					}
				});
			}
		}).start();
	}

	private void queryOrderRequest() {
		showLoadingDialog();
		JSONObject request = sessionRequest();
		request.put("orderId", orderId);
		HttpRequestManager.sendRequest(queryOrderUrl, request, queryCallBack, String.class);
	}

	private void rechargeSuccess() {
		showToast("充值成功");
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * UnionPay's control answers here with "pay_result": success, fail or cancel.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String result = data == null ? null : data.getStringExtra("pay_result");
		if ("success".equalsIgnoreCase(result)) {
			rechargeSuccess();
		} else if ("cancel".equalsIgnoreCase(result)) {
			showToast("已取消支付");
		} else if (result != null) {
			showToast("支付失败");
		}
	}

	private HttpRequestCallBack<RechargeStatusModel> statusCallBack = new HttpRequestCallBack<RechargeStatusModel>() {

		@Override
		public void onRequestSuccess(RechargeStatusModel response, boolean cached) {
			if (response != null) {
				mAliPayLayout.setVisibility(response.getAliPayStatus() == 0 ? View.GONE : View.VISIBLE);
				mUnionPayLayout.setVisibility(response.getUnionPayStatus() == 0 ? View.GONE : View.VISIBLE);
				choosePayType(response.getAliPayStatus() == 0 ? PAY_UNION : PAY_ALI);
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			showErrorMsg(error);
		}
	};

	private HttpRequestCallBack<AliPayOrderModel> aliOrderCallBack = new HttpRequestCallBack<AliPayOrderModel>() {

		@Override
		public void onRequestSuccess(AliPayOrderModel response, boolean cached) {
			dismissLoadingDialog();
			if (response != null) {
				aliPay(response, mMoneyEdit.getText().toString().trim());
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};

	private HttpRequestCallBack<UnionPayOrderModel> unionOrderCallBack = new HttpRequestCallBack<UnionPayOrderModel>() {

		@Override
		public void onRequestSuccess(UnionPayOrderModel response, boolean cached) {
			dismissLoadingDialog();
			if (response != null && UPPayAssistEx.startPay(RechargeActivity.this, null, null,
					response.getUnionTn(), "00") == UPPayAssistEx.PLUGIN_NOT_FOUND) {
				showToast("未安装银联支付控件，无法支付");
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};

	private HttpRequestCallBack<String> queryCallBack = new HttpRequestCallBack<String>() {

		@Override
		public void onRequestSuccess(String response, boolean cached) {
			dismissLoadingDialog();
			rechargeSuccess();
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};
}
