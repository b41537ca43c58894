/*
 * Shows a subscription tip screen titled 我的订阅, where tapping the operate image opens
 * SubscriptionSettingActivity and the left button closes the screen. Both clicks go through the
 * single onClick switch below.
 */
package com.norlatro.zhimaiquan.ui.reward;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;

public class PostSubscriptionTipActivity extends BaseActivity implements View.OnClickListener{
	private ImageView mSubscriptionImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_subcription_tip);
		init();
		setTitleContent("我的订阅");
	}

	@Override
	public void initView() {
		mSubscriptionImg = (ImageView) findViewById(R.id.operate_img);
	}

	@Override
	public void setOnclickListener() {
		// mLeftImg is inherited from BaseActivity. Both views share this activity as listener, so
		// any new clickable view also needs a case in onClick.
		mLeftImg.setOnClickListener(this);
		mSubscriptionImg.setOnClickListener(this);
	}

	@Override
	public void onResult(int action, ResponseData data) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.operate_img:
			startActivity(new Intent(this, SubscriptionSettingActivity.class));
			break;
		case R.id.left_btn:
			finish();
			break;
		}
	}

}
