/*
 * Shows one titled section of the user's groups: a header with the section name and total count,
 * then one GroupItemView per group. Tapping the header opens GroupActivity with the section type.
 * Tapping a group opens ChatActivity for that group. setData appends rows on each call rather than
 * replacing them.
 */
package com.norlatro.zhimaiquan.ui.contacts.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.GroupInfoModel;
import com.norlatro.zhimaiquan.ui.contacts.ChatActivity;
import com.norlatro.zhimaiquan.ui.contacts.GroupActivity;

import java.util.List;

// 我的圈子列表

public class MyGroupLayout extends LinearLayout {
	
	private LinearLayout mTitleLayout, mItemLayout;
	// 圈子类型  1.我创建的   其他.我加入的
	private int type;
	
	private TextView mTitleText, mNumText;

	public MyGroupLayout(Context context) {
		super(context);

		initView();
	}

	public MyGroupLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.my_group_layout, this, true);
		
		mTitleLayout = (LinearLayout) findViewById(R.id.title_layout);
		mTitleText = (TextView) findViewById(R.id.title);
		mNumText = (TextView) findViewById(R.id.num);
		mItemLayout = (LinearLayout) findViewById(R.id.item_layout);
		
		mTitleLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), GroupActivity.class);
				// The field is read at tap time, so the type from the latest setData is sent;
				// before any setData it is 0.
				intent.putExtra("type", type);
				getContext().startActivity(intent);
			}
		});
	}
	
	public void setData(int type, List<GroupInfoModel> list, int totalCount) {
		this.type = type;
		if(type == 1) {
			mTitleText.setText("我创建的圈子");
		} else {
			mTitleText.setText("我加入的圈子");
		}
		// totalCount is shown as given and is not taken from list, which alone decides the rows.
		mNumText.setText("（" + totalCount + "）");
		int len = list.size();
		for(int i = 0; i < len; i++) {
			addItemView(list.get(i));
		}
	}
	
	// 增加item
	private void addItemView(final GroupInfoModel model) {
		GroupItemView item = new GroupItemView(getContext());
		item.setData(model);
		
		// 跳转到群聊
		OnClickListener listener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toChat(model);
			}
		};
		// Each listener captures its own model, so a tap opens that row's group.
		item.setOnClickListener(listener);
		
		mItemLayout.addView(item);
	}
	
	// 跳转群聊
	private void toChat(GroupInfoModel group) {
		Intent intent = new Intent(getContext(), ChatActivity.class);
		// The chat screen gets a fixed chat_type of 2, plus both the ring id and the IM group id.
		intent.putExtra("chat_type", 2);
		intent.putExtra("ring_id", group.getRingId());
		intent.putExtra("group_id", group.getImGroupId());
		intent.putExtra("user_name", group.getRingName());
		getContext().startActivity(intent);
	}
	
}
