package com.norlatro.zhimaiquan.ui.enterprise.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.norlatro.zhimaiquan.R;

/**
 * The menu that opens from the release button: release a bounty post, release a free post, or
 * cancel. It sits at the bottom of the screen; the caller's click listeners decide what follows.
 */
public class ReleasePostView extends Dialog {

	public ReleasePostView(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.release_post_view);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		setCanceledOnTouchOutside(true);
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissMenu();
			}
		});
	}

	public void setRewardClick(View.OnClickListener listener) {
		findViewById(R.id.reward_release).setOnClickListener(listener);
	}

	public void setFreeClick(View.OnClickListener listener) {
		findViewById(R.id.free_release).setOnClickListener(listener);
	}

	public void showMenu() {
		show();
	}

	public void dismissMenu() {
		dismiss();
	}
}
