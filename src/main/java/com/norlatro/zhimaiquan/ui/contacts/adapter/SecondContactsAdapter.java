/*
 * Binds FriendModel rows to the second_contacts_item layout, reusing each row view and its
 * looked-up children through a ViewHolder stored in the view tag. The value given to setType
 * decides whether rows show a choose icon. In that mode, the adapter's context is queried as a
 * SecondContactsActivity for each user id: can this row be chosen, and has it been chosen already?
 */
package com.norlatro.zhimaiquan.ui.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.model.FriendModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.ui.contacts.SecondContactsActivity;
import com.norlatro.zhimaiquan.ui.view.RoundImageView;
import com.norlatro.zhimaiquan.util.StringUtil;

public class SecondContactsAdapter extends AbsListAdapter<FriendModel> {

	/**
	 * Stays -1 until setType is called; only SecondContactsActivity.TYPE_CHOOSE changes how rows
	 * look.
	 */
	private int type = -1;

	public SecondContactsAdapter(Context context) {
		super(context);
	}
	
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.second_contacts_item,
					null);
			initView(holder, view);
			// Visibility is set only when a row is first inflated, so a reused row keeps the
			// visibility it got then.
			if(type == SecondContactsActivity.TYPE_CHOOSE) {
				holder.chooseImg.setVisibility(View.VISIBLE);
			}
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		FriendModel data = getItem(pos);
		initData(holder, data);
		return view;
	}
	
	private void initView(ViewHolder holder, View view) {
		holder.chooseImg = (ImageView) view.findViewById(R.id.choose_icon);
		holder.headerImg = (RoundImageView) view.findViewById(R.id.header);
		holder.nameText = (TextView) view.findViewById(R.id.name);
		holder.postInfoText = (TextView) view.findViewById(R.id.post_info);
		holder.commonFriendText = (TextView) view.findViewById(R.id.common_friend);
	}
	
	private void initData(ViewHolder holder, final FriendModel model) {
		// The context is cast to SecondContactsActivity here, so in choose mode the adapter must
		// be built with that activity. A row that may not be chosen gets the chosed icon. A
		// choosable row already chosen gets the chose icon and its model is marked chosen.
		// Otherwise the row gets the nochose icon.
		if(type == SecondContactsActivity.TYPE_CHOOSE) {
			boolean canChoose = ((SecondContactsActivity) mContext).canChoose(model.getUsrId());
			if(canChoose) {
				if(((SecondContactsActivity) mContext).hasChoose(model.getUsrId())) {
					model.setIsChoose(true);
					holder.chooseImg.setImageResource(R.drawable.ico_im_chose);
				} else {
					holder.chooseImg.setImageResource(R.drawable.ico_im_nochose);
				}
			} else {
				holder.chooseImg.setImageResource(R.drawable.ico_im_chosed);
			}
		}
		// Reset first because row views are reused; otherwise a recycled row keeps the previous
		// user's header when the new head image is null or empty.
		holder.headerImg.setImageResource(R.drawable.ico_im_default);
		if (!StringUtil.isNullOrEmpty(model.getHeadImg())) {
			ImageLoadManager.getInstance().loadImage(holder.headerImg,
					model.getHeadImg(), R.drawable.ico_im_default);
		}
		holder.nameText.setText(model.getName());
		holder.postInfoText.setText(model.getBriefIntro());
		holder.commonFriendText.setText(model.getMutualFriend());
	}

	private class ViewHolder {

		ImageView chooseImg;
		RoundImageView headerImg;
		TextView nameText;
		TextView postInfoText;
		TextView commonFriendText;
	}

}
