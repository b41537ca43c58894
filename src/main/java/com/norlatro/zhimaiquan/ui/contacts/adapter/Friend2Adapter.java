/*
 * Renders friend rows for a ListView and lets a letter side bar jump into the list. getView
 * inflates a row or reuses one through a ViewHolder kept in the view tag, then initData fills it.
 * A row shows its letter header only when it is the first row with its pinyin initial, which
 * initData works out by pairing getSectionForPosition with getPositionForSection. The data list
 * must therefore already be ordered with equal initials next to each other.
 */
package com.norlatro.zhimaiquan.ui.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.model.FriendModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.ui.view.RoundImageView;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.List;

/**
 * 好友适配器
 */
public class Friend2Adapter extends AbsListAdapter implements SectionIndexer {
	
	public Friend2Adapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendModel friend = (FriendModel) getItem(position);
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.friend2_item, parent, false);
			viewholder.letterText = (TextView) convertView.findViewById(R.id.letter_header);
			viewholder.avatarImg = (RoundImageView) convertView.findViewById(R.id.avatar);
			viewholder.nameText = (TextView) convertView.findViewById(R.id.name);
			viewholder.postText = (TextView) convertView.findViewById(R.id.post_info);
			viewholder.commonFriendText = (TextView) convertView.findViewById(R.id.common_friend);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		initData(position,viewholder,friend);
		return convertView;
	}
	
	@SuppressWarnings("deprecation")
	private void initData(int position, ViewHolder viewholder, FriendModel friend) {
		if(friend != null ) {
			// Reset to the default avatar first, because a recycled row may still hold the
			// previous friend's image, and a friend without a head image never loads a new one.
			viewholder.avatarImg.setImageResource(R.drawable.ico_im_default);
			int section = getSectionForPosition(position);
			// Example: initials a, a, b give sections 65, 65, 66. Row 1 maps to section 65, whose
			// first row is 0, so row 1 hides its header while rows 0 and 2 show one.
			if(position == getPositionForSection(section)) {
				viewholder.letterText.setVisibility(View.VISIBLE);
				viewholder.letterText.setText(friend.getNamePyAbbrFirst());
			} else {
				viewholder.letterText.setVisibility(View.GONE);
			}
			
			if(!StringUtil.isNullOrEmpty(friend.getHeadImg())) {
				ImageLoadManager.getInstance().loadImage(viewholder.avatarImg, friend.getHeadImg(), R.drawable.ico_im_default);
			}
			
			viewholder.nameText.setText(friend.getName());
			if(!StringUtil.isNullOrEmpty(friend.getBriefIntro())) {
				viewholder.postText.setVisibility(View.VISIBLE);
				viewholder.postText.setText(friend.getBriefIntro());
			} else {
				viewholder.postText.setVisibility(View.GONE);
			}
			if(!StringUtil.isNullOrEmpty(friend.getMutualFriend())){
				viewholder.commonFriendText.setVisibility(View.VISIBLE);
				viewholder.commonFriendText.setText(friend.getMutualFriend());
			} else {
				viewholder.commonFriendText.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public int getSectionForPosition(int position) {
		List<FriendModel> contactList = getData();
		// The section is the char code of the upper-cased first initial, so a and A share section
		// 65. The initial must be non-empty for charAt(0).
		return contactList.get(position).getNamePyAbbrFirst().toUpperCase().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		List<FriendModel> contactList = getData();
		// Scans every row on each call and returns the first match, or -1 when no row has that
		// initial.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = contactList.get(i).getNamePyAbbrFirst();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
	
	private class ViewHolder {
		private TextView letterText;
		private RoundImageView avatarImg;
		private TextView nameText;
		private TextView postText;
		private TextView commonFriendText;
	}
}
