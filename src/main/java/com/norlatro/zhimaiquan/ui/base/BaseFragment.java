/*
 * Gives fragments a shared base: title-bar lookup from the fragment's root view, toasts, a lazily
 * created loading dialog and Volley error text. Analytics sessions start in onCreate and are
 * stopped and restarted as the fragment is hidden and shown. The push agent is started on each
 * fragment creation. Subclasses supply initView and setOnclickListener.
 */
package com.norlatro.zhimaiquan.ui.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.umeng.message.PushAgent;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.CallBackListener;
import com.norlatro.zhimaiquan.util.AppTracker;
import com.norlatro.zhimaiquan.util.StringUtil;

/**
 * @类名  BaseFragment.java
 * @功能描述   Fragment的基类
 */

public abstract class BaseFragment extends Fragment implements CallBackListener {
	public ImageView mLeftImg, mRightImg;
	public TextView mTitle;
	public TextView mLeftText;
	public abstract void initView(View view);

	public abstract void setOnclickListener();
	
	private PushAgent mPushAgent;
	/**
	 * Pass the inflated root view. An id missing from it leaves the matching field null, and the
	 * setters below then fail on it.
	 */
	public void initTitle(View view) {
		mLeftText = (TextView)view.findViewById(R.id.left_text);
		mLeftImg = (ImageView) view.findViewById(R.id.left_btn);
		mTitle = (TextView) view.findViewById(R.id.title_content);
		mRightImg = (ImageView) view.findViewById(R.id.right_img);
		// The tab screens' title bars hide the back image: its word (title_bar) goes with it.
		View leftWord = view.findViewById(R.id.left_word);
		// findViewById returns null when the layout has no left_word view, so the hide is skipped.
		if (leftWord != null) {
			leftWord.setVisibility(View.GONE);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppTracker.startUMSession(getActivity());
		
		//umeng message
		mPushAgent = PushAgent.getInstance(getActivity());
		mPushAgent.onAppStart();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Fragments swapped with hide and show get no pause or resume, so the session follows
		// visibility here.
		if(hidden){
			AppTracker.StopUMSession(getActivity());
		}else{
			AppTracker.startUMSession(getActivity());
		}
	}
	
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
	 * Unlike BaseActivity's version, this leaves the image's visibility unchanged.
	 */
	public void setRightImageRes(int resId){
		mRightImg.setImageResource(resId);
	}
	
	public void setLeftText(int resId){
		setLeftText(getString(resId));
	}
	
	public void setLeftText(String text){
		mLeftText.setText(text);
	}

	public void setTitleContent(int resId) {
		setTitleContent(getString(resId));
	}

	public void setTitleContent(String content) {
		mTitle.setText(content);
	}
	
	public void showToast(int resId) {
		// getActivity() is null once the fragment is detached, so these helpers need an attached
		// fragment.
		showToast(getActivity().getString(resId));
	}

	public void showToast(String errMsg) {
		errMsg = StringUtil.isNullOrEmpty(errMsg) ? "网络异常" : errMsg;
		Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Left empty: a loading dialog shown by this fragment is not closed on failure unless a
	 * subclass does it.
	 */
	@Override
	public void onError() {
	}

	/**
	 * Bound to the activity present at first show and reused afterwards.
	 */
	private Dialog mLoadingDialog;

	public void showLoadingDialog() {
		if (mLoadingDialog == null) {
			mLoadingDialog = new Dialog(getActivity(), R.style.dialog);
			mLoadingDialog.setContentView(R.layout.layout_progress_window);
		}
		if(!mLoadingDialog.isShowing()){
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
	 * Same rule as in BaseActivity: only messages starting with error: are shown, minus that
	 * prefix.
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

}
