/*
 * Shows a full-screen popup with a title, a message and two buttons, built once in the constructor
 * from the dialog layout. Each button press dismisses the popup and then reports to the optional
 * DialogClickListener. Taps on the dimmed area and the back key close it only while
 * isOutsideTouchable is true. Taps inside the content box are swallowed by an empty listener. The
 * text setters can be called before or after show.
 */
package com.norlatro.zhimaiquan.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;

public class PopUpDialog {
	private Context mContext;
	private PopupWindow mPopWindow;
	private TextView mTitle;
	private TextView mContent;
	private Button mLeftBtn;
	private Button mRightBtn;
	/**
	 * Read at event time by the root click handler and the key handler, so changing it takes
	 * effect even while the popup is showing.
	 */
	private boolean isOutsideTouchable = true;

	public PopUpDialog(Context context) {
		mContext = context;
		initWindow();
	}

	@SuppressLint("InflateParams")
	private void initWindow() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertView = inflater.inflate(R.layout.layout_dialog_popup, null);
		mPopWindow = new PopupWindow(convertView);
		mPopWindow.setFocusable(true);
		mPopWindow.setWidth(WindowManager.LayoutParams.FILL_PARENT);
		mPopWindow.setHeight(WindowManager.LayoutParams.FILL_PARENT);
		// Because the window fills its parent, a tap outside the dialog box lands on convertView
		// itself and is handled by the click listener below.
		mPopWindow.setBackgroundDrawable(null);
		// The window flag is copied once here, while the field still holds true. Later calls to
		// setOutsideTouchable change only the handlers that read the field.
		mPopWindow.setOutsideTouchable(isOutsideTouchable);
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isOutsideTouchable) {
					dismiss();
				}
			}
		});

		mLeftBtn = (Button) convertView.findViewById(R.id.left);
		mLeftBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses first, so the callback runs with the popup already hidden.
				dismiss();
				if (mListener != null) {
					mListener.onLeftClicked();
				}
			}
		});

		mRightBtn = (Button) convertView.findViewById(R.id.right);
		mRightBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (mListener != null) {
					mListener.onRightClicked();
				}
			}
		});

		// Swallow clicks on the content so they don't reach the outer layout and dismiss it
		View contentRoot = convertView.findViewById(R.id.content_root);
		contentRoot.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		convertView.setFocusable(true);
		convertView.setFocusableInTouchMode(true);
		convertView.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning false leaves the back key unconsumed for other handlers. Every other
				// key, and back while isOutsideTouchable is false, is consumed here.
				if (keyCode == KeyEvent.KEYCODE_BACK && isOutsideTouchable) {
					return false;
				}
				return true;
			}
		});

		mTitle = (TextView) convertView.findViewById(R.id.title);
		mContent = (TextView) convertView.findViewById(R.id.content);
	}

	public void show(View achor) {
		if (mPopWindow != null && !mPopWindow.isShowing()) {
			mPopWindow.showAtLocation(achor, Gravity.CENTER, 0, 0);
		}
	}

	public void dismiss() {
		if (mPopWindow != null && mPopWindow.isShowing()) {
			mPopWindow.dismiss();
		}
	}

	public void setOutsideTouchable(boolean enable) {
		isOutsideTouchable = enable;
	}


	/**
	 * Button callbacks, each called only if a listener has been set.
	 */
	public interface DialogClickListener {
		public void onLeftClicked();
		public void onRightClicked();
	}

	private DialogClickListener mListener;

	public void setListener(DialogClickListener listener) {
		mListener = listener;
	}

	/**
	 * A button becomes visible only when its text is set here. A button whose setter is never
	 * called keeps the visibility given by the layout.
	 */
	public void setLeftButtonText(String text) {
		mLeftBtn.setVisibility(View.VISIBLE);
		mLeftBtn.setText(text);
	}

	public void setRightButtonText(String text) {
		mRightBtn.setVisibility(View.VISIBLE);
		mRightBtn.setText(text);
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void setContent(String content) {
		mContent.setText(content);
	}
}
