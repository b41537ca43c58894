/*
 * Hosts the training area's three tabbed fragments, a back button, and a user-center entry showing
 * the user's avatar. changeTab is the single switch point: it hides every fragment created so far,
 * then either adds the chosen one under a fixed tag on first use or shows it again. After
 * recreation, onCreate recovers the fragments by those tags before the first changeTab, so
 * restored instances are reused rather than added a second time. The user-center entry needs a
 * session key and otherwise detours through login for a result.
 */
package com.norlatro.zhimaiquan.ui.train;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.model.UserModel;
import com.norlatro.zhimaiquan.ui.login.LoginActivity;
import com.norlatro.zhimaiquan.ui.view.RoundnessImageView;
import com.norlatro.zhimaiquan.util.AppTracker;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>文件名称: TrainMainActivity.java</p>
 * <p>内容摘要: 培训功能的主页面</p>
 * <p>其它说明: 包含3个子fragment</p>
 */

public class TrainMainActivity extends FragmentActivity implements OnClickListener{

	/**
	 * Static and shared across instances; this activity only empties it, once each time it
	 * resumes.
	 */
	public static List<Activity> activitys = new ArrayList<Activity>();

	private RoundnessImageView mHeaderImg;
	
	private RelativeLayout mRecommendLayout;
	private TextView mRecommendText;
	private View mRecommendLineView;
	private RelativeLayout mClassifyLayout;
	private TextView mClassifyText;
	private View mClassifyLineView;
	private RelativeLayout mRingLayout;
	private TextView mRingText;
	private View mRingLineView;
	private FragmentManager mFragmentManager;
	private ImageView mBackImg;
	private LinearLayout mCenterLayout;
	
	private CurriculumRecommendFragment mRecommendFragment;
	private ClassifyFragment mClassifyFragment;
	private RingFragment mRingFragment;
	
	public static final int TAB_RECOMMEND = 0;
	public static final int TAB_CLASSIFY = 1;
	public static final int TAB_RING = 2;
	
	/**
	 * Starts at -1 so the equality check never skips the first changeTab(TAB_RECOMMEND) call in
	 * onCreate.
	 */
	private int tabIndex = -1;
	
