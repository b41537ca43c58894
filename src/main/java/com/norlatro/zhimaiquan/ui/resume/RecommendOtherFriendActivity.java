/*
 * Collects one phone number and sends either a reward recommendation or an invitation SMS to it,
 * depending on the "share_type" extra. onClick validates the number with filterPhone and sends
 * action 69 through ResumeManager or action 130 through MeManager. It then disables the confirm
 * button. onResult or onError enables the button again. onResult opens the matching result screen
 * and finishes this activity. When opened with TYPE_VISIT_CONTACT_FAIL, it also shows a tip
 * explaining that the contacts could not be read, with three highlighted ranges.
 */
package com.norlatro.zhimaiquan.ui.resume;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ResponseCode;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.logic.me.MeManager;
import com.norlatro.zhimaiquan.logic.resume.ResumeManager;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.me.InviteFriendResultActivity;
import com.norlatro.zhimaiquan.util.StringUtil;

/**
 * 分享给其他朋友
 * 
 */
public class RecommendOtherFriendActivity extends BaseActivity implements
		View.OnClickListener {
	public static final String REWARD_URL_KEY = "reward_url";
	public static final String REWARD_ID_KEY = "reward_id";
	public static final String RECOMMEND_FRIEND_KEY = "recommend_friend";

	public static final int TYPE_RECOMMEND_FRIEND = 0;
	public static final int TYPE_VISIT_CONTACT_FAIL = 1;

	private EditText mPhoneNumEdit;
	private ImageView mClearImg;
	private EditText mFriendNameEdit;
	private Button mConfirmBtn;
	private LinearLayout mVisitContactFailLayout;
	private TextView mVisitContactFailTipText;

	/**
	 * Read from the REWARD_ID_KEY extra; -1 when the extra is absent.
	 */
	private long rewardId; // 悬赏id
	private String rewardUrl; // 推荐好友的url

	/**
	 * Defaults to TYPE_SHARE_REWARD; any other value makes confirm send an invitation SMS instead
	 * of a recommendation.
	 */
	private int shareType;
	private int type;

	/**
	 * Shows the clear icon only while the phone field holds text; it reads the field itself rather
	 * than the CharSequence passed in.
	 */
	private TextWatcher mWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String text = mPhoneNumEdit.getText().toString();
			if (StringUtil.isNullOrEmpty(text)) {
				mClearImg.setVisibility(View.GONE);
			} else {
				mClearImg.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_other_friend);
		init();
		setTitleContent(R.string.recommend_friend);
		shareType = getIntent().getIntExtra("share_type", RecommendContactActivity.TYPE_SHARE_REWARD);
		type = getIntent().getIntExtra(RECOMMEND_FRIEND_KEY, TYPE_RECOMMEND_FRIEND);
		rewardUrl = getIntent().getStringExtra(REWARD_URL_KEY);
		rewardId = getIntent().getLongExtra(REWARD_ID_KEY, -1);
		if (type == TYPE_VISIT_CONTACT_FAIL) {
			mVisitContactFailLayout.setVisibility(View.VISIBLE);
			String tip = getString(R.string.visit_contact_fail_tip);
			SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(
					tip);
			// The three spans colour fixed ranges of visit_contact_fail_tip (characters 9-14,
			// 23-25 and 33-36), so the string must be at least 37 characters long or setSpan
			// throws.
			mSpannableStringBuilder.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.orange)), 9, 15,
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			mSpannableStringBuilder.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.orange)), 23, 26,
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			mSpannableStringBuilder.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.orange)), 33, 37,
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			mVisitContactFailTipText.setText(mSpannableStringBuilder);
		}
	}

	@Override
	public void onResult(int action, ResponseData data) {
		int code = data.code;
		// Enabled again before branching, so a retry is possible if this activity is returned to.
		mConfirmBtn.setEnabled(true);
		// Any action other than 69 is treated as the result of the invitation SMS.
		if (action == 69) {
			Intent intent;
			int type;
			if (code == ResponseCode.HTTP_SUCCESS) {
				type = DeliverResumeResultActivity.TYPE_RECOMMEND_SUCCESS;
			} else {
				type = DeliverResumeResultActivity.TYPE_RECOMMEND_FAIL;
			}
			intent = new Intent(this, DeliverResumeResultActivity.class);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
		} else {
			Intent intent;
			int type;
			if (code == ResponseCode.HTTP_SUCCESS) {
				type = InviteFriendResultActivity.TYPE_INVITE_SUCCESS;
			} else {
				type = InviteFriendResultActivity.TYPE_INVITE_FAILD;
			}
			intent = new Intent(this, InviteFriendResultActivity.class);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onError() {
		super.onError();
		mConfirmBtn.setEnabled(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.clear_num:
			mPhoneNumEdit.setText("");
			break;
		case R.id.confirm:
			if (!filterPhone()) {
				Toast.makeText(this, R.string.invalid_phone_number,
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (shareType == RecommendContactActivity.TYPE_SHARE_REWARD) {
				new ResumeManager(this).recommendContact(
						69, mPhoneNumEdit
								.getText().toString(), rewardUrl, rewardId);
			} else {
				new MeManager(this).sendInvitationSms(
						130, mPhoneNumEdit
								.getText().toString());
			}
			// Disabled only after a valid number was sent, which blocks duplicate submissions
			// until onResult or onError.
			mConfirmBtn.setEnabled(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Accepts exactly 11 digits starting with 1, e.g. "13812345678" passes, while "1381234567" (10
	 * digits) and an empty field fail.
	 */
	public boolean filterPhone() {
		String pattern = "^1\\d{10}";
		String phone = mPhoneNumEdit.getText().toString();
		if (!StringUtil.isNullOrEmpty(phone)) {
			return phone.matches(pattern);
		}
		return false;
	}

	@Override
	public void initView() {
		mVisitContactFailLayout = (LinearLayout) findViewById(R.id.no_contact_layout);
		mVisitContactFailTipText = (TextView) findViewById(R.id.visit_contact_fail_tip);
		mPhoneNumEdit = (EditText) findViewById(R.id.phone_num);
		mClearImg = (ImageView) findViewById(R.id.clear_num);
		mFriendNameEdit = (EditText) findViewById(R.id.friend_name);
		mConfirmBtn = (Button) findViewById(R.id.confirm);
		mPhoneNumEdit.addTextChangedListener(mWatcher);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mClearImg.setOnClickListener(this);
		mConfirmBtn.setOnClickListener(this);
	}
}
