/*
 * Shows an enterprise account's recruitment dashboard: company name with a VIP or non-VIP icon,
 * licence review status, balance, candidate and comment counters, and entries to the related
 * screens. Each time the screen resumes it sends the company index request and the comment count
 * request. The index callback stores its response in mData and initData paints the dashboard from
 * it, while the comment callback writes its counter directly. The balance and release taps read
 * mData, so they do nothing until a first response has arrived. Releasing goes through a chooser
 * popup and, for a first reward release, a two-page tip dialog before the release screen opens.
 */
package com.norlatro.zhimaiquan.ui.enterprise;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.norlatro.zhimaiquan.model.CompanyCommentCountModel;
import com.norlatro.zhimaiquan.model.CompanyShortMainModel;
import com.norlatro.zhimaiquan.model.CompanyShortModel;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.enterprise.view.ReleasePostView;
import com.norlatro.zhimaiquan.util.SharedPreferenceUtils;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MyRecruitmentActivity extends BaseActivity implements
		OnClickListener {
	
    /**
     * Request code for the base info screen, used by the base info row and by the licence dialog
     * button. onActivityResult only passes results to the superclass, so the dashboard is
     * refreshed by onResume and not by this result.
     */
    private static final int BASE_INFO_REQUEST_CODE = 100;
	private LinearLayout mBaseInfoLayout,mMoneyLayout, mWaitHandlerLayout,
			mHasEntryLayout, mNotFitLayout, mFilterLayout, mValidPostLayout,mCommentLayout,
			mInvalidPostLayout;
	private TextView mCompanyNameText, mCompanyStatusText,mCommentCountText,
			mMoneyText, mWaitHandlerNumText, mHasEntryNumText,
			mFilterNumText;

	/**
	 * Last non-null response of the index request, replaced on every successful refresh; it stays
	 * null until the first response arrives, which the click handlers check before reading it.
	 */
	private CompanyShortMainModel mData;
	private ImageView mReleaseImg, mCompanyIcoImg;
	private Button mRechargeBtn;

	private RelativeLayout mTipLayout;

	/**
	 * Company name kept for the settings screen; initData sets it only when the account is not
	 * frozen, so it stays null until then.
	 */
	private String companyNameIntent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_recruitment);
		init();
		setTitleContent("我的招聘");
		// The tip overlay shows when the flag is missing or true, because true is the default;
		// tapping the overlay or pressing back while it shows stores false, so it appears until it
		// is first dismissed.
		boolean isFirst = SharedPreferenceUtils.getSharedPreferences(
				"first_my_recruitment", this, true);
		if (isFirst) {
			mTipLayout.setVisibility(View.VISIBLE);
		}
		setRightImageRes(R.drawable.ico_copm_setting2);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both requests run on every resume, not only on create, so counters and balance are
		// current again after returning from any screen opened here.
		indexRequest();
		commentCountRequest();
	}

	@Override
	public void initView() {
		mBaseInfoLayout = (LinearLayout) findViewById(R.id.base_info_layout);
		mCompanyIcoImg = (ImageView) findViewById(R.id.company_ico);
		mCompanyNameText = (TextView) findViewById(R.id.company_name);
		mCompanyStatusText = (TextView) findViewById(R.id.status);
		mMoneyLayout = (LinearLayout) findViewById(R.id.remain_money_layout);
		mMoneyText = (TextView) findViewById(R.id.remain_money);
		mRechargeBtn = (Button) findViewById(R.id.recharge_btn);
		mWaitHandlerLayout = (LinearLayout) findViewById(R.id.wait_handler_layout);
		mWaitHandlerNumText = (TextView) findViewById(R.id.wait_handler_num);
		mHasEntryLayout = (LinearLayout) findViewById(R.id.has_entry_layout);
		mHasEntryNumText = (TextView) findViewById(R.id.has_entry_num);
		mNotFitLayout = (LinearLayout) findViewById(R.id.not_fit_layout);
		mFilterLayout = (LinearLayout) findViewById(R.id.filter_layout);
		mFilterNumText = (TextView) findViewById(R.id.filter_num);
		mValidPostLayout = (LinearLayout) findViewById(R.id.valid_post_layout);
		mInvalidPostLayout = (LinearLayout) findViewById(R.id.invalid_post_layout);
		mReleaseImg = (ImageView) findViewById(R.id.release_post);
		mTipLayout = (RelativeLayout) findViewById(R.id.tip_layout);
		mCommentLayout = (LinearLayout) findViewById(R.id.comment_layout);
		mCommentCountText = (TextView) findViewById(R.id.comment_num);
	}

	@Override
	public void setOnclickListener() {
		// mLeftImg and mRightImg come from the base activity; their taps reach the left_btn and
		// right_img cases below.
		mLeftImg.setOnClickListener(this);
		mBaseInfoLayout.setOnClickListener(this);
		mCompanyIcoImg.setOnClickListener(this);
		mMoneyLayout.setOnClickListener(this);
		mRechargeBtn.setOnClickListener(this);
		mWaitHandlerLayout.setOnClickListener(this);
		mHasEntryLayout.setOnClickListener(this);
		mNotFitLayout.setOnClickListener(this);
		mFilterLayout.setOnClickListener(this);
		mValidPostLayout.setOnClickListener(this);
		mInvalidPostLayout.setOnClickListener(this);
		mReleaseImg.setOnClickListener(this);
		mTipLayout.setOnClickListener(this);
		mRightImg.setOnClickListener(this);
		mCommentLayout.setOnClickListener(this);
	}

	@Override
	public void onResult(int action, ResponseData response) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tip_layout: {
			mTipLayout.setVisibility(View.GONE);
			SharedPreferenceUtils.setSharedPreferences("first_my_recruitment",
					false, this);
		}
			break;
		case R.id.comment_layout:
			startActivity(new Intent(this,CompanyCommentActivity.class));
			break;
		case R.id.base_info_layout:{
			// The base info screen is opened for a result with BASE_INFO_REQUEST_CODE, the same
			// way as from the licence dialog.
			startActivityForResult(new Intent(this,EnterpriseBaseInfoActivity.class), BASE_INFO_REQUEST_CODE);
		}
			break;
		case R.id.remain_money_layout: 
			// mData is null before the first index response, and the extras below read from it, so
			// the tap is ignored until then.
			if (mData == null) {
				break;
			}
			Intent intent = new Intent(this, RewardAccountActivity.class);
			// Passes the licence review status and company name from the latest response, so the
			// account screen sees the same values the dashboard shows.
			intent.putExtra("status",mData.getShortCompanyUserAccountDto().getImageStatus());
			intent.putExtra("company_name", mData.getShortCompanyUserAccountDto().getCompanyName());
			startActivity(intent);
			break;
		case R.id.recharge_btn:

			startActivity(new Intent(this, RechargeActivity.class));
			break;
		case R.id.wait_handler_layout:
			startActivity(new Intent(this, WaitHandlerActivity.class));
			break;
		case R.id.has_entry_layout:
			startActivity(new Intent(this, HasEntryActivity.class));
			break;
		case R.id.not_fit_layout: {
			Intent i = new Intent(this, WaitHandlerActivity.class);
			// The plain wait-handler entry sends no extra.
			i.putExtra("type", WaitHandlerActivity.TYPE_NOT_FIT);
			startActivity(i);
		}
			break;
		case R.id.filter_layout: {
			Intent i = new Intent(this, WaitHandlerActivity.class);
			i.putExtra("type", WaitHandlerActivity.TYPE_FILTER);
			startActivity(i);
		}
			break;
		case R.id.valid_post_layout:
			startActivity(new Intent(this, ValidPostActivity.class));
			break;
		case R.id.invalid_post_layout:
			startActivity(new Intent(this, ReferralsPostActivity.class));
			break;
		case R.id.release_post:
			if (mData == null) {
				break;
			}
			// Releasing is gated on the licence status: only status 1 opens the release chooser;
			// any other value opens the licence dialog with that status, which decides how the
			// dialog behaves.
			final int status = mData.getShortCompanyUserAccountDto().getImageStatus();
			if(status == 1){
				showReleasePopupWindow();
			}else{
				showBusinessLicenseDialog(status);
			}
			break;
		case R.id.right_img:
			// companyNameIntent is set by initData, so the settings screen opens only after a
			// non-frozen index response.
			if (companyNameIntent == null) {
				break;
			}
			Intent settingIntent = new Intent(this, SettingAccountActivity.class);
			settingIntent.putExtra("companyName", companyNameIntent.toString().trim());
			startActivity(new Intent(settingIntent));
			break;
		case R.id.setting_layout:
			Intent i = new Intent(this, SettingAccountActivity.class);
			i.putExtra("companyName", companyNameIntent.toString().trim());
			startActivity(new Intent(i));
			break;
		case R.id.left_btn:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while the first-visit tip shows closes the tip and stores the flag like a tap on
		// it, and returning true keeps the activity open; otherwise the key goes to the normal
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && mTipLayout.getVisibility() == View.VISIBLE) {
			mTipLayout.setVisibility(View.GONE);
			SharedPreferenceUtils.setSharedPreferences("first_my_recruitment",
					false, this);
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 显示发布选择
	 */
	private void showReleasePopupWindow() {
		// The chooser offers reward and free release; each handler closes the menu before acting,
		// so the menu is never left open behind the next dialog or screen.
		final ReleasePostView release = new ReleasePostView(this);
		release.setRewardClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				release.dismissMenu();
				boolean isFirstRelease = SharedPreferenceUtils
						.getSharedPreferences("first_release_post",
								MyRecruitmentActivity.this, true);
				// Only the first reward release goes through the tip dialog. The tip
				// dialog clears the flag, and free release never shows it.
				if (isFirstRelease) {
					showReleaseDialog(ReleasePostActivity.TYPE_REWARD);
				} else {
					toRelease(ReleasePostActivity.TYPE_REWARD);
				}
			}
		});
		release.setFreeClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				release.dismissMenu();
				toRelease(ReleasePostActivity.TYPE_FREE);
			}
		});
		release.showMenu();
	}

	/**
	 * Reads mData without a null check; it is reached only from the release chooser, which opens
	 * only after the release tap found mData non-null.
	 */
	private void toRelease(int type) {
		Intent i = new Intent(MyRecruitmentActivity.this, ReleasePostActivity.class);
		i.putExtra("type", type);
		// The target screen gets a boolean: true only when the account's isVip value is exactly 1.
		i.putExtra("is_vip", mData.getShortCompanyUserAccountDto().getIsVip() == 1);
		startActivity(i);
	}

	private void initData() {
		// Status 2 shows the server message in a blocking dialog and skips every other field, so a
		// frozen account never gets its name, counters or companyNameIntent filled in.
		if (mData.getStatus() == 2) {
			showFreezeDialog(mData.getMsg());
		} else {
			CompanyShortModel model = mData.getShortCompanyUserAccountDto();
			int isVip = model.getIsVip();
			int status = model.getImageStatus();
			// Two spaces and a placeholder character are appended so the last character can be
			// drawn as the VIP icon; for a name "ABC" the text is "ABC  ?" of length 6 and the
			// span covers index 5 to 6, the placeholder alone.
			String companyName = model.getCompanyName() + "  ?";
			companyNameIntent = model.getCompanyName();
			SpannableStringBuilder builder = new SpannableStringBuilder(
					companyName);
			ImageSpan imageSpan = null;
			if (isVip == 1) {
				imageSpan = new ImageSpan(this, R.drawable.ico_copm_vip);
			} else {
				imageSpan = new ImageSpan(this, R.drawable.ico_copm_novip);
			}
			builder.setSpan(imageSpan, companyName.length() - 1,
					companyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mCompanyNameText.setText(builder);
			// Status 0 and 1 get their own colours, and every other value uses the failure colour;
			// the text itself comes from the server's status name.
			if (status == 0) {
				mCompanyStatusText.setTextColor(getResources().getColor(
						R.color.status));
			} else if (status == 1) {
				mCompanyStatusText.setTextColor(getResources().getColor(
						R.color.enterprise_green));
			} else {
				mCompanyStatusText.setTextColor(getResources().getColor(
						R.color.status_fail));
			}
			mCompanyStatusText.setText(model.getImageStatusName());
			// A positive balance is shown as the amount followed by "元" with the recharge button
			// hidden; a zero or negative balance hides the amount and shows the recharge button
			// instead.
			if (mData.getBalance() > 0) {
				mMoneyText.setText(mData.getBalance() + "元");
				mMoneyText.setVisibility(View.VISIBLE);
				mRechargeBtn.setVisibility(View.GONE);
			} else {
				mMoneyText.setVisibility(View.GONE);
				mRechargeBtn.setVisibility(View.VISIBLE);
			}

			// The logo loads only when a URL is present, otherwise the image keeps whatever it
			// already shows.
			if (!StringUtil.isNullOrEmpty(model.getLogoUrl())) {
				ImageLoadManager.getInstance().loadImage(mCompanyIcoImg,
						model.getLogoUrl(), R.drawable.pic_comp_uplogo);
			}
			// New pending candidates are shown as a white number on the badge background; with
			// none, the total pending count is shown as grey text on a transparent background, so
			// the badge look is undone when the count drops to zero.
			if (mData.getNewPendCount() > 0) {
				mWaitHandlerNumText.setText(String.valueOf(mData
						.getNewPendCount()));
				mWaitHandlerNumText.setBackgroundResource(R.drawable.bg_copm_tip);
				mWaitHandlerNumText.setTextColor(getResources().getColor(
						R.color.white));
			} else {
				mWaitHandlerNumText.setText("候选人"
						+ String.format(
								getString(R.string.wait_handler_num),
								mData.getPendCount()));
				mWaitHandlerNumText.setBackgroundColor(getResources().getColor(
						R.color.transparent));
				mWaitHandlerNumText.setTextColor(getResources().getColor(
						R.color.gray_text));
			}
			// The entry counter is visible only while there are new entries and is hidden
			// otherwise.
			if (mData.getNewEntryCount() > 0) {
				mHasEntryNumText.setVisibility(View.VISIBLE);
				mHasEntryNumText.setText(String.valueOf(mData
						.getNewEntryCount()));
				mHasEntryNumText.setBackgroundResource(R.drawable.bg_copm_tip);
				mHasEntryNumText.setTextColor(getResources().getColor(
						R.color.white));
			} else {
				mHasEntryNumText.setVisibility(View.GONE);
			}
			// The filter counter reuses the pending-count format string and is cleared to empty
			// text when the count is zero or less.
			if (mData.getFilterCount() > 0) {
				mFilterNumText.setText(String.format(
						getString(R.string.wait_handler_num),
						mData.getFilterCount()));
			} else {
				mFilterNumText.setText("");
			}
		}
	}

	/**
	 * Both paths close the loading dialog opened by indexRequest. A null response leaves mData and
	 * the screen as they were, and a failure only shows the error.
	 */
	private HttpRequestCallBack<CompanyShortMainModel> indexCallBack = new HttpRequestCallBack<CompanyShortMainModel>() {

		@Override
		public void onRequestSuccess(CompanyShortMainModel response,
				boolean fromCache) {
			dismissLoadingDialog();
			if (response != null) {
				mData = response;
				initData();
			}
		}

		@Override
		public void onRequestFailed(VolleyError error) {
			dismissLoadingDialog();
			showErrorMsg(error);
		}
	};

	private void indexRequest() {
		showLoadingDialog();
		JSONObject request = new JSONObject();
		// The session key of the current login goes with the request; the response type is
		// CompanyShortMainModel, which is handed to indexCallBack.
		request.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		HttpRequestManager.sendRequest(HttpRequestURL.COMPANY_INDEX_URL,
				request, indexCallBack, CompanyShortMainModel.class);

	}

	/**
	 * With status 0 the button says the licence is under review and only closes the dialog; with
	 * any other status the button also opens the base info screen so the licence can be supplied.
	 */
	private void showBusinessLicenseDialog(final int type) {
		final Dialog dialog = new Dialog(this, R.style.alert_dialog);
		dialog.setContentView(R.layout.business_license_dialog);
		ImageView closeImg = (ImageView) dialog.findViewById(R.id.close_img);
		Button btn = (Button) dialog.findViewById(R.id.btn);
		if(type == 0){
			btn.setText("营业执照审核中...");
		}
		closeImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(type != 0){
					startActivityForResult(new Intent(MyRecruitmentActivity.this, EnterpriseBaseInfoActivity.class), BASE_INFO_REQUEST_CODE);
				}
			}
		});
		dialog.show();
	}

	/**
	 * The dialog cannot be cancelled by back or an outside touch, so its button is the only way
	 * out, and that button always stores the flag and continues to the release screen.
	 */
	private void showReleaseDialog(final int type) {
		final Dialog dialog = new Dialog(this, R.style.alert_dialog);
		dialog.setContentView(R.layout.release_tip_dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		Button btn = (Button) dialog.findViewById(R.id.btn);
		ViewPager viewPager = (ViewPager) dialog.findViewById(R.id.view_pager);
		final ImageView point1 = (ImageView) dialog.findViewById(R.id.point1);
		final ImageView point2 = (ImageView) dialog.findViewById(R.id.point2);
		List<View> views = new ArrayList<View>();
		views.add(LayoutInflater.from(this).inflate(R.layout.release_tip_view1,
				null));
		views.add(LayoutInflater.from(this).inflate(R.layout.release_tip_view2,
				null));
		viewPager.setAdapter(new ViewPagerAdapter(views));
		// There are exactly two pages, so index 0 highlights the first dot and any other index
		// highlights the second.
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				if (index == 0) {
					point1.setImageResource(R.drawable.ico_piont_hov);
					point2.setImageResource(R.drawable.ico_piont_nor);
				} else {
					point2.setImageResource(R.drawable.ico_piont_hov);
					point1.setImageResource(R.drawable.ico_piont_nor);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Storing false here is what makes later reward releases skip this dialog in
				// showReleasePopupWindow.
				SharedPreferenceUtils.setSharedPreferences(
						"first_release_post", false,
						MyRecruitmentActivity.this);
				toRelease(type);
			}
		});
		dialog.show();
	}

	/**
	 * Pages are the two views built in showReleaseDialog; the same view objects are added and
	 * removed as the pager needs them and are never inflated again.
	 */
	private class ViewPagerAdapter extends PagerAdapter {

		private List<View> mViews;

		public ViewPagerAdapter(List<View> views) {
			mViews = views;
		}

		@Override
		public int getCount() {
			return mViews == null ? 0 : mViews.size();
		}

		/**
		 * Identity comparison is enough because instantiateItem returns the page view itself as
		 * the key object.
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * The first page's tip text is set each time it is added; the coloured span starts at "需要"
		 * and ends at length minus one, which is the position of the final "；".
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(mViews.get(position), 0);
			if (position == 0) {
				TextView payTip = (TextView) mViews.get(position).findViewById(
						R.id.pay_tip);
				String tipText = "为保证悬赏职位真实有效，发布悬赏职位，需要预付赏金；";
				payTip.setText(StringUtil.setSpan(MyRecruitmentActivity.this,
						tipText, R.color.salary, tipText.indexOf("需要"),
						tipText.length() - 1));
			}
			return mViews.get(position);
		}

		/**
		 * Removes the same view instantiateItem added, found by position in the list.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(mViews.get(position));
		}

	}
	
	/**
	 * The dialog is not cancellable and its cancel button is hidden, so confirming is the only
	 * exit and it also closes this activity.
	 */
	private void showFreezeDialog(String message){
		final Dialog dialog = new Dialog(this, R.style.alert_dialog);
		dialog.setContentView(R.layout.group_quit_dialog);
		dialog.setCancelable(false);
		TextView messageTxt = (TextView) dialog.findViewById(R.id.message);
		TextView confrimTxt = (TextView) dialog.findViewById(R.id.confirm);
		TextView cancelText = (TextView) dialog.findViewById(R.id.cancel);
		cancelText.setVisibility(View.GONE);
		messageTxt.setText(message);
		confrimTxt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		dialog.show();
	}
	
	 /**
	  * The request body is an empty JSON object, and no loading dialog is shown for this request.
	  */
	 private void commentCountRequest() {
	        JSONObject request = new JSONObject();
	        HttpRequestManager.sendRequest(HttpRequestURL.COMMENT_COUNT_URL, request,
	                commentCountCallBack, CompanyCommentCountModel.class);
	  }

	    private HttpRequestCallBack<CompanyCommentCountModel> commentCountCallBack = new HttpRequestCallBack<CompanyCommentCountModel>() {

	        @Override
	        public void onRequestSuccess(CompanyCommentCountModel response,
	                boolean fromCache) {
	            if (response != null) {
	            	// Unread comments are shown as a white number on the badge background; with
	            	// none, the total comment count goes through the comment_num2 format as grey
	            	// text on a transparent background.
	            	if(response.getUnreadCount() > 0){
	            		mCommentCountText.setText(String.valueOf(response.getUnreadCount()));
	            		mCommentCountText.setBackgroundResource(R.drawable.bg_copm_tip);
	            		mCommentCountText.setTextColor(getResources().getColor(R.color.white));
	            	}else{
	                    mCommentCountText.setText(getString(R.string.comment_num2, response.getAllCommentsCount()));
	                    mCommentCountText.setBackgroundColor(getResources().getColor(R.color.transparent));
	                    mCommentCountText.setTextColor(getResources().getColor(R.color.gray_text));
	            	}
	            }
	        }

	        // A failed request shows no error and leaves the counter as it last was.
	        @Override
	        public void onRequestFailed(VolleyError error) {

	        }
	    };

}
