/*
 * Shows the outcome of an enterprise withdrawal from intent extras. The success type fills in the
 * arrival time, company and amount. Any other type changes the title and message to show the
 * failure reason, hides the success tip and relabels the button. Both the back arrow and the
 * bottom button just finish the screen.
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
import com.norlatro.zhimaiquan.ui.base.BaseActivity;

import java.text.DecimalFormat;

/**
 * 企业端提现结果
 */
public class EnterpriseWithdrawResultActivity extends BaseActivity implements View.OnClickListener {
	public static final String KEY_TYPE = "type";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_TIME = "time";

	public static final int TYPE_SUCCESS = 0;
	public static final int TYPE_FAIL = 1;

	// 状态图标
	private ImageView mStatusImg;
	// 结果标题
	private TextView mResultTitleText;
	// 提示信息（到账时间或失败原因）
	private TextView mMessageText;
	// 提现成功提示
	private LinearLayout mSuccessTipLayout;
	// 公司名称
	private TextView mCompanyText;
	// 提现金额
	private TextView mMoneyText;
	// 完成按钮
	private Button mConfirmBtn;

	// 类型
	private int type;
	// 失败信息
	private String message;
	// 金额
	private double money;
	// 公司名称
	private String companyName;
	// 预计到账时间
	private String time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enterprise_withdraw_result);

		init();

		setTitleContent("提现详情");

		// A missing type is treated as success.
		type = getIntent().getIntExtra(KEY_TYPE, TYPE_SUCCESS);
		// These literal keys equal the withdraw screen's KEY_MONEY and KEY_COMPANY_NAME. The
		// amount is read as a double extra, and the default -1 is used when no double is stored
		// under the key.
		money = getIntent().getDoubleExtra("money", -1);
		companyName = getIntent().getStringExtra("company_name");
		time = getIntent().getStringExtra(KEY_TIME);
		message = getIntent().getStringExtra(KEY_MESSAGE);

		initData();
	}

	@Override
	public void initView() {
		mStatusImg = (ImageView) findViewById(R.id.result_img);
		mResultTitleText = (TextView) findViewById(R.id.result_title);
		mMessageText = (TextView) findViewById(R.id.message);
		mSuccessTipLayout = (LinearLayout) findViewById(R.id.success_tip);
		mCompanyText = (TextView) findViewById(R.id.company_name);
		mMoneyText = (TextView) findViewById(R.id.money);
		mConfirmBtn = (Button) findViewById(R.id.complete);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mConfirmBtn.setOnClickListener(this);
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
			case R.id.complete:
				finish();
				break;
		}
	}

	private void initData() {
		if (type == TYPE_SUCCESS) {
			// Two fixed decimals, so an amount of 1500 shows as 1500.00 after the currency prefix
			// from resources.
			DecimalFormat df = new DecimalFormat("0.00");
			mMessageText.setText("预计到账时间：" + time);
			mCompanyText.setText(companyName);
			mMoneyText.setText(getString(R.string.money_icon) + df.format(money));
		} else {
			// Only the failure branch sets the title and button text, so on success the layout's
			// own text stays.
			mResultTitleText.setText("提现失败");
			mMessageText.setText("原因：" + message);
			mSuccessTipLayout.setVisibility(View.GONE);
			// The button still only finishes, which returns to the withdraw form that a failed
			// request leaves open.
			mConfirmBtn.setText("重新提现");
		}
	}
}
