/*
 * Lists groups (rings) as GroupItemView rows, each opening GroupInfoActivity for its own ring when
 * tapped, or shows a tip image when there are none. The caller supplies the click action of the
 * create text.
 */
package com.norlatro.zhimaiquan.ui.train.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.GroupInfoModel;
import com.norlatro.zhimaiquan.ui.contacts.GroupInfoActivity;
import com.norlatro.zhimaiquan.ui.contacts.view.GroupItemView;

import java.util.List;

public class RingDetailView extends LinearLayout{
	
	private TextView mCreateRingText;
	private ImageView mTipImg;
	private LinearLayout mRingListLayout;

	public RingDetailView(Context context) {
		super(context);
		initView();
	}
	
	public RingDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.ring_detai_view, this, true);
		mCreateRingText=(TextView)findViewById(R.id.create_ring);
		mTipImg=(ImageView)findViewById(R.id.no_ring_tip);
		mRingListLayout=(LinearLayout)findViewById(R.id.ring_detail_list_layout);
		
	}
	
	/**
	 * Rows are appended without removing existing children, so each call adds to whatever an
	 * earlier call put in the list.
	 */
	public void setData(List<GroupInfoModel> groupList){
		if(groupList!=null&&!groupList.isEmpty()){
			mRingListLayout.setVisibility(View.VISIBLE);
			for(final GroupInfoModel model:groupList){
				GroupItemView itemView=new GroupItemView(getContext());
				itemView.setData(model);
				mRingListLayout.addView(itemView);
				// Each handler captures its own final model, so a tap sends that row's ring id
				// under the "ring_id" extra.
				itemView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(getContext(),GroupInfoActivity.class);
						intent.putExtra("ring_id", model.getRingId());
						getContext().startActivity(intent);
					}
				});
			}
		}else{
			// A null or empty list only shows the tip image; the list layout's visibility is left
			// as it was.
			mTipImg.setVisibility(View.VISIBLE);
		}
	}
	
	public void createGroupClickListener(OnClickListener listener){
		mCreateRingText.setOnClickListener(listener);
	}

}
