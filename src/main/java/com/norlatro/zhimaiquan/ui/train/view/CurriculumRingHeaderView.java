/*
 * Header holding a category grid and an empty-state layout. It also declares HeaderClickListener,
 * which ClassifyHeaderView reuses. setClassifyAdapter fills the grid, and setHeaderClickListener
 * sends grid taps to the listener's classifyClick. Nothing in this class calls tabClick.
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

public class CurriculumRingHeaderView extends LinearLayout{

	private CustomerGridView mGridView;
	public static final int TYPE_STUDENT_NUM = 1;
	private TextView mStudentNumText;
	private int typeIndex;
	private ClassifyAdapter mClassifyAdapter;
	private LinearLayout mNoDataLayout;

	public CurriculumRingHeaderView(Context context) {
		super(context);
		initView();
	}
	
	public CurriculumRingHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.curriculum_ring_header_view, this, true);
		mGridView=(CustomerGridView)findViewById(R.id.classify_grid_view);
		mStudentNumText=(TextView)findViewById(R.id.student_num);
		mNoDataLayout=(LinearLayout)findViewById(R.id.no_layout);
	}
	
	private void changeTab(int index){
	}
	
	/**
	 * A new ClassifyAdapter is built only for a non-null model with a non-empty classification
	 * list; otherwise the grid keeps its previous adapter, if it has one.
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
	 * A null listener installs no grid handler.
	 */
	public void setHeaderClickListener(final HeaderClickListener listener){
		if(listener!=null){
		      mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The tapped position is stored in the adapter first, so getChooseClassifyId
					// reports the category just tapped.
					mClassifyAdapter.setChooseIndex(position);
					listener.classifyClick(mClassifyAdapter.getChooseClassifyId());
				}
			});
		}
	}
	
	/**
	 * tabClick receives the index that ClassifyHeaderView's changeTab passes, which is one of that
	 * class's TYPE_ constants. classifyClick receives the id of the category the adapter holds as
	 * chosen.
	 */
	public interface HeaderClickListener{
		public void tabClick(int typeIndex);
		public void classifyClick(long classifyId);
	}
	
}
