/*
 * Shows the add-friend menu and sends each tapped row to its own screen: contact search, adding
 * phone contacts, or the share screen opened with the app-share type so contacts can be invited;
 * the back button closes the menu.
 */
package com.norlatro.zhimaiquan.ui.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.ui.resume.RecommendContactActivity;

public class AddFriendActivity extends BaseActivity implements OnClickListener {
	
	private LinearLayout mSearchLayout;
	private LinearLayout mAddContactLayout;
	private LinearLayout mInviteContactLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be in place before the findViewById lookups in initView run, or they
		// return null.
		setContentView(R.layout.add_friend);
		init();
		
		setTitleContent(R.string.add);
	}
	
	@Override
	public void initView() {
		mSearchLayout = (LinearLayout) findViewById(R.id.search_layout);
		mAddContactLayout = (LinearLayout) findViewById(R.id.add_mobile_contact);
		mInviteContactLayout = (LinearLayout) findViewById(R.id.invite_mobile_contact);
	}

	@Override
	public void setOnclickListener() {
		// mLeftImg comes from BaseActivity; onClick treats its left_btn id as back and finishes.
		mLeftImg.setOnClickListener(this);
		mSearchLayout.setOnClickListener(this);
		mAddContactLayout.setOnClickListener(this);
		mInviteContactLayout.setOnClickListener(this);
	}

	@Override
	public void onResult(int action, ResponseData data) {
		
	}

	@Override
	public void onClick(View v) {
		// Dispatch is by view id alone, so any id not listed reaches default and the click does
		// nothing.
		switch (v.getId()) {
		case R.id.search_layout:
			startActivity(new Intent(this, IMSearchActivity.class));
			break;
		case R.id.add_mobile_contact:
			startActivity(new Intent(this, AddMobileContactActivity.class));
			break;
		case R.id.invite_mobile_contact:
			Intent in = new Intent(this, RecommendContactActivity.class);
			// AddMobileContactActivity's invite button also passes TYPE_SHARE_APP to
			// RecommendContactActivity, so keep the two values in step.
			in.putExtra("share_type", RecommendContactActivity.TYPE_SHARE_APP);
			startActivity(in);
			break;
		case R.id.left_btn:
			finish();
			break;
		default:
			break;
		}
	}

}
