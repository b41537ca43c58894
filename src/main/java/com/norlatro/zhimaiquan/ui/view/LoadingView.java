/*
 * Shows the progress layout in a centred popup window. The window is built once in the
 * constructor, and show and dismiss only toggle it, each doing nothing if the popup is already in
 * the requested state.
 */
package com.norlatro.zhimaiquan.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.norlatro.zhimaiquan.R;

public class LoadingView {
	private Context mContext;
	private PopupWindow mPopWindow;

	public LoadingView(Context context) {
		mContext = context;
		initWindow();
	}

	@SuppressLint("InflateParams")
	private void initWindow() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertView = inflater.inflate(R.layout.layout_progress_window, null);
		mPopWindow = new PopupWindow(convertView);
		mPopWindow.setFocusable(true);
		mPopWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		mPopWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// The popup gets a transparent background drawable. On older platform versions a
		// PopupWindow closes on outside touches, enabled on the next line, only when a background
		// is set.
		mPopWindow.setBackgroundDrawable(mContext.getResources().getDrawable(android.R.color.transparent));
		mPopWindow.setOutsideTouchable(true);
	}

	/**
	 * showAtLocation uses the anchor only to find its window, so the popup is centred in that
	 * window rather than placed next to the anchor.
	 */
	public void show(View achor) {
		if (mPopWindow != null && !mPopWindow.isShowing())
			mPopWindow.showAtLocation(achor, Gravity.CENTER, 0, 0);
	}

	public void dismiss() {
		if (mPopWindow != null && mPopWindow.isShowing())
			mPopWindow.dismiss();
	}
}