	private static final int LOGIN_REQUEST_CODE = 200;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_train_main);
		mFragmentManager = getSupportFragmentManager();
		// The tags looked up here must match those passed to ft.add in changeTab; a null result
		// means that tab was never opened and will be created on demand.
		if (savedInstanceState != null) {
			mRecommendFragment = (CurriculumRecommendFragment) mFragmentManager.findFragmentByTag("recommend");
			mClassifyFragment = (ClassifyFragment) mFragmentManager.findFragmentByTag("classify");
			mRingFragment = (RingFragment) mFragmentManager.findFragmentByTag("ring");
		}
		initView();
		setOnClickListener();
		changeTab(TAB_RECOMMEND);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!activitys.isEmpty()) {
			activitys.clear();
		}
		// Paired with AppTracker.StopUMSession in onPause.
		AppTracker.startUMSession(this);
		
		// The avatar is reloaded on every resume, so a changed photo URL shows after returning
		// from another screen; with no user model or an empty URL the current image is left as it
		// is.
		UserModel userModel = ZMQApplication.getInstance().getUserModel();
		if(userModel != null && !StringUtil.isNullOrEmpty(userModel.getPhotoUrl())) {
			ImageLoadManager.getInstance().loadImage(mHeaderImg, userModel.getPhotoUrl(), 0);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppTracker.StopUMSession(this);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ring_layout:
			changeTab(TAB_RING);
			break;
		case R.id.center_layout:
			// A non-empty session key counts as logged in; otherwise login is started for a
			// result, and onActivityResult opens the user center only when it comes back with
			// RESULT_OK.
			if (!StringUtil.isNullOrEmpty(ZMQApplication.getInstance().getSessionKey())) {
			    toUserCenter();
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("from_type", LoginActivity.FROM_TYPE_OTHER);
				startActivityForResult(intent, LOGIN_REQUEST_CODE);
			}

			break;
		case R.id.recommend_layout:
			changeTab(TAB_RECOMMEND);
			break;
		case R.id.classify_layout:
			changeTab(TAB_CLASSIFY);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == LOGIN_REQUEST_CODE) {
			toUserCenter();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * <p>描述: 初始化View</p>
	 */
	private void initView() {
		mBackImg = (ImageView) findViewById(R.id.back);
		mCenterLayout = (LinearLayout) findViewById(R.id.center_layout);
		mHeaderImg = (RoundnessImageView) findViewById(R.id.header_icon);
		mRecommendLayout = (RelativeLayout) findViewById(R.id.recommend_layout);
		mRecommendText = (TextView) findViewById(R.id.recommend_text);
		mRecommendLineView = findViewById(R.id.recommend_line);
		mClassifyLayout = (RelativeLayout) findViewById(R.id.classify_layout);
		mClassifyText = (TextView) findViewById(R.id.classify_text);
		mClassifyLineView = findViewById(R.id.classify_line);
		mRingLayout = (RelativeLayout) findViewById(R.id.ring_layout);
		mRingText = (TextView) findViewById(R.id.ring_text);
		mRingLineView = findViewById(R.id.ring_line);
	}
	
	/**
	 * <p>描述: 初始化按钮事件</p>
	 */
	private void setOnClickListener() {
		mBackImg.setOnClickListener(this);
		mCenterLayout.setOnClickListener(this);
		mRecommendLayout.setOnClickListener(this);
		mClassifyLayout.setOnClickListener(this);
		mRingLayout.setOnClickListener(this);
	}
	
	/**
	 * Tapping the tab that is already current does nothing. For example, from the recommend tab,
	 * tapping classify hides the recommend fragment and marks the classify label and underline as
	 * selected. It then adds ClassifyFragment with tag "classify" the first time, or shows it
	 * afterwards, all in one committed transaction.
	 */
	public void changeTab(int tab) {
		if(tabIndex != tab) {
			tabIndex = tab;
			// 清除界面选中状态
			clearStatus();
			FragmentTransaction ft= mFragmentManager.beginTransaction();
			// Hiding everything before adding or showing leaves only the chosen fragment visible
			// in content_layout.
			hideFragment(ft);
			switch (tab) {
			case TAB_RECOMMEND:
				mRecommendText.setSelected(true);
				mRecommendLineView.setSelected(true);
				if(mRecommendFragment == null) {
					mRecommendFragment = new CurriculumRecommendFragment();
					ft.add(R.id.content_layout, mRecommendFragment, "recommend");
				} else {
					ft.show(mRecommendFragment);
				}
				break;
			case TAB_CLASSIFY:
				mClassifyText.setSelected(true);
				mClassifyLineView.setSelected(true);
				if (mClassifyFragment == null) {
					mClassifyFragment = new ClassifyFragment();
					ft.add(R.id.content_layout, mClassifyFragment, "classify");
				} else {
					ft.show(mClassifyFragment);
				}
				break;
			case TAB_RING:
				mRingText.setSelected(true);
				mRingLineView.setSelected(true);
				if (mRingFragment == null) {
					mRingFragment = new RingFragment();
					ft.add(R.id.content_layout, mRingFragment, "ring");
				} else {
					ft.show(mRingFragment);
				}
				break;
			// An unknown value still updates tabIndex, leaving every fragment hidden and no tab
			// selected.
			default:
				break;
			}
			ft.commit();
		}
	}
	
	/**
	 * Deselects all three label and underline pairs so that changeTab can then mark just one.
	 */
	private void clearStatus() {
		mRecommendText.setSelected(false);
		mRecommendLineView.setSelected(false);
		mClassifyText.setSelected(false);
		mClassifyLineView.setSelected(false);
		mRingText.setSelected(false);
		mRingLineView.setSelected(false);
	}
	
	/**
	 * Reached either directly when logged in or after login returns RESULT_OK.
	 */
	private void toUserCenter() {
		Intent intent = new Intent(this,MyCurriculumActivity.class);
		startActivity(intent);
	}
	
	/**
	 * The null checks skip tabs whose fragment has not yet been created or restored.
	 */
	private void hideFragment(FragmentTransaction transaction) {
		if (mRecommendFragment != null) {
			transaction.hide(mRecommendFragment);
		}
		if (mClassifyFragment != null) {
			transaction.hide(mClassifyFragment);
		}
		if (mRingFragment != null) {
			transaction.hide(mRingFragment);
		}
	}
	
}
