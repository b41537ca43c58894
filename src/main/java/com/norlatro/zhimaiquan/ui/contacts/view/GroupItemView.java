/*
 * Fills one group row from a GroupInfoModel: header image, a type badge picked from the ring type
 * string, name, member count and intro.
 */
package com.norlatro.zhimaiquan.ui.contacts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ImageLoadManager;
import com.norlatro.zhimaiquan.model.GroupInfoModel;
import com.norlatro.zhimaiquan.ui.view.RoundnessImageView;
import com.norlatro.zhimaiquan.util.StringUtil;

// 圈子item

public class GroupItemView extends LinearLayout {
	
	private RoundnessImageView mHeaderImg;
	private ImageView mTypeImg;
	private TextView mNameText, mNumText, mIntroText;

	public GroupItemView(Context context) {
		super(context);

		initView();
	}

	public GroupItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.group_item, this, true);
		
		mHeaderImg = (RoundnessImageView) findViewById(R.id.header);
		mTypeImg = (ImageView) findViewById(R.id.type_img);
		mNameText = (TextView) findViewById(R.id.name);
		mNumText = (TextView) findViewById(R.id.num);
		mIntroText = (TextView) findViewById(R.id.intro);
	}
	
	public void setData(GroupInfoModel data) {
		// The default header is set first and kept when the head image is null or empty; otherwise
		// the loader gets the same default as its fallback.
		mHeaderImg.setImageResource(R.drawable.ico_im_mrqz);
		if (!StringUtil.isNullOrEmpty(data.getHeadImg())) {
			ImageLoadManager.getInstance().loadImage(mHeaderImg,
					data.getHeadImg(), R.drawable.ico_im_mrqz);
		}
		// Only colleague, classmate, business and friend map to badges; any other ring type leaves
		// the badge image unchanged.
		if(StringUtil.equals("colleague", data.getRingType())) {
			mTypeImg.setImageResource(R.drawable.ico_im_ts);
		} else if(StringUtil.equals("classmate", data.getRingType())) {
			mTypeImg.setImageResource(R.drawable.ico_im_tx);
		} else if(StringUtil.equals("business", data.getRingType())) {
			mTypeImg.setImageResource(R.drawable.ico_im_th);
		} else if(StringUtil.equals("friend", data.getRingType())) {
			mTypeImg.setImageResource(R.drawable.ico_im_py);
		}
		mNameText.setText(data.getRingName());
		// Current over max members with the 人 suffix: 3 and 50 give "3/50人".
		mNumText.setText(data.getCurNum() + "/" + data.getMaxNum() + "人");
		mIntroText.setText(data.getRingIntro());
	}
	
}
