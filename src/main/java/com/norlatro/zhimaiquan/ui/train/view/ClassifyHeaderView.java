/*
 * Header for a course category list, made of a category grid, three sort tabs (newest, hot, price)
 * and an empty-state layout. setClassifyAdapter fills the grid. setHeaderClickListener wires grid
 * taps and tab taps to a CurriculumRingHeaderView.HeaderClickListener and stores it for changeTab.
 * A tab tap goes through changeTab, which restyles the tabs and reports the new sort type. A grid
 * tap marks that cell as chosen in the adapter and reports the chosen category's id.
 */
package com.norlatro.zhimaiquan.ui.train.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.ui.train.adapter.ClassifyAdapter;
import com.norlatro.zhimaiquan.ui.train.model.CurriculumClassifyListModel;
import com.norlatro.zhimaiquan.ui.train.model.CurriculumClassifyModel;
import com.norlatro.zhimaiquan.ui.view.CustomerGridView;

import java.util.List;

public class ClassifyHeaderView extends LinearLayout{

	private CustomerGridView mGridView;
	public static final int TYPE_NEW = 1;
	public static final int TYPE_HOT = 2;
	public static final int TYPE_PRICE = 3;
	/**
	 * Starts at TYPE_NEW, so a first tap on the newest tab matches the current value and fires no
	 * tabClick.
	 */
	private int typeIndex = TYPE_NEW;
	private TextView mNewText;
	private TextView mHotText;
	private TextView mPriceText;
	private ClassifyAdapter mClassifyAdapter;
	private LinearLayout mNoDataLayout;
	private CurriculumRingHeaderView.HeaderClickListener mListener;

	public ClassifyHeaderView(Context context) {
		super(context);
		initView();
	}
	
	public ClassifyHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.curriculum_classify_header_view, this, true);
		mGridView=(CustomerGridView)findViewById(R.id.classify_grid_view);
		mNewText=(TextView)findViewById(R.id.new_type);
		mHotText=(TextView)findViewById(R.id.hot);
		mPriceText=(TextView)findViewById(R.id.price);
		mNoDataLayout=(LinearLayout)findViewById(R.id.no_layout);
		
	}
	
	/**
	 * Returns without doing anything when index equals the current tab, so repeated taps don't
	 * notify again. Otherwise it resets all three tabs to the unselected text color first and only
	 * then highlights the chosen one with the drawable and white text, which leaves exactly one
	 * tab highlighted.
	 */
	private void changeTab(int index){
		if(typeIndex!=index){
			typeIndex=index;
			mNewText.setBackgroundResource(getResources().getColor(R.color.transparent));
			mNewText.setTextColor(getResources().getColor(R.color.train_classify));
			mHotText.setBackgroundResource(getResources().getColor(R.color.transparent));
			mHotText.setTextColor(getResources().getColor(R.color.train_classify));
			mPriceText.setBackgroundResource(getResources().getColor(R.color.transparent));
			mPriceText.setTextColor(getResources().getColor(R.color.train_classify));
			switch (index) {
			case TYPE_NEW:
				mNewText.setBackgroundResource(R.drawable.but_ke_fl);
				mNewText.setTextColor(getResources().getColor(R.color.white));
				break;
			case TYPE_HOT:
				mHotText.setBackgroundResource(R.drawable.but_ke_fl);
				mHotText.setTextColor(getResources().getColor(R.color.white));
				break;
			case TYPE_PRICE:
				mPriceText.setBackgroundResource(R.drawable.but_ke_fl);
				mPriceText.setTextColor(getResources().getColor(R.color.white));
				break;
			}
			// mListener is already set here, because the tab handlers that call changeTab are
			// installed only after setHeaderClickListener stores it.
			mListener.tabClick(index);
		}
	}
	
	/**
	 * A null model, or a null or empty classification list, installs no new adapter; otherwise a
	 * fresh ClassifyAdapter replaces any earlier one.
	 */
	public void setClassifyAdapter(CurriculumClassifyListModel mCurriculumClassifyListModel){
		if(mCurriculumClassifyListModel!=null){
			List<CurriculumClassifyModel> mClassificationModels=mCurriculumClassifyListModel.getClassificationList();
			if(mClassificationModels!=null&&!mClassificationModels.isEmpty()){
				mClassifyAdapter=new ClassifyAdapter(getContext());
				mClassifyAdapter.setDataList(mClassificationModels);
				mGridView.setAdapter(mClassifyAdapter);
			}
		}
	}
	
	/**
	 * The no-data layout is visible exactly when hasData is false.
	 */
	public void setHasData(boolean hasData){
		if(hasData){
		   mNoDataLayout.setVisibility(View.GONE);
	    }else{
		   mNoDataLayout.setVisibility(View.VISIBLE);
	    }
	}
	
	/**
	 * A null listener installs nothing, so neither the grid nor the tabs respond to taps.
	 */
	public void setHeaderClickListener(final CurriculumRingHeaderView.HeaderClickListener listener){
		if(listener!=null){
			mListener = listener;
		      mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// setChooseIndex must run first, so that getChooseClassifyId returns the id of
					// the cell just tapped and not the previous choice.
					mClassifyAdapter.setChooseIndex(position);
					listener.classifyClick(mClassifyAdapter.getChooseClassifyId());
				}
			});
		      mNewText.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					changeTab(TYPE_NEW);
				}
			});
		      mHotText.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					changeTab(TYPE_HOT);
				}
			});
		     mPriceText.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					changeTab(TYPE_PRICE);
				}
			});
		}
	}
	
}
