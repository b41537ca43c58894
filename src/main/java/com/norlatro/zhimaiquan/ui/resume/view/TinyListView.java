/*
 * Compound card made of a title, an optional count, an edit link, an add button and a list, with a
 * tip panel (image plus text) that replaces the list and edit link when shown. The constructors
 * inflate the layout into this view and cache its children, so every setter works only after
 * construction. showListView and showTip switch between the list state and the tip state. After
 * setIsFriend, the edit link and add button are hidden and showListView no longer brings the edit
 * link back.
 */
package com.norlatro.zhimaiquan.ui.resume.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;

public class TinyListView extends LinearLayout {

	/**
	 * Each view field is looked up once in initView from the inflated layout; setters below assume
	 * these lookups succeeded.
	 */
	private TextView mTitleText;// 标题
	private TextView mFriendNumText;// 人脉的人数
	private LinearLayout mEditLayout;
	private TextView mEditText;// 编辑
	private Button mAddBtn;
	private ListView mListView;

	private LinearLayout mTipLayout;
	private ImageView mTipImg;
	private TextView mTipText;

	private LinearLayout mHiddendLayout;

	/**
	 * Set only through setIsFriend and never cleared, so the hidden edit state lasts for the life
	 * of the view.
	 */
	private boolean isFriend = false;// 是不是好友的人脉，默认不是

	public TinyListView(Context context) {
		super(context);
		initView();
	}

	public TinyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		// Attaches the inflated layout directly to this LinearLayout (attachToRoot true), so
		// findViewById below searches the new children.
		LayoutInflater.from(getContext()).inflate(R.layout.tiny_list_view, this,
				true);
		mTitleText = (TextView) findViewById(R.id.title);
		mFriendNumText = (TextView) findViewById(R.id.friend_num);
		mEditLayout = (LinearLayout) findViewById(R.id.edit_layout);
		mEditText = (TextView) findViewById(R.id.edit);
		mListView = (ListView) findViewById(R.id.list_view);
		mTipLayout = (LinearLayout) findViewById(R.id.tip_layout);
		mTipImg = (ImageView) findViewById(R.id.tip_img);
		mTipText = (TextView) findViewById(R.id.tip_text);
		mAddBtn = (Button) findViewById(R.id.add_btn);

		mHiddendLayout = (LinearLayout) findViewById(R.id.hidden_layout);

	}

	public void setTitleText(String title) {
		mTitleText.setText(title);
	}

	public void setFriendNumText(int num) {
		// A positive count shows e.g. 3 as "（3人）"; zero or negative hides the view entirely rather
		// than showing an empty bracket.
		if (num > 0) {
			mFriendNumText.setVisibility(View.VISIBLE);
			mFriendNumText.setText("（" + num + "人）");
		} else {
			mFriendNumText.setVisibility(View.GONE);
		}
	}

	public void setEditText(String editText) {
		mEditText.setText(editText);
	}

	public void setEditClickListener(View.OnClickListener listener) {
		mEditLayout.setOnClickListener(listener);
	}

	public void showListView() {
		mListView.setVisibility(View.VISIBLE);
		// Keeps the edit link hidden after setIsFriend even when the list comes back.
		if (!isFriend) {
			mEditLayout.setVisibility(View.VISIBLE);
		}
		mTipLayout.setVisibility(View.GONE);
	}

	public void showTip(int imgId, String text) {
		mTipLayout.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.GONE);
		mEditLayout.setVisibility(View.GONE);

		mTipImg.setImageResource(imgId);
		mTipText.setText(text);
	}

	public void showHiddenView() {
		mHiddendLayout.setVisibility(View.VISIBLE);
	}

	public void setEditLayoutVisibility(int visibility) {
		mEditLayout.setVisibility(visibility);
	}

	public void setAddBtnClickListener(View.OnClickListener listener) {
		mAddBtn.setOnClickListener(listener);
	}

	public void setAddBtnText(String text) {
		mAddBtn.setText(text);
	}

	public void setAddBtnVisibility(int visibility) {
		mAddBtn.setVisibility(visibility);
	}

	public ListView getListView() {
		return mListView;
	}

	public void setIsFriend() {
		isFriend = true;
		mEditLayout.setVisibility(View.GONE);
		mAddBtn.setVisibility(View.GONE);
	}

}
