/*
 * Shows one course's cover, title, price and student count, and lets the user join it for free or
 * buy it with their account balance. The course model comes from the launching intent, and its
 * unit price drives every branch: the screen title, the layout, whether the balance is fetched,
 * and what the entry button does. For paid courses, onResume fetches the balance, and the balance
 * callback sets isEnough. onClick then opens a confirmation dialog, which sends the purchase
 * request. A successful purchase or sign-up shows a toast and closes the screen.
 */
package com.norlatro.zhimaiquan.ui.train;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.login.LoginActivity;
import com.norlatro.zhimaiquan.ui.train.model.BalanceModel;
import com.norlatro.zhimaiquan.ui.train.model.CurriculumInfoModel;
import com.norlatro.zhimaiquan.ui.view.RoundImageView;
import com.norlatro.zhimaiquan.util.StringUtil;

public class BuyCurriculumActivity extends BaseActivity implements View.OnClickListener{
	public static final String KEY_CURRICULUM_INFO = "curriculum_info";
	private CurriculumInfoModel curriculumInfo;
	private RoundImageView mIconImg;
	private TextView mTitleText;
	private TextView mMoneyText;
	private TextView mMoneyLabelText;
	private TextView mStudentNumText;
	private LinearLayout mRechargeLayout;
	private TextView mBalanceText;
	private TextView mRechargeText;
	private TextView mTipText;
	private Button mEntryBtn;
	/**
	 * Set to true only by the balance callback when the balance covers the price. For paid courses
	 * it is the gate that lets the entry button open the confirmation dialog.
	 */
	private boolean isEnough = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_curriculum);
		init();
		// The model must be read before the title is chosen, because getUnitPrice is used right
		// away; a price of 0 means a free course.
		curriculumInfo = (CurriculumInfoModel) getIntent().getSerializableExtra(KEY_CURRICULUM_INFO);
		String title = "";
		if (curriculumInfo.getUnitPrice() == 0) {
			title = "参加课程";
		} else {
			title = "购买课程";
		}
		setTitleContent(title);
		initData();
		// The login screen is started after the course data is shown, so this activity stays
		// underneath it and becomes visible again when the user returns.
		if (StringUtil.isNullOrEmpty(ZMQApplication.getInstance().getSessionKey())) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("from_type", LoginActivity.FROM_TYPE_OTHER);
			startActivity(intent);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs on first display and again on return from RechargeActivity or
		// LoginActivity, so the balance is re-fetched after a top-up; free courses never ask for
		// it.
		if (curriculumInfo.getUnitPrice() > 0) {
			balanceRequest();
		}
	}

	@Override
	public void initView() {
		mIconImg = (RoundImageView) findViewById(R.id.icon);
		mTitleText = (TextView) findViewById(R.id.title);
		mMoneyText = (TextView) findViewById(R.id.money);
		mMoneyLabelText = (TextView) findViewById(R.id.money_label);
		mStudentNumText = (TextView) findViewById(R.id.student_num);
		mRechargeLayout = (LinearLayout) findViewById(R.id.recharge_layout);
		mBalanceText = (TextView) findViewById(R.id.balance);
		mRechargeText = (TextView) findViewById(R.id.recharge);
		mTipText = (TextView) findViewById(R.id.tip);
		mEntryBtn = (Button) findViewById(R.id.entry_btn);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mRechargeText.setOnClickListener(this);
		mEntryBtn.setOnClickListener(this);
	}

	@Override
	public void onResult(int action, ResponseData resultData) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.recharge:
			startActivity(new Intent(this, RechargeActivity.class));
			break;
		case R.id.entry_btn:
			// Three outcomes: a free course sends the sign-up request directly; a paid course with
			// enough balance asks for confirmation first; a paid course without enough balance
			// does nothing.
			if (curriculumInfo.getUnitPrice() == 0 || isEnough) {
				if (curriculumInfo.getUnitPrice() == 0) {
					buyRequest();
				} else {
					showConfirmDialog(curriculumInfo.getUnitPrice());
				}
			}
			break;
		default:
			break;
		}
	}
	
	private void initData() {
		if (curriculumInfo != null) {
			if (!StringUtil.isNullOrEmpty(curriculumInfo.getCoverImgUrl())) {
				ImageLoadManager.getInstance().loadImage(mIconImg, curriculumInfo.getCoverImgUrl(), R.drawable.pic_ke_mrtp);
			}
			mTitleText.setText(curriculumInfo.getTitle());
			if (curriculumInfo.getUnitPrice() > 0) {
				// The price is an int in hundredths of the displayed unit, so a price of 1990 is
				// shown as "19.9".
				mMoneyText.setText(String.valueOf((double)curriculumInfo.getUnitPrice()/100));
			} else {
				// The free layout hides the price label and the recharge row and restyles the
				// entry button, so no balance information is ever shown for it.
				mMoneyText.setText("免费");
				mMoneyText.setTextColor(getResources().getColor(R.color.curriculum_free));
				mMoneyLabelText.setVisibility(View.GONE);
				mRechargeLayout.setVisibility(View.GONE);
				mEntryBtn.setText("立即参加");
				mEntryBtn.setBackgroundResource(R.drawable.bg_corner_4dp_blue);
			}
			mStudentNumText.setText(String.valueOf(curriculumInfo.getRegistrationCount()));
		}
	}
	
	/**
	 * 请求余额数据
	 */
	private void balanceRequest() {
		showLoadingDialog();
		JSONObject request = new JSONObject();
		HttpRequestManager.sendRequest(new HttpRequestURL("https://api.course-platform.example/my/get_my_prize"), request, balanceCallBack, BalanceModel.class);
	}
	
	/**
	 * 请求购买/报名课程数据
	 */
	private void buyRequest() {
		showLoadingDialog();
		JSONObject request = new JSONObject();
		// Only the course id is sent; the String response is not read, and any success counts as
		// bought or joined.
		request.put("courseId", curriculumInfo.getCourseId());
		HttpRequestManager.sendRequest(HttpRequestURL.BUY_CURRICULUM_URL, request, buyCallBack, String.class);
	}
	
	/**
	 * 获取余额返回结果
	 */
	private HttpRequestCallBack<BalanceModel> balanceCallBack = new HttpRequestCallBack<BalanceModel>() {

		@Override
		public void onRequestSuccess(BalanceModel responseData,
				boolean resultCache) {
			dismissLoadingDialog();
			if (responseData != null && curriculumInfo != null) {
				double balance = responseData.getMyPrize().prizeAll;
				// The balance is scaled to the price's hundredths before comparing. For example, a
				// balance of 15.5 becomes 1550, which is less than a price of 1990, so it shows as
				// insufficient and isEnough is left unchanged.
				if (curriculumInfo.getUnitPrice() > balance * 100) {
					mBalanceText.setText(StringUtil.getMoney(balance) + "元（余额不足）");
				} else {
					isEnough = true;
					mEntryBtn.setBackgroundResource(R.drawable.bg_corner_4dp_blue);
					mBalanceText.setText(StringUtil.getMoney(balance) + "元");
				}
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};
	
	/**
	 * 获取购买课程返回结果
	 */
	private HttpRequestCallBack<String> buyCallBack = new HttpRequestCallBack<String>() {
		
		@Override
		public void onRequestSuccess(String responseData,
				boolean resultCache) {
			dismissLoadingDialog();
			// The same request serves both paid and free courses, so the toast text is chosen by
			// price. finish then returns to the previous screen.
			if (curriculumInfo.getUnitPrice() > 0) {
				showToast("购买成功，开始学习");
			} else {
				showToast("报名成功，开始学习");
			}
			finish();
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};
	
	/**
	 * 购买二次确认弹框
	 */
	private void showConfirmDialog(int money) {
		final Dialog dialog = new Dialog(this, R.style.alert_dialog);
		dialog.setContentView(R.layout.group_quit_dialog);
		TextView messageText = (TextView)dialog.findViewById(R.id.message);
		TextView cancelText = (TextView)dialog.findViewById(R.id.cancel);
		TextView confirmText = (TextView)dialog.findViewById(R.id.confirm);
		// The dialog repeats the price in display units (money / 100) inside the buy_confirm_tip
		// string.
		messageText.setText(getString(R.string.buy_confirm_tip, String.valueOf((double)money/100)));
		cancelText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		confirmText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Only the confirm button sends the purchase; cancel just closes the dialog with
				// nothing sent.
				buyRequest();
			}
		});
		dialog.show();
	}
}
