/*
 * Shows a four-tab area whose pages are built only after a category request to the server answers.
 * onCreate wires the tab labels and pager, highlights the first tab, then sends the request. On
 * success, initViewPager creates one article page and three web pages from the first four
 * categories. Tab clicks and pager swipes both go through changeTab, which keeps the highlighted
 * label, tabIndex and the pager's current page in step. A failed request only shows a toast, and
 * the pager is left empty.
 */
package com.norlatro.zhimaiquan.ui.reward;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.umeng.message.PushAgent;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.HttpRequestCallBack;
import com.norlatro.zhimaiquan.logic.http.HttpRequestManager;
import com.norlatro.zhimaiquan.logic.http.HttpRequestURL;
import com.norlatro.zhimaiquan.ui.reward.adapter.MyFragmentPagerAdapter;
import com.norlatro.zhimaiquan.ui.reward.model.CatModel;
import com.norlatro.zhimaiquan.ui.reward.model.HappyWorkCatModel;
import com.norlatro.zhimaiquan.ui.reward.view.MyViewPager;
import com.norlatro.zhimaiquan.util.AppTracker;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢乐工作区：有四个模块，欢乐时光，小游戏，动漫，小说
 */
public class HappyWorkplaceActivity extends FragmentActivity implements View.OnClickListener{
	
	/**欢乐区*/
	private static final int TAB_HAPPY = 0;
	/**游戏*/
	private static final int TAB_GAME = 1;
	/**动漫*/
	private static final int TAB_CARTOON = 2;
	/**小说*/
	private static final int TAB_FICTION = 3;
	
	/**
	 * Stays null until the category response arrives, so the pager has no pages before then.
	 */
	private MyFragmentPagerAdapter mAdapter;
	private ImageView mBackImg;
	private TextView mHappyText;			//欢乐时光
	private TextView mGameText;				//游戏
	private TextView mCartoonText;			//动漫
	private TextView mFictionText;			//小说
	
	private MyViewPager mViewPager;			//内容区域
	
