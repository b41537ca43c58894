/*
 * Binds friend-request rows whose layout depends on the item. Type 1 is an incoming request with
 * an agree button; any other type is a contact whose status picks between an add button and a text
 * label. getView reuses rows through a ViewHolder tag and hands each item to initData, which
 * branches to initApplyData or initContactData. Button taps are sent back to the hosting activity,
 * so the adapter must be built with a NewFriendActivity as its context, or a tap fails the cast.
 */
package com.norlatro.zhimaiquan.ui.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.model.FriendRequestModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.ui.contacts.NewFriendActivity;
import com.norlatro.zhimaiquan.util.StringUtil;

public class FriendRequestAdapter extends AbsListAdapter<FriendRequestModel>{

	public FriendRequestAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final FriendRequestModel model = getItem(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.add_friend_item, parent, false);
			viewHolder.avatarImg = (ImageView) convertView.findViewById(R.id.avatar);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.name);
			viewHolder.locationText = (TextView) convertView.findViewById(R.id.location);
			viewHolder.postText = (TextView) convertView.findViewById(R.id.post);
			viewHolder.addBtn = (Button) convertView.findViewById(R.id.add_friend);
			viewHolder.isFriendText = (TextView) convertView.findViewById(R.id.is_friend);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		initData(viewHolder,model);
		return convertView;
	}
	
	@SuppressWarnings("deprecation")
	private void initData(ViewHolder viewHolder, final FriendRequestModel model) {
		if(model != null ) {
			if(model.getType() == 1) {
				initApplyData(viewHolder,model);
			} else {
				initContactData(viewHolder,model);
			}
		}
	}

	private void initApplyData(ViewHolder viewHolder, final FriendRequestModel model) {
		// Both views are set on every bind, because a recycled row may come from a contact row
		// where the button was hidden or the label shown.
		viewHolder.addBtn.setVisibility(View.VISIBLE);
		viewHolder.isFriendText.setVisibility(View.GONE);
		viewHolder.addBtn.setBackgroundResource(R.drawable.btn_blue_selector2);
		viewHolder.addBtn.setText(mContext.getString(R.string.agree));
		// A fresh listener on each bind captures this row's model, so a recycled view never acts
		// on the item it showed before.
		viewHolder.addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((NewFriendActivity)mContext).processRequest(model);
			}
		});
		if(!StringUtil.isNullOrEmpty(model.getHeadImg())) {
			ImageLoadManager.getInstance().loadImage(viewHolder.avatarImg, model.getHeadImg(), R.drawable.ico_im_default);
		} else {
			viewHolder.avatarImg.setImageResource(R.drawable.ico_im_default);
		}
		
		viewHolder.nameText.setText(model.getName());
		if(!StringUtil.isNullOrEmpty(model.getBriefIntro())) {
			viewHolder.postText.setText(model.getBriefIntro());
		} else {
			// Cleared explicitly so a recycled row does not keep the previous item's intro.
			viewHolder.postText.setText("");
		}
	}
	
	private void initContactData(ViewHolder viewHolder, final FriendRequestModel model) {
		ImageLoadManager.getInstance().loadImage(viewHolder.avatarImg, model.getHeadImg(), R.drawable.ico_im_default);
		viewHolder.nameText.setText(model.getName());
		viewHolder.postText.setText(model.getBriefIntro());
		Integer state = model.getStatus();
		// Status 0 shows the add button, while 1 and 2 show the label with different text. A null
		// status or any other value leaves the button and label as the recycled row had them.
		if(state  != null) {
			if(state == 0) {
				// INVISIBLE rather than GONE keeps the label's space in the layout, so the row
				// does not shift while the button shows.
				viewHolder.isFriendText.setVisibility(View.INVISIBLE);
				viewHolder.addBtn.setVisibility(View.VISIBLE);
				viewHolder.addBtn.setText(mContext.getString(R.string.add_friend1));
				viewHolder.addBtn.setBackgroundResource(R.drawable.btn_orange_selector2);
				viewHolder.addBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((NewFriendActivity)mContext).addFriendRequest(model);
					}
				});
			} else if(state == 1) {
				viewHolder.isFriendText.setVisibility(View.VISIBLE);
				viewHolder.addBtn.setVisibility(View.INVISIBLE);
				viewHolder.isFriendText.setText(R.string.is_apply);
			} else if(state == 2) {
				viewHolder.isFriendText.setVisibility(View.VISIBLE);
				viewHolder.addBtn.setVisibility(View.INVISIBLE);
				viewHolder.isFriendText.setText(R.string.is_friend);
			}
		} 
	}
	
	private class ViewHolder {
		private ImageView avatarImg;
		private TextView nameText;
		private TextView locationText;
		private TextView postText;
		private Button addBtn;
		private TextView isFriendText;
	}
}
