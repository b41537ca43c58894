/*
 * Shows the result of a payment from Intent extras. The result extra chooses the success or
 * failure layout. On success, the bounty times the people count from the ReleasePostModel under
 * "info" gives the reward, and non-VIP users also see a 15% service fee added to the total. Every
 * button simply finishes the screen.
 */
package com.norlatro.zhimaiquan.ui.enterprise;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.model.ReleasePostModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;

import java.text.DecimalFormat;

public class ComplaintPayResultActivity extends BaseActivity implements View.OnClickListener
{

	public static final String KEY_RESULT = "result";
	public static final String KEY_ERROR_MSG= "error_msg";
	public static final String KEY_IS_VIP = "is_vip";

	public static final int TYPE_SUCCESS = 0;// 成功
	public static final int TYPE_FAIL = 1;// 失败

	private ImageView mResultImg;
	private TextView mResultTitleText;
	private TextView mResultTipText;
	private LinearLayout mSuccessLayout;
	private TextView mTotalMoneyText;
	private TextView mRewardMoneyText;
	private TextView mServiceMoneyText;
	private Button mCompleteBtn;
	private Button mPayAgainBtn;

	/**
	 * Success is the default when the Intent has no result extra.
	 */
	private int result = TYPE_SUCCESS;
	private String errorMsg = "";
	private ReleasePostModel mData;

	private boolean isVip;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complaint_result_result);
		init();

		// All extras are read before initData, which branches on result and reads mData and isVip.
		result = getIntent().getIntExtra(KEY_RESULT, TYPE_SUCCESS);
		errorMsg = getIntent().getStringExtra(KEY_ERROR_MSG);
		mData = (ReleasePostModel) getIntent().getSerializableExtra("info");
		isVip = getIntent().getBooleanExtra(KEY_IS_VIP, false);
		initData();
	}

	@Override
	public void initView()
	{
		mResultImg = (ImageView) findViewById(R.id.result_img);
		mResultTitleText = (TextView) findViewById(R.id.result_title);
		mResultTipText = (TextView) findViewById(R.id.result_tip);
		mSuccessLayout = (LinearLayout) findViewById(R.id.success_layout);
		mTotalMoneyText = (TextView) findViewById(R.id.total_money);
		mRewardMoneyText = (TextView) findViewById(R.id.reward_money);
		mServiceMoneyText = (TextView) findViewById(R.id.service_money);
		mCompleteBtn = (Button) findViewById(R.id.complete);
		mPayAgainBtn = (Button) findViewById(R.id.pay_again);
	}

	@Override
	public void setOnclickListener()
	{
		mLeftImg.setOnClickListener(this);
		mCompleteBtn.setOnClickListener(this);
		mPayAgainBtn.setOnClickListener(this);
	}

	@Override
	public void onResult(int action, ResponseData data)
	{

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.left_btn:
		case R.id.complete:
		case R.id.pay_again:
			// Pay-again only closes this screen, the same as complete and back.
			finish();
			break;
		}
	}

	private void initData()
	{
		// Any result other than TYPE_SUCCESS takes the failure branch.
		if (result == TYPE_SUCCESS)
		{
			setTitleContent("支付成功");
			mSuccessLayout.setVisibility(View.VISIBLE);
			mResultImg.setImageResource(R.drawable.ico_copm_right);
			mResultTitleText.setText("支付成功");
			mResultTipText.setVisibility(View.GONE);

			DecimalFormat df = new DecimalFormat("0.00");
			// Both fields are strings parsed as doubles. With bounty "200" and people "3" the
			// reward is 600.00. A non-VIP sees a fee of 90.00 and a total of 690.00; a VIP sees a
			// fee of ¥0.00 and a total of 600.00.
			double reward = Double.parseDouble(mData.getBounty()) * Double.parseDouble(mData.getPeopleNum());
			mRewardMoneyText.setText(String.format(getResources().getString(R.string.money2), df.format(reward)));
			// The VIP fee is a fixed yen-sign literal rather than the money2 format applied to
			// zero.
			mServiceMoneyText.setText(isVip ? "\u00a50.00" : String.format(getResources().getString(R.string.money2), df.format(reward * 0.15)));
			mTotalMoneyText.setText(isVip ? String.format(getResources().getString(R.string.money2), df.format(reward)) : String.format(getResources().getString(R.string.money2), df.format(reward * 1.15)));
		} else
		{
			setTitleContent("支付失败");
			mPayAgainBtn.setVisibility(View.VISIBLE);
			mResultImg.setImageResource(R.drawable.ico_copm_error);
			mResultTitleText.setText("支付失败");
			// errorMsg comes straight from the extra and is shown after the "原因：" prefix.
			mResultTipText.setText("原因：" + errorMsg);
		}
	}
}
