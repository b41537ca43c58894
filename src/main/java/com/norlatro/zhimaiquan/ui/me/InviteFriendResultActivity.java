/*
 * Shows the outcome of a friend invite on the shared deliver_resume_result layout. onCreate reads
 * the type extra, which defaults to TYPE_INVITE_SUCCESS, and initData sets the title, texts and
 * buttons for that outcome. The failure screen shows two buttons and the success screen only the
 * first, while the third stays hidden. The first button closes the screen for either outcome, and
 * the second closes it on failure.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;

/**
 * 邀请结果页面
 */
public class InviteFriendResultActivity extends BaseActivity implements
		View.OnClickListener {

	public static final int TYPE_INVITE_SUCCESS = 0;
	/**
	 * initData shows any type other than this value as a success.
	 */
	public static final int TYPE_INVITE_FAILD = 1;
	public static final String TYPE_KEY = "type";
	private ImageView mResultImg;
	// 结果状态描述text
	private TextView mResultText;
	// 结果TIP 描述
	private TextView mResultTipText;
	private Button mFirstBtn;
	private Button mSecondBtn;
	private Button mThirdBtn;
	/**
	 * Read once in onCreate; it chooses both the texts in initData and the click handling in
	 * onClick.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deliver_resume_result);
		init();
		type = getIntent().getIntExtra(TYPE_KEY, TYPE_INVITE_SUCCESS);
		initData();
	}

	@Override
	public void initView() {
		mResultImg = (ImageView) findViewById(R.id.result_img);
		mResultText = (TextView) findViewById(R.id.deliver_result);
		mResultTipText = (TextView) findViewById(R.id.deliver_result_tip);
		mFirstBtn = (Button) findViewById(R.id.first_btn);
		mSecondBtn = (Button) findViewById(R.id.second_btn);
		mThirdBtn = (Button) findViewById(R.id.third_btn);
		// The third button is never shown on this screen.
		mThirdBtn.setVisibility(View.GONE);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mFirstBtn.setOnClickListener(this);
		mSecondBtn.setOnClickListener(this);

	}

	private void initData() {
		// Only the failure branch changes the result image; success keeps the layout's default.
		if (type == TYPE_INVITE_FAILD) {
			setTitleContent(R.string.invite_faild);
			mResultImg.setImageResource(R.drawable.pic_tip_nowifi);
			mResultText.setTextColor(getResources()
					.getColor(R.color.edit));
			mResultText.setText(R.string.invite_faild_tip);
			mResultTipText.setText(R.string.deliver_fail_tip);
			mFirstBtn.setText(R.string.invite_again);
			mSecondBtn.setText(R.string.back_last_step);
		} else {
			setTitleContent(R.string.invite_success);
			mResultText.setTextColor(getResources()
					.getColor(R.color.edit));
			mResultText.setText(R.string.invite_friend_success);
			mResultTipText.setText(R.string.recommend_success_tip);
			mFirstBtn.setText(R.string.invite_continue);
			mSecondBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * This screen makes no requests, so results are ignored.
	 */
	@Override
	public void onResult(int action, ResponseData data) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn: {
			finish();
			break;
		}
		case R.id.first_btn: {
			// Both known outcomes just close the screen. A type outside the two constants matches
			// no case and leaves the screen open.
			switch (type) {
			case TYPE_INVITE_SUCCESS: {
				finish();
				break;
			}
			case TYPE_INVITE_FAILD: {
				finish();
				break;
			}
			}
			break;
		}
		case R.id.second_btn: {
			switch (type) {
			case TYPE_INVITE_SUCCESS: {

				break;
			}
			case TYPE_INVITE_FAILD: {

				finish();
				break;
			}
			}
			break;
		}
		default:
			break;
		}

	}
}
