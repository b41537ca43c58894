/*
 * Shows the result screen after a resume delivery or a recommendation. The launching Intent
 * supplies a result type under TYPE_KEY and an optional delivery time under DELIVER_TIME_KEY.
 * initData uses the type to set the title, image, texts and three buttons, so the view fields
 * assigned in initView must already be set when it runs. onClick reads the same type to decide
 * what each button does: close the screen, open MainActivity, or, for the third button, open a
 * delivery or reward list (or the login screen when there is no session key).
 */
package com.norlatro.zhimaiquan.ui.resume;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.ui.MainActivity;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.me.DeliveredPostActivity;
import com.norlatro.zhimaiquan.ui.me.RecommendRewardActivity;
import com.norlatro.zhimaiquan.util.AppUtils;
import com.norlatro.zhimaiquan.util.StringUtil;

public class DeliverResumeResultActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Result type codes; initData and onClick both switch on them, so any other value keeps the
	 * layout's defaults and makes the first and second buttons do nothing.
	 */
	public static final int TYPE_HAS_DELIVERD = 0;
	public static final int TYPE_DELIVER_SUCCESS = 1;
	public static final int TYPE_DELIVER_FAILD = 2;
	public static final int TYPE_RECOMMEND_SUCCESS = 3;
	public static final int TYPE_RECOMMEND_FAIL = 4;

	/**
	 * Intent extra keys: a caller puts one of the type codes under TYPE_KEY and, for
	 * TYPE_HAS_DELIVERD, the text shown after the delivery-time label under DELIVER_TIME_KEY.
	 */
	public static final String TYPE_KEY = "type";
	public static final String DELIVER_TIME_KEY = "deliver_time";
	private int type;
	private String deliverTime;
	private ImageView mResultImg;
	private TextView mDeliverResultText;
	private TextView mDeliverResultTipText;
	private Button mFirstBtn;
	private Button mSecondBtn;
	private Button mThirdBtn;
	private int resultType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deliver_resume_result);
		init();
		// A missing type extra falls back to TYPE_HAS_DELIVERD, which only changes the title and
		// the delivery time tip.
		type = getIntent().getIntExtra(TYPE_KEY, TYPE_HAS_DELIVERD);
		deliverTime = getIntent().getStringExtra(DELIVER_TIME_KEY);
		initData();
	}

	@Override
	public void initView() {
		mResultImg = (ImageView) findViewById(R.id.result_img);
		mDeliverResultText = (TextView) findViewById(R.id.deliver_result);
		mDeliverResultTipText = (TextView) findViewById(R.id.deliver_result_tip);
		mFirstBtn = (Button) findViewById(R.id.first_btn);
		mSecondBtn = (Button) findViewById(R.id.second_btn);
		mThirdBtn = (Button) findViewById(R.id.third_btn);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mFirstBtn.setOnClickListener(this);
		mSecondBtn.setOnClickListener(this);
		mThirdBtn.setOnClickListener(this);
	}

	private void initData() {
		// Each case only overrides what differs from the layout; TYPE_HAS_DELIVERD leaves the
		// image, result text and buttons as the XML defines them.
		switch (type) {
		case TYPE_HAS_DELIVERD:
			setTitleContent(R.string.deliver_resume);
			mDeliverResultTipText.setText("投递时间:" + deliverTime);
			break;
		case TYPE_DELIVER_SUCCESS:
			setTitleContent(R.string.deliver_success_title);
			mResultImg.setImageResource(R.drawable.pic_tip_success);
			mDeliverResultText.setTextColor(getResources().getColor(
					R.color.orange));
			mDeliverResultText.setText(R.string.deliver_success);
			mDeliverResultTipText.setText(R.string.deliver_success_tip);
			// The first button is hidden; the second becomes a go-to-main button (which onClick
			// sends to MainActivity), and the third is restyled orange with white text.
			mFirstBtn.setVisibility(View.GONE);
			mThirdBtn.setBackgroundResource(R.drawable.selector_btn_orange);
			mThirdBtn.setTextColor(getResources().getColor(R.color.white));
			mSecondBtn.setVisibility(View.VISIBLE);
			mSecondBtn.setText(R.string.go_main);
			break;
		case TYPE_DELIVER_FAILD:
			setTitleContent(R.string.deliver_fail_title);
			mResultImg.setImageResource(R.drawable.pic_tip_nowifi);
			mDeliverResultText
					.setTextColor(getResources().getColor(R.color.edit));
			mDeliverResultText.setText(R.string.deliver_fail);
			mDeliverResultTipText.setText(R.string.deliver_fail_tip);
			// The failure layouts keep the first button as a retry and the second as
			// back-to-last-step; onClick makes both simply finish, returning to the caller.
			mFirstBtn.setText(R.string.deliver_resume_again);
			mSecondBtn.setVisibility(View.VISIBLE);
			mSecondBtn.setText(R.string.back_last_step);
			break;
		case TYPE_RECOMMEND_SUCCESS:
			setTitleContent(R.string.recommend_success_title);
			mDeliverResultText.setTextColor(getResources().getColor(
					R.color.orange));
			mDeliverResultText.setText(R.string.recommend_success);
			mDeliverResultTipText.setText(R.string.recommend_success_tip);
			mFirstBtn.setVisibility(View.GONE);
			mSecondBtn.setVisibility(View.VISIBLE);
			mSecondBtn.setText(R.string.recommend_continue);
			// For this type startMyDelivery opens RecommendRewardActivity instead of the
			// delivered-post list, matching this label.
			mThirdBtn.setText(R.string.bring_to_my_recommend);
			break;
		case TYPE_RECOMMEND_FAIL:
			setTitleContent(R.string.recommend_success_fail);
			mDeliverResultText
					.setTextColor(getResources().getColor(R.color.edit));
			mDeliverResultText.setText(R.string.recommend_fail);
			mDeliverResultTipText.setText(R.string.deliver_fail_tip);
			mFirstBtn.setText(R.string.recommend_again);
			mSecondBtn.setVisibility(View.VISIBLE);
			mSecondBtn.setText(R.string.back_last_step);
			break;
		}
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
		case R.id.first_btn:
			// Only TYPE_DELIVER_SUCCESS opens MainActivity, and without calling finish(), so this
			// screen stays on the back stack; every other type returns to the previous screen.
			switch (type) {
			case TYPE_HAS_DELIVERD:
				finish();
				break;
			case TYPE_DELIVER_SUCCESS:
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				break;
			case TYPE_DELIVER_FAILD:
				finish();
				break;
			case TYPE_RECOMMEND_SUCCESS:
				finish();
				break;
			case TYPE_RECOMMEND_FAIL:
				finish();
				break;
			}
			break;
		case R.id.second_btn:
			// TYPE_HAS_DELIVERD has no case here, so the second button does nothing for that type.
			switch(type){
			case TYPE_DELIVER_SUCCESS:
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				break;
			case TYPE_DELIVER_FAILD:
				finish();
				break;
			case TYPE_RECOMMEND_SUCCESS:
				finish();
				break;
			case TYPE_RECOMMEND_FAIL:
				finish();
				break;
			}
			break;
		case R.id.third_btn:
			// finish() runs whichever screen startMyDelivery opened, including the login screen.
			startMyDelivery();
			finish();
			break;
		default:
			break;
		}
	}

	private void startMyDelivery() {
		// With no session key the user is sent to login. Otherwise only TYPE_RECOMMEND_SUCCESS
		// goes to the reward list; every other type, failures included, goes to
		// DeliveredPostActivity.
		if(StringUtil.isNullOrEmpty(ZMQApplication.getInstance().getSessionKey())){
			AppUtils.startLoginActivity(this);
		}else{
			if(type == TYPE_RECOMMEND_SUCCESS){
				Intent intent = new Intent(this, RecommendRewardActivity.class);
				startActivity(intent);
			}else{
				Intent intent = new Intent(this,DeliveredPostActivity.class);
				startActivity(intent);
			}
		}
	}

}
