/*
 * Builds the work-experience rows from R.layout.work_experience_item. Every getView call
 * re-attaches the modify and delete listeners to capture the current position, so a recycled row
 * always reports the row it now shows. The activity receives only the position and looks up the
 * entry itself.
 */
package com.norlatro.zhimaiquan.ui.resume.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.WorkExperienceModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.ui.resume.WorkExperiencesActivity;

import java.util.List;

/**
 * Work-experience rows of WorkExperiencesActivity: post, dates and company, with a modify and a
 * delete icon that hand the row's position back to the screen.
 */
public class WorkExperienceAdapter extends AbsListAdapter<WorkExperienceModel> {

	private WorkExperiencesActivity mActivity;

	/**
	 * The concrete activity type is required because the row callbacks call its
	 * modifyWorkExperience and deleteWorkExperience methods.
	 */
	public WorkExperienceAdapter(WorkExperiencesActivity activity, List<WorkExperienceModel> list) {
		super(activity);
		mActivity = activity;
		setDataList(list);
	}

	public void setData(List<WorkExperienceModel> list) {
		setDataList(list);
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		// A recycled row is reused as it is; all of its texts and listeners are overwritten below.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.work_experience_item, null);
		}
		WorkExperienceModel model = getItem(position);
		((TextView) view.findViewById(R.id.post)).setText(model.getPositionName());
		((TextView) view.findViewById(R.id.date)).setText(model.getStartTime() + "-" + model.getEndTime());
		((TextView) view.findViewById(R.id.company)).setText(model.getCompanyName());
		// The listeners are replaced on each bind, so a stale position from the row's earlier use
		// is never called.
		view.findViewById(R.id.modify).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.modifyWorkExperience(position);
			}
		});
		view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.deleteWorkExperience(position);
			}
		});
		return view;
	}
}
