/*
 * Account settings screen that takes a company name from the Intent and forwards it to
 * RemoveServerActivity when the next row is tapped. The left button finishes the screen. onCreate
 * sets the layout, calls init and setOnclickListener, then sets the title.
 */
package com.norlatro.zhimaiquan.ui.enterprise;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;

public class SettingAccountActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout nextLayout;
	private String companyName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_account);
		init();
		setOnclickListener();
		setTitleContent("账户设置");
	}

	@Override
	public void onResult(int action, ResponseData data) {

	}

	@Override
	public void initView() {
		nextLayout = (LinearLayout) findViewById(R.id.layout_next);
		// The Intent must carry "companyName". Trimming makes a name of only spaces count as empty
		// below.
		companyName = getIntent().getStringExtra("companyName").trim();
		Log.i("companyName",companyName);
	}

	@Override
	public void setOnclickListener() {
		nextLayout.setOnClickListener(this);
		mLeftImg.setOnClickListener(this);
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.layout_next:
			intent = new Intent(SettingAccountActivity.this, RemoveServerActivity.class);
			// An empty name is not forwarded, so RemoveServerActivity then receives no companyName
			// extra.
			if (!companyName.isEmpty())
				intent.putExtra("companyName", companyName);
			startActivity(intent);
			break;
		}

	}
}