	/**
	 * Starting at -1 makes the first changeTab call always apply. The value is also kept so that
	 * initViewPager can show the tab chosen before the pages existed.
	 */
	private int tabIndex = -1;				//tab的索引
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_happy_workplace);
		
		initView();
		setOnClickListener();
		// Passes false because the pager has no adapter yet, so only the label highlight changes
		// here.
		changeTab(TAB_HAPPY,false);
		// The answer arrives later in catCallBack, which fills the pager.
		catRequest();
		
		PushAgent mPushAgent = PushAgent.getInstance(this);
	    mPushAgent.onAppStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the stop call in onPause, so a session is open only while the screen is in
		// the foreground.
		AppTracker.startUMSession(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AppTracker.StopUMSession(this);
	}
	/**
	 * fragment对viewpager的监听
	 */
	public ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			changeTab(position,false);
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
	};
	
	/**
	 * 网络回掉
	 */
	private HttpRequestCallBack<HappyWorkCatModel> catCallBack = new HttpRequestCallBack<HappyWorkCatModel>() {

		@Override
		public void onRequestSuccess(HappyWorkCatModel response, boolean isCache) {
			// The response is handed on unchecked, because initViewPager handles a null response
			// itself.
			initViewPager(response);
		}
		@Override
		public void onRequestFailed(VolleyError error) {
			String msg = error.getMessage();
			// A message such as "error:xyz" is shown as "xyz". A null, empty or unprefixed message
			// is replaced by the generic network-error text.
			if (StringUtil.isNullOrEmpty(msg) == false && msg.startsWith("error:") == true) {
				msg = msg.substring("error:".length());
			} else {
				msg = "网络异常";
			}
			Toast.makeText(HappyWorkplaceActivity.this, msg, Toast.LENGTH_SHORT).show();
		}
	};

	/***************************************************************************************************
	 * 以下是自定义方法
	 **************************************************************************************************/
	
	@Override
	public void onClick(View v) {
		// Each label id maps to its tab constant. Passing true also moves the pager to that page.
		switch (v.getId()) {
		case R.id.back_img:finish();break;
		case R.id.happy_time:changeTab(TAB_HAPPY,true);break;
		case R.id.game:changeTab(TAB_GAME,true);break;
		case R.id.cartoon:changeTab(TAB_CARTOON,true);break;
		case R.id.fiction:changeTab(TAB_FICTION,true);break;
		default:break;
		}
	}
	
	private void initView() {
		mBackImg = (ImageView) findViewById(R.id.back_img);
		mHappyText = (TextView)	findViewById(R.id.happy_time);
		mGameText = (TextView) findViewById(R.id.game);
		mCartoonText = (TextView) findViewById(R.id.cartoon);
		mFictionText = (TextView) findViewById(R.id.fiction);
		
		mViewPager = (MyViewPager) findViewById(R.id.view_pager);
		// With a limit of four and only four pages, every page stays attached when the user moves
		// away from it.
		mViewPager.setOffscreenPageLimit(4);
		mViewPager.setOnPageChangeListener(mOnPageChangeListener);
	}
	
	
	private void setOnClickListener(){
		mBackImg.setOnClickListener(this);
		mHappyText.setOnClickListener(this);
		mGameText.setOnClickListener(this);
		mCartoonText.setOnClickListener(this);
		mFictionText.setOnClickListener(this);
	}
	
	/**
	 * 切换tab
	 */
	private void changeTab(int index,boolean change) {
		// Reselecting the current tab does nothing. This also stops the re-entry from
		// onPageSelected after setCurrentItem(index) has already set tabIndex.
		if (tabIndex != index) {
			tabIndex = index;
			// All labels are cleared first, so exactly one is selected afterwards. An index
			// outside 0..3 leaves none selected.
			mHappyText.setSelected(false);
			mGameText.setSelected(false);
			mCartoonText.setSelected(false);
			mFictionText.setSelected(false);
			switch (index) {
			case TAB_HAPPY:
				mHappyText.setSelected(true);
				break;
			case TAB_GAME:
				mGameText.setSelected(true);
				break;
			case TAB_CARTOON:
				mCartoonText.setSelected(true);
				break;
			case TAB_FICTION:
				mFictionText.setSelected(true);
				break;

			default:
				break;
			}
			// Only clicks move the pager. Swipes have already moved it, and the initial call has
			// no pages to move to.
			if (change == true) {
				mViewPager.setCurrentItem(index);
			}
		}
	}
	/**
	 * 初始化viewpager
	 */
	private void initViewPager(HappyWorkCatModel response){
		// A null response or a category list with fewer than four entries leaves the pager without pages.
		if (response != null) {
			List<CatModel> list = response.getTopCat();
			if (list != null && list.size() >= 4) {
				// The page order must match the tab constants 0..3. Page 0 is keyed by category
				// id, and pages 1..3 by the URL of their category.
				List<Fragment> fragments=new ArrayList<Fragment>();
				ArticleFragment happyFragment = new ArticleFragment();
				Bundle happyArgs = new Bundle();
				happyArgs.putLong("cat_id", list.get(0).getId());
				happyFragment.setArguments(happyArgs);
				fragments.add(happyFragment);
				
				WebViewFragment gameFragment = new WebViewFragment();
				Bundle gameArgs = new Bundle();
				gameArgs.putString("url", list.get(1).getUrl());
				gameFragment.setArguments(gameArgs);
				fragments.add(gameFragment);
				
				WebViewFragment cartoonFragment = new WebViewFragment();
				Bundle cartoonArgs = new Bundle();
				cartoonArgs.putString("url", list.get(2).getUrl());
				cartoonFragment.setArguments(cartoonArgs);
				fragments.add(cartoonFragment);
				
				WebViewFragment fictionFragment = new WebViewFragment();
				Bundle fictionArgs = new Bundle();
				fictionArgs.putString("url", list.get(3).getUrl());
				fictionFragment.setArguments(fictionArgs);
				fragments.add(fictionFragment);
				
				mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),fragments);
				mViewPager.setAdapter(mAdapter);
				// Reapplies the tab picked before the response arrived. For example, if the game
				// tab was clicked earlier, tabIndex is 1 and page 1 opens.
				mViewPager.setCurrentItem(tabIndex);
			}
		}
	}
	
	/**
	 * 请求分类
	 */
	private void catRequest(){
		JSONObject json = new JSONObject();
		// The session key is the only field sent.
		json.put("sessionKey", ZMQApplication.getInstance().getSessionKey());
		HttpRequestManager.sendRequest(HttpRequestURL.HAPPY_WORK_URL,json,catCallBack,HappyWorkCatModel.class);
	}
}
