/*
 * Gives every screen activity a shared base. Each instance is added to a static list at creation
 * and removed at destruction, so exit() can finish them all and end the process. Subclasses set
 * their content view, then call init(), which binds the common title-bar views before their own
 * initView and setOnclickListener. The isPause flag, kept by onResume and onPause, decides which
 * activity reacts to a change on the version-update content URI by showing a forced-upgrade popup.
 * It also supplies a reusable loading dialog, toasts, Volley error text and screen measurements.
 */
package com.norlatro.zhimaiquan.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.umeng.message.PushAgent;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ZMQApplication;
import com.norlatro.zhimaiquan.logic.http.CallBackListener;
import com.norlatro.zhimaiquan.model.AppVersion;
import com.norlatro.zhimaiquan.ui.MainActivity;
import com.norlatro.zhimaiquan.ui.view.PopUpDialog;
import com.norlatro.zhimaiquan.util.AppTracker;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * @类名 BaseActivity.java
 * @功能描述 Activity的基类
 * 
 */

public abstract class BaseActivity extends Activity implements CallBackListener {
	/**
	 * Title-bar views are looked up by initTitle(). Each stays null until init() or initTitle()
	 * runs, or if the layout lacks that id, so the setters below need both.
	 */
	private RelativeLayout mTitleLayout;
	public ImageView mLeftImg, mRightImg;
	public TextView mTitle, mRightText, mLeftText;
	public Button mRightBtn;
	public Dialog mLoadingDialog;
	private PushAgent mPushAgent;
	
	/**
	 * True between onPause and onResume; the update observer checks it so only a visible activity
	 * shows the upgrade popup.
	 */
	public boolean isPause = false;
	
	// 多个activity放到list中，退出时finish
	public static List<Activity> mActivitys = new LinkedList<Activity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any content is set, so subclasses call setContentView only after
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mActivitys.add(this);
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		
		//注册应用升级
		getContentResolver().registerContentObserver(Uri.parse("content://version_update"), false, mAppUpdateObserver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissLoadingDialog();
		mActivitys.remove(this);
		// Paired with the registration in onCreate; without it the resolver would keep delivering
		// changes to this destroyed activity.
		getContentResolver().unregisterContentObserver(mAppUpdateObserver);
	}
	
	/**
	 * Call after setContentView. initTitle runs first so initView and the click wiring can already
	 * use the title fields.
	 */
	public void init(){
		initTitle();
		initView();
		setOnclickListener();
	}
	
	public abstract void initView();

	public abstract void setOnclickListener();
	
	public void initTitle() {
		mTitleLayout = (RelativeLayout)this.findViewById(R.id.title_layout);
		mLeftImg = (ImageView) this.findViewById(R.id.left_btn);
		mLeftText = (TextView) this.findViewById(R.id.left_text);
		mTitle = (TextView) this.findViewById(R.id.title_content);
		mRightImg = (ImageView) this.findViewById(R.id.right_img);
		mRightBtn = (Button) this.findViewById(R.id.right_btn);
		mRightText = (TextView) this.findViewById(R.id.right_text);
	}
	
	public void setTitleLayoutColor(int color){
		mTitleLayout.setBackgroundColor(color);;
} 
	
	/**
	 * 标题栏左右图片设置
	 */
	public void setLeftImageGone(){
		mLeftImg.setVisibility(View.GONE);
	}
	
	public void setRightImageGone(){
		mRightImg.setVisibility(View.GONE);
	}
	
	public void setLeftImageRes(int resId){
		mLeftImg.setImageResource(resId);
	}
	
	/**
	 * Unlike setLeftImageRes, this also makes the right image visible, so a hidden one reappears.
	 */
	public void setRightImageRes(int resId){
		mRightImg.setVisibility(View.VISIBLE);
		mRightImg.setImageResource(resId);
	}
	
	/**
	 * Here color is a color resource id resolved through getResources(), not a raw color value as
	 * in setTitleTextColor.
	 */
	public void setLeftTextContent(String text, int color){
		mLeftText.setVisibility(View.VISIBLE);
		mLeftText.setText(text);
		mLeftText.setTextColor(getResources().getColor(color));
	}
	
	/**
	 * 标题的相关设置
	 * @param resId
	 */
	public void setTitleContent(int resId) {
		setTitleContent(getString(resId));
	}
	
	public void setTitleContent(String content) {
		mTitle.setText(content);
	}
	
	public void setTitleTextColor(int color){
		mTitle.setTextColor(color);
	}
	
	/**
	 * 设置标题栏右边Button
	 */
	public void setRightButtonVisible(){
		mRightBtn.setVisibility(View.VISIBLE);
	}
	
	public void setRightButtonBackground(int resId) {
		mRightBtn.setBackgroundResource(resId);
	}
	
	public void setRightButtonText(int resId) {
		setRightButtonText(getString(resId));
	}

	public void setRightButtonText(String string) {
		setRightButtonVisible();
		mRightBtn.setText(string);
	}
	
	public void setRightBtnTextColor(int color){
		mRightBtn.setTextColor(color);
	}
	
