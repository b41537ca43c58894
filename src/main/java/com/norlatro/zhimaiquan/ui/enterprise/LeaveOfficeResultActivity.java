/*
 * Shows the result of either confirming an employee's departure or submitting an invoice mailing
 * request, chosen by the type extra. Success or failure is chosen by the result_type extra.
 * initData picks the icon, headline, tip and button text from these two values. Every button only
 * finishes the screen.
 */
package com.norlatro.zhimaiquan.ui.enterprise;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;

public class LeaveOfficeResultActivity extends BaseActivity implements View.OnClickListener {
	public static final String KEY_TYPE = "type";
	public static final String RESULT_TYPE = "result_type";

	public static final int TYPE_LEAVE_OFFICE = 0;
	public static final int TYPE_MAIL_INVOICE = 1;
	
	public static final int RESUlT_TYPE_SUCCESS = 0;
	public static final int RESUlT_TYPE_FAILED = 1;

	private ImageView mResultImg;
	private TextView mResultText;
	private TextView mResultTipText;
	private Button mConfirmBtn;
	private Button mBackBtn;

	private int type;
	private int resultType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leave_office_result);

		init();

		// Both extras default to 0, so an intent with neither extra shows a successful
		// leave-office result.
		type = getIntent().getIntExtra(KEY_TYPE, TYPE_LEAVE_OFFICE);
		resultType = getIntent().getIntExtra(RESULT_TYPE, RESUlT_TYPE_SUCCESS);
		// Any type other than leave-office gets the mailing title.
		if (type == TYPE_LEAVE_OFFICE) {
			setTitleContent("简历处理详情");
		} else {
			setTitleContent("邮寄详情");
		}

		initData();
	}

	@Override
	public void initView() {
		mResultImg = (ImageView) findViewById(R.id.result_img);
		mResultText = (TextView) findViewById(R.id.result);
		mResultTipText = (TextView) findViewById(R.id.result_tip);
		mConfirmBtn = (Button) findViewById(R.id.confirm);
		mBackBtn = (Button) findViewById(R.id.back);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mConfirmBtn.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
	}

	@Override
	public void onResult(int action, ResponseData data) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Back and the title-bar arrow share one branch. Confirm also just finishes, even when
			// relabelled for a retry.
			case R.id.back:
			case R.id.left_btn:
				finish();
				break;
			case R.id.confirm:
				finish();
				break;
		}
	}

	private void initData() {
		String result = "";
		String resultTip = "";
		// Four cases: success uses the right icon and failure the error icon. The confirm label
		// changes in every case except a successful leave-office confirmation. The back button is
		// made visible only when a leave-office confirmation fails.
		if (resultType == RESUlT_TYPE_SUCCESS) {
			mResultImg.setImageResource(R.drawable.ico_copm_right);
			if (type == TYPE_MAIL_INVOICE) {
				result = "提交成功";
				resultTip = "发票将于三个工作日内寄出";
				mConfirmBtn.setText("完成");
			} else {
				result = "员工离职确认成功！";
				resultTip = "赏金和服务费，已成功退回到账户余额该简历已进入『不合适』列表";
			}
		} else {
			mResultImg.setImageResource(R.drawable.ico_copm_error);
			if (type == TYPE_MAIL_INVOICE) {
				result = "提交失败";
				// Failure reasons are fixed text here and do not come from the caller's intent.
				resultTip = "原因：服务器不可用，请稍后重试。";
				mConfirmBtn.setText("重新提交");
			} else {
				result = "员工离职确认失败！";
				resultTip = "原因：服务器不可用，请稍后重试。";
				mConfirmBtn.setText("重新确认");
				mBackBtn.setVisibility(View.VISIBLE);
			}
		}

		// Both texts are set once, after the branches above have chosen them.
		mResultText.setText(result);
		mResultTipText.setText(resultTip);
	}
}
