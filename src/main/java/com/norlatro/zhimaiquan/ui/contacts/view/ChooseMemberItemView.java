/*
 * Shows one member row with a choose icon, header, name and post, and toggles the member's chosen
 * flag when the row is tapped. A member is shown locked, with no tap handling, if its user id is
 * in the list given to setChooseData or its status is 2. The toggle writes straight into the
 * FriendModel, so callers read the choice from their own model objects. setChooseData must come
 * before setData for the lock check to see the list.
 */
package com.norlatro.zhimaiquan.ui.contacts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.model.FriendModel;
import com.norlatro.zhimaiquan.ui.view.RoundImageView;
import com.norlatro.zhimaiquan.util.StringUtil;

import java.util.List;

// 成员列表item

public class ChooseMemberItemView extends RelativeLayout {
	
	private ImageView tipImg, chooseImg;
	private RoundImageView headerImg;
	private TextView nameText,postText;
	
	/**
	 * Members already chosen elsewhere; null or empty means this check locks no one.
	 */
	private List<FriendModel> chooseList;

	public ChooseMemberItemView(Context context) {
		super(context);

		initView();
	}

	public ChooseMemberItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.choose_member_child_item, this, true);
		
		chooseImg = (ImageView) findViewById(R.id.choose_icon);
		headerImg = (RoundImageView) findViewById(R.id.header);
		nameText = (TextView) findViewById(R.id.name);
		postText = (TextView) findViewById(R.id.post);
		tipImg = (ImageView) findViewById(R.id.contacts_icon);
		
	}

	public void setChooseData(List<FriendModel> list) {
		this.chooseList = list;
	}
	
	public void setData(final FriendModel model) {
		int status = model.getStatus();
		// Members already in the chosen list, and status 2 members, get the locked icon and no new
		// listener. A listener from an earlier setData on this view is removed first.
		this.setOnClickListener(null);
		if(isChoose(model)) {
			// 已在选中列表中，不可编辑
			chooseImg.setImageResource(R.drawable.ico_im_chosed);
		} else if(status == 2) {
			// 不可编辑
			chooseImg.setImageResource(R.drawable.ico_im_chosed);
		} else {
			// The icon follows the model's current flag, so a reused view shows the right state.
			if(model.isChoose()) {
				chooseImg.setImageResource(R.drawable.ico_im_chose);
			} else {
				chooseImg.setImageResource(R.drawable.ico_im_nochose);
			}
			// 选中item
			OnClickListener listener = new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 选中或不选中
					boolean isChoose = model.isChoose();
					// Flips the flag, then sets the icon from the new value: false becomes true
					// and shows chose, true becomes false and shows nochose.
					model.setIsChoose(!isChoose);
					if(model.isChoose()) {
						chooseImg.setImageResource(R.drawable.ico_im_chose);
					} else {
						chooseImg.setImageResource(R.drawable.ico_im_nochose);
					}
				}
			};
			this.setOnClickListener(listener);
		}
		
		// The header falls back to the default image when the image is empty.
		if (!StringUtil.isNullOrEmpty(model.getHeadImg())) {
			ImageLoadManager.getInstance().loadImage(headerImg,
					model.getHeadImg(), R.drawable.ico_im_default);
		} else {
			headerImg.setImageResource(R.drawable.ico_im_default);
		}
		nameText.setText(model.getName());
		postText.setText(model.getBriefIntro());
	}
	
	private boolean isChoose(FriendModel model) {
		boolean flag = false;
		if(chooseList != null && chooseList.size() > 0) {
			for(FriendModel choose : chooseList) {
				// Ids are compared by longValue, so distinct Long objects with equal ids still
				// match; the loop stops at the first match.
				if(model.getUsrId().longValue() == choose.getUsrId().longValue()) {
					flag = true;
					break;
				}
			}
		}
		return flag;
	}
}
