/*
 * Shows a reward job or a part-time job passed in the "detail_info" extra, and offers ways to
 * share it with WeChat timeline, WeChat chat, QQ, or phone contacts. getData requests the job's
 * short detail with action code 70. onResult stores the returned ShareUrlModel in mShareData,
 * which supplies the share URL, title and content and drives the reward tip text. When a
 * notification arrives on ZMQApplication.SAVE_SHARE_SUCCESS_URI, saveShare records the share on
 * the server, and its success callback calls getData again so the tip refreshes. A contact
 * recommendation finishes with action code 69, which opens DeliverResumeResultActivity with a
 * success or failure type.
 */
package com.norlatro.zhimaiquan.ui.resume;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.logic.http.ResponseCode;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.logic.resume.ResumeManager;
import com.norlatro.zhimaiquan.logic.sns.SNSShareManager;
import com.norlatro.zhimaiquan.model.RewardDetailMainModel;
import com.norlatro.zhimaiquan.model.RewardDetailModel;
import com.norlatro.zhimaiquan.model.SalaryModel;
import com.norlatro.zhimaiquan.model.ShareUrlModel;
import com.norlatro.zhimaiquan.model.WelfareModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.util.AppUtils;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 分享给朋友
 * 
 */
public class RecommendFriendActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = "RecommendFriendActivity";

	/**
	 * Request code that onActivityResult checks before it reads the chosen phone list.
	 */
	public static final int CHOOSE_CONTACT_REQUEST = 100;
	private static final int SHARE_SUCCESS = 200; // 分享成功

	private LinearLayout mRecommendToTimelineLayout;
	private LinearLayout mRecommendToWeiXinLayout;
	private LinearLayout mRecommendToQQLayout;
	private LinearLayout mRecommendToContactLayout;// 通过通讯录分享
	private TextView mPostNameText;// 岗位名称
	private TextView mReleaseLocationText;// 发布地点
	private TextView mCompanyNameText;// 公司名称
	private TextView mSalaryLabelText;
	private TextView mSalaryText;// 薪资
	private TextView mWelfareLabelText;
	private TextView mWelfareText;// 福利
	private TextView mRewardPriceText;// 悬赏金额
	private TextView mGiveRewardTipText;// 给谁送多少红包
	/**
	 * Filled only by initShareData; for a geted value of 0 or below -1 it keeps whatever text the
	 * layout gave it.
	 */
	private TextView mRewardTipText; // －1：已下载APP 大于0：已领取X金币
	private LinearLayout mMoneyLayout;
	private LinearLayout mGiveRewardTipLayout;

	/**
	 * Reward id taken from mDetailModel in onCreate; used in every saveShare, getData and contact
	 * recommendation.
	 */
	private long idx;
	/**
	 * Null until the first action-70 response succeeds; every share and contact path checks it
	 * before use.
	 */
	private ShareUrlModel mShareData;
	private RewardDetailModel mDetailModel;

	private RewardDetailMainModel mMainModel;

	/**
	 * A SHARE_SUCCESS message records the share for the current idx, the same as the content
	 * observer does.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHARE_SUCCESS:
				saveShare(idx);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Its Handler is created during field initialisation on the thread that builds the activity,
	 * so onChange, and so saveShare, run on that thread.
	 */
	private ContentObserver mObserver = new ContentObserver(new Handler()) {
		public void onChange(boolean selfChange) {
			saveShare(idx);
		}
	};
	/**
	 * Passed to the QQ share only to log the outcome; it starts no server call.
	 */
	private IUiListener mIUIListener = new IUiListener() {

		@Override
		public void onError(UiError uiError) {
			Log.d(TAG, "onError code=" + uiError.errorCode + " : detail="
					+ uiError.errorDetail + " : message="
					+ uiError.errorMessage);
		}

		@Override
		public void onComplete(JSONObject response) {
			Log.d(TAG, "onComplete");
		}

		@Override
		public void onCancel() {
			Log.d(TAG, "onCancel");
		}

	};
	/**
	 * Read once in onCreate from the "type" extra, defaulting to 0; it picks which init method
	 * fills the views.
	 */
	private int type; // 0：悬赏 其他：兼职
	/**
	 * On success, fetches the short detail again so the reward tip reflects the share just saved;
	 * a failure is ignored.
	 */
	private HttpRequestCallBack<Object> mSaveShareCallBack = new HttpRequestCallBack<Object>() {

		@Override
		public void onRequestSuccess(Object response, boolean cached) {
			getData();
		}

		@Override
		public void onRequestFailed(VolleyError error) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_friend);

		// init() must run before the init*Data calls below, because they write to the views it
		// looks up.
		init();
		setTitleContent(R.string.recommend_friend);
		type = getIntent().getIntExtra("type", 0);

		// The "detail_info" extra is required: mMainModel is used at once with no null check.
		mMainModel = (RewardDetailMainModel) getIntent()
				.getSerializableExtra("detail_info");
		mDetailModel = mMainModel.getReward();
		idx = mDetailModel.getIdx();
		if (type == 0) {
			initRewardData();
		} else {
			initPartTimeData();
		}
		// Registered before the first fetch and removed in onDestroy, so share notifications are
		// handled only while the activity exists.
		getContentResolver().registerContentObserver(
				ZMQApplication.SAVE_SHARE_SUCCESS_URI, false, mObserver);
		getData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getContentResolver().unregisterContentObserver(mObserver);
	}

	@Override
	public void onResult(int action, ResponseData data) {
		int code = data.code;
		// Action 70 is the short-detail request from getData; a failed response leaves mShareData
		// as it was, so the share buttons stay inert.
		if (action == 70) {
			if (code == ResponseCode.HTTP_SUCCESS) {
				mShareData = (ShareUrlModel) data.data;
				initShareData();
			}
		} else if (action == 69) {
			Intent intent;
			if (code != ResponseCode.HTTP_SUCCESS) {
				intent = new Intent(this, DeliverResumeResultActivity.class);
				intent.putExtra("type", DeliverResumeResultActivity.TYPE_RECOMMEND_FAIL);
				startActivity(intent);
			} else {
				intent = new Intent(this, DeliverResumeResultActivity.class);
				intent.putExtra("type", DeliverResumeResultActivity.TYPE_RECOMMEND_SUCCESS);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.recommend_to_timeline:
			// The share buttons do nothing until mShareData has loaded.
			if (mShareData != null) {
				SNSShareManager.getInstance(this).shareToWeiXin(
						mShareData.recommendFriendUrl,
						mShareData.recommendFriendTitle,
						mShareData.recommendFriendContent, R.drawable.logo, SNSShareManager.SHARE_TO_SCENE_TIME_LINE);
			}
			break;
		// Same share call as the timeline case; only the target scene constant differs.
		case R.id.recommend_to_weixin:
			if (mShareData != null) {
				SNSShareManager.getInstance(this).shareToWeiXin(
						mShareData.recommendFriendUrl,
						mShareData.recommendFriendTitle,
						mShareData.recommendFriendContent, R.drawable.logo, SNSShareManager.SHARE_TO_SCENE_SESSION);
			}
			break;
		case R.id.recommend_to_qq:
			if (mShareData != null) {
				SNSShareManager.getInstance(this).shareToQQ(this,
						mIUIListener, mShareData.recommendFriendUrl,
						mShareData.recommendLogo,
						mShareData.recommendFriendTitle,
						mShareData.recommendFriendContent);
			}
			break;
		case R.id.recommend_to_contact:
			Intent intent = new Intent(this, RecommendContactActivity.class);
			// Both type branches need the job detail and the share data; if either is missing the
			// click does nothing at all.
			if (type == 0) {
				if (mDetailModel != null && mShareData != null) {
					intent.putExtra("reward_id", idx);
				} else {
					return;
				}
			} else {
				if (mDetailModel != null && mShareData != null) {
					intent.putExtra("reward_id", idx);
				} else {
					return;
				}
			}
			intent.putExtra("reward_url",
					mShareData.recommendFriendUrl);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void initView() {
		mPostNameText = (TextView) findViewById(R.id.post_name);
		mReleaseLocationText = (TextView) findViewById(R.id.release_location);
		mCompanyNameText = (TextView) findViewById(R.id.company_name);
		mSalaryLabelText = (TextView) findViewById(R.id.salary_label);
		mSalaryText = (TextView) findViewById(R.id.salary);
		mWelfareLabelText = (TextView) findViewById(R.id.welfare_label);
		mWelfareText = (TextView) findViewById(R.id.welfare);
		mRewardPriceText = (TextView) findViewById(R.id.reward_price);
		mGiveRewardTipText = (TextView) findViewById(R.id.give_reward);
		mRecommendToTimelineLayout = (LinearLayout) findViewById(R.id.recommend_to_timeline);
		mRewardTipText = (TextView) findViewById(R.id.reward_tip);
		mRecommendToWeiXinLayout = (LinearLayout) findViewById(R.id.recommend_to_weixin);
		mRecommendToQQLayout = (LinearLayout) findViewById(R.id.recommend_to_qq);
		mRecommendToContactLayout = (LinearLayout) findViewById(R.id.recommend_to_contact);
		mMoneyLayout = (LinearLayout) findViewById(R.id.money);
		mGiveRewardTipLayout = (LinearLayout) findViewById(R.id.give_reward_tip);
	}

	@Override
	public void setOnclickListener() {
		mLeftImg.setOnClickListener(this);
		mRecommendToTimelineLayout.setOnClickListener(this);
		mRecommendToWeiXinLayout.setOnClickListener(this);
		mRecommendToQQLayout.setOnClickListener(this);
		mRecommendToContactLayout.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result intent must carry a "phone_list" string; it is sent on only if the share URL
		// has already loaded.
		if (requestCode == CHOOSE_CONTACT_REQUEST
				&& resultCode == Activity.RESULT_OK) {
			String phones = data.getExtras().getString("phone_list");

			if (mShareData != null) {
				new ResumeManager(this).recommendContact(
						69, phones,
						mShareData.recommendFriendUrl, idx);
			}
		}
	}

	private void initRewardData() {
		if (mDetailModel != null) {
			mPostNameText.setText(mDetailModel.getJobName());
			mReleaseLocationText.setText(mDetailModel.getCityName() + "-"
					+ mDetailModel.getAreaName());
			mCompanyNameText.setText(mDetailModel.getCompanyInfoDto().getName());
			SalaryModel salaryModel = mDetailModel.getMonthlypayRange();
			// The salary text comes from the monthly pay range's min and max, formatted by
			// AppUtils.getSalary.
			mSalaryText.setText(AppUtils.getSalary(salaryModel.getMin(),
					salaryModel.getMax()));
			String welfare = "";
			List<WelfareModel> welfares = mDetailModel.getWelfareList();
			if (welfares != null && welfares.size() > 0) {
				// Joins welfare names with "/" and then trims the trailing slash, e.g. ["A", "B"]
				// gives "A/B/" and then "A/B"; an empty or null list leaves "" and hides the view.
				for (WelfareModel model : welfares) {
					welfare += model.getName() + "/";
				}
				if (welfare.endsWith("/")) {
					welfare = welfare.substring(0, welfare.length() - 1);
				}
			}
			if (!StringUtil.isNullOrEmpty(welfare)) {
				mWelfareText.setVisibility(View.VISIBLE);
				mWelfareText.setText(welfare);
			} else {
				mWelfareText.setVisibility(View.GONE);
			}

			// A positive amount shows the price; zero or a negative amount hides the money block,
			// the tip row and the reward container.
			if (mDetailModel.getAmount() > 0) {
				mRewardPriceText.setText(String.valueOf(mDetailModel
						.getAmount()));
			} else {
				mMoneyLayout.setVisibility(View.GONE);
				mGiveRewardTipLayout.setVisibility(View.GONE);
				findViewById(R.id.reward_container).setVisibility(View.GONE);
			}

			// Colours characters 7 to 9 of the tip text the layout already set, so that text must
			// be at least 10 characters long or setSpan throws.
			String text = mGiveRewardTipText.getText().toString();
			SpannableStringBuilder ssb = new SpannableStringBuilder(text);
			ssb.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.orange)), 7, 10,
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			mGiveRewardTipText.setText(ssb);
		}
	}

	private void initPartTimeData() {
		if (mDetailModel != null) {
			mPostNameText.setText(mDetailModel.getJobName());
			mReleaseLocationText.setText(mDetailModel.getCityName() + "-"
					+ mDetailModel.getAreaName());
			mCompanyNameText.setText(mDetailModel.getCompanyInfoDto().getName());
			// The part-time layout reuses the salary and welfare rows: their labels are replaced,
			// and the welfare row shows the height, sex and health requirements joined by "/".
			mSalaryLabelText.setText("薪资：");
			mSalaryText.setText(mDetailModel.getPartTimeSalary()
					+ mDetailModel.getPartTimeSalaryTypeName());

			mWelfareLabelText.setText("要求：");
			mWelfareText
					.setText(mDetailModel.getPartTimeHeightRequireName()
							+ "/" + mDetailModel.getPartTimeSexRequireName()
							+ "/"
							+ mDetailModel.getPartTimeHealthRequireName());
			// Same amount rule as the reward view, with the branches in the other order: zero or
			// less hides the reward parts.
			if (mDetailModel.getAmount() <= 0) {
				mMoneyLayout.setVisibility(View.GONE);
				mGiveRewardTipLayout.setVisibility(View.GONE);
				findViewById(R.id.reward_container).setVisibility(View.GONE);
			} else {
				mRewardPriceText.setText(String.valueOf(mDetailModel
						.getAmount()));
			}
			String text = mGiveRewardTipText.getText().toString();
			SpannableStringBuilder ssb = new SpannableStringBuilder(text);
			ssb.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.orange)), 7, 10,
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			mGiveRewardTipText.setText(ssb);
		}
	}

	private void initShareData() {
		// geted is -1 for the downloaded state and a positive number of coins when a reward has
		// been taken; e.g. 5 gives reward_gold formatted with 5, wrapped in parentheses.
		int reward = mShareData.geted;
		if (reward == -1) { // 已下载
			mRewardTipText.setTextColor(getResources().getColor(
					R.color.salary));
			mRewardTipText.setText(getString(R.string.has_get_reward3));
		} else if (reward > 0) { // 已领取
			mRewardTipText.setTextColor(getResources().getColor(R.color.white));
			mRewardTipText.setText("(" + String.format(
					getString(R.string.reward_gold), reward) + "）");
		}
	}

	/**
	 * The parameter idx shadows the field; both callers pass the field. The request carries the
	 * session key and the reward id, and its result goes to mSaveShareCallBack.
	 */
	public void saveShare(long idx) {
		com.alibaba.fastjson.JSONObject request = new com.alibaba.fastjson.JSONObject();
		request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		request.put("rewardIdx", idx);
		HttpRequestManager.sendRequest(HttpRequestURL.SAVE_SHARE_REWARD_URL,
				request, mSaveShareCallBack, Object.class);
	}

	/**
	 * The response comes back through onResult with action 70.
	 */
	private void getData() {
		new ResumeManager(this).getRewardShortDetail(70,
				idx);
	}

}