	/**
	 * 设置标题栏右边 TextView
	 */
	public void setRightTextVisible(int visibleFlag) {
		mRightText.setVisibility(visibleFlag);
	}

	public void setRightTextContent(int resId) {
		setRightTextContent(getString(resId));
	}
	
	public void setRightTextContent(String string) {
		mRightText.setText(string);
	}
	
	public void setRightText(int color, int resId) {
		setRightText(color, getString(resId));
	}
	
	/**
	 * Here too color is a resource id. The String-only overload below changes the text but leaves
	 * visibility and color alone.
	 */
	public void setRightText(int color, String string) {
		mRightText.setVisibility(View.VISIBLE);
		mRightText.setTextColor(getResources().getColor(color));
		mRightText.setText(string);
	}
	
	public void setRightText(String string) {
		mRightText.setText(string);
	}
	
	public void showToast(int resId) {
		showToast(getString(resId));
	}

	public void showToast(String errMsg) {
		// Null or empty messages fall back to the network-error text.
		errMsg = StringUtil.isNullOrEmpty(errMsg) ? "网络异常" : errMsg;
		Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 遍历所有Activity并finish
	 */
	public static void exit() {
		if(mActivitys != null && mActivitys.size() > 0){
			for (Activity activity : mActivitys) {
				activity.finish();
			}
		}
		
		// Requires MainActivity.mMainActivity to be non-null when exit() runs.
		MainActivity.mMainActivity.finish();
		SystemClock.sleep(100);
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(-1);
	}

	@Override
	public void onError() {
		// A failed request closes any loading dialog shown for the call; overriding subclasses
		// should call super to keep this.
		dismissLoadingDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isPause = false;
		AppTracker.startUMSession(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Set before the update observer can fire. The dialog is closed so it does not stay over a
		// screen being left.
		isPause = true;
		dismissLoadingDialog();
		AppTracker.StopUMSession(this);
	}

	public void showLoadingDialog() {
		// Created lazily once per activity and reused; the isShowing check keeps repeated calls
		// from showing it twice.
		if (mLoadingDialog == null) {
			mLoadingDialog = new Dialog(this, R.style.dialog);
			mLoadingDialog.setContentView(R.layout.layout_progress_window);
		}
		if (!mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
	}

	public void dismissLoadingDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}
	
	public void showErrorMsg(VolleyError error) {
		showToast(getErrorMsg(error));
	}

	/**
	 * Only server messages carrying the error: prefix are shown, minus the prefix, e.g. "error:bad
	 * token" gives "bad token". Anything else, including a null message, becomes the network-error
	 * text.
	 */
	public String getErrorMsg(VolleyError error) {
		String errMsg = error.getMessage();
		if (!StringUtil.isNullOrEmpty(errMsg) && errMsg.startsWith("error:")) {
			errMsg = errMsg.substring("error:".length());
		} else {
			errMsg = "网络异常";
		}
		return errMsg;
	}
	
	/**
	 * 获取屏幕宽度
	 */
	public int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	
	/**
	 * 获取屏幕高度
	 */
	public int getScreenHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Subtracts the status bar, e.g. a 1920-pixel display with a 60-pixel bar gives 1860.
		return dm.heightPixels - getStatusBarHeight();
	}
	
	/**
	 * 获取状态栏高度
	 */
	public int getStatusBarHeight() {
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// frame.top is where the window's visible area starts, which is below the status bar.
		return frame.top;
	}
	
	/**
	 * The Handler is created with the activity, so change callbacks arrive on that thread's
	 * looper. Every live activity registers this observer, and the isPause check leaves the popup
	 * to the one in front.
	 */
	private ContentObserver mAppUpdateObserver = new ContentObserver(new Handler()) {

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			if(!isPause){
				dismissLoadingDialog();
				showForceWindow();
			}
		}
	};
	

	/**
	 * 强制升级的alert
	 */
	private void showForceWindow(){
		// Cannot be dismissed by touching outside; it is anchored to the window's content root.
		PopUpDialog dialog = new PopUpDialog(this);
		dialog.setOutsideTouchable(false);
		dialog.setListener(mDialogListener);
		dialog.setTitle("对不起，App无法启动");
		dialog.setContent("你的应用太久没更新，建议你更新后使用！");
		dialog.setRightButtonText("立即更新");
		dialog.show(findViewById(android.R.id.content));
	}

	/**
	 * 提示升级动作
	 */
	private PopUpDialog.DialogClickListener mDialogListener = new PopUpDialog.DialogClickListener() {
		
		@Override
		public void onRightClicked() {
			// With no version info the click does nothing and the popup stays. Otherwise the
			// download URL opens in a viewer and the whole app exits.
			AppVersion version = ZMQApplication.getInstance().getVersionInfo();
			if(version != null){
				Intent intent = new Intent( "android.intent.action.VIEW" , Uri.parse(version.getDownloadUrl()));
				startActivity(intent);
				BaseActivity.exit();
			}
		}
		
		@Override
		public void onLeftClicked() {
			//do nothing
		}
	};
	
}
