/*
 * Shows the outcome of publishing a position, using values passed in the launching intent: the
 * result code, error text, a ReleasePostModel under "info", and a VIP flag. On success it shows
 * the bounty cost breakdown, or hides it when no model was passed; on failure it shows the error
 * and a send-again button. Leaving after a success, by the left button or back key, goes to
 * MyRecruitmentActivity; after a failure, this screen simply finishes.
 */
package com.norlatro.zhimaiquan.ui.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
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

public class ReleasePostResultActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout mSuccessLayout;
	private Button mSeeBtn,mBackBtn,mSendAgainBtn;
	private TextView mResultTitleText, mResultTipText;
	private TextView mTotalMoneyText, mRewardMoneyText, mServiceMoneyText;
	private ImageView mResultImg;
	
	public static final String KEY_RESULT = "result";		
	public static final String KEY_IS_VIP = "is_vip";
	public static final String KEY_ERROR_MSG = "error_msg";
	
	public static final int TYPE_SUCCESS = 0;
	public static final int TYPE_FAIL = 1;
	
	private int result = TYPE_SUCCESS;
	private String errorMsg = "";
	private boolean isVip;
	private ReleasePostModel mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_release_post_result);
		init();
		
		// Extras are read after init() and before initData(), which depends on all of them; a
		// missing result extra counts as success.
		result = getIntent().getIntExtra(KEY_RESULT, TYPE_SUCCESS);
		errorMsg = getIntent().getStringExtra(KEY_ERROR_MSG);
		
		mData = (ReleasePostModel) getIntent().getSerializableExtra("info");
		isVip = getIntent().getBooleanExtra("is_vip", false);
		initData();
	}

	@Override
	public void initView() {
		mResultImg = (ImageView) findViewById(R.id.result_img);
		mResultTitleText = (TextView) findViewById(R.id.result_title);
		mResultTipText = (TextView) findViewById(R.id.result_tip);
		mSuccessLayout = (LinearLayout) findViewById(R.id.success_layout);
		mTotalMoneyText = (TextView) findViewById(R.id.total_money);
		mRewardMoneyText = (TextView) findViewById(R.id.reward_money);
		mServiceMoneyText = (TextView) findViewById(R.id.service_money);
		mSeeBtn = (Button) findViewById(R.id.see);
		mBackBtn = (Button) findViewById(R.id.back);
		mSendAgainBtn = (Button) findViewById(R.id.send_again);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mSeeBtn.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
		mSendAgainBtn.setOnClickListener(this);
	}

	@Override
	public void onResult(int action, ResponseData data) {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			toMain();
			break;
		case R.id.see:
			startActivity(new Intent(this, ValidPostActivity.class));
			finish();
			break;
		// Only finishes, which returns to the screen that launched this one.
		case R.id.send_again:
			finish();
			break;
		// The left title button leaves differently for each outcome: to the recruitment screen
		// after a success, back to the previous screen after a failure.
		case R.id.left_btn:
			if(result == TYPE_SUCCESS){
				toMain();
			}else{
				finish();
			}
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean consume;
		// On success the back key opens the recruitment screen instead of returning; any other
		// key, or any key after a failure, gets the default handling.
		if(result == TYPE_SUCCESS && keyCode == KeyEvent.KEYCODE_BACK){
			toMain();
			consume = true;
		}else{
			consume = super.onKeyDown(keyCode, event);
		}
		return consume;
	}
	
	/**
	 * Finishing after starting the new screen removes this result page from the back stack.
	 */
	private void toMain(){
		startActivity(new Intent(this, MyRecruitmentActivity.class));
		finish();
	}
	
	private void initData(){
		if(result == TYPE_SUCCESS){
			setTitleContent("职位发布成功");
			mSuccessLayout.setVisibility(View.VISIBLE);
			mResultImg.setImageResource(R.drawable.ico_copm_right);
			mResultTitleText.setText("发布成功");
			if(mData != null){
				mResultTipText.setText("候选人会在成功发起入职14天后获得赏金！");
				DecimalFormat df = new DecimalFormat("0.00");
				// Reward equals bounty × people count, both parsed from strings, so a non-numeric
				// value makes Double.parseDouble throw; e.g. bounty "200" and count "3" give
				// 600.00, a service fee of 15% (90.00) and a total of 690.00, while VIP users get
				// fee 0.00 and total 600.00.
				double mMoney = Double.parseDouble(mData.getBounty()) * Double.parseDouble(mData.getPeopleNum());
				mRewardMoneyText.setText(String.format(getResources().getString(
						R.string.money2), df.format(mMoney)));
				mServiceMoneyText.setText(isVip?"¥0.00":String.format(getResources().getString(
						R.string.money2), df.format(mMoney * 0.15)));
				mTotalMoneyText.setText(isVip ? String.format(getResources().getString(
						R.string.money2), df.format(mMoney)): String.format(getResources().getString(
								R.string.money2), df.format(mMoney * 1.15)));
				
			}else{
				// Without a model there are no figures to show, so both the tip and the money
				// block are hidden.
				mResultTipText.setVisibility(View.GONE);
				findViewById(R.id.money_layout).setVisibility(View.GONE);
			}
		}else{
			// A failure shows the send-again button, which finishes this screen and returns to the
			// previous one.
			setTitleContent("职位发布失败");
			mSendAgainBtn.setVisibility(View.VISIBLE);
			mResultImg.setImageResource(R.drawable.ico_copm_error);
			mResultTitleText.setText("发布失败");
			mResultTipText.setText("原因："+errorMsg);
		}
	}

}
