package com.norlatro.zhimaiquan.ui.resume.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.EducationModel;
import com.norlatro.zhimaiquan.ui.base.AbsListAdapter;
import com.norlatro.zhimaiquan.ui.resume.EducationListActivity;

import java.util.List;

/**
 * Education rows of EducationListActivity: school, dates, specialty and degree, with a modify and
 * a delete icon that hand the row's position back to the screen.
 */
public class EducationAdapter extends AbsListAdapter<EducationModel> {

	private EducationListActivity mActivity;

	public EducationAdapter(EducationListActivity activity, List<EducationModel> list) {
		super(activity);
		mActivity = activity;
		setDataList(list);
	}

	public void setData(List<EducationModel> list) {
		setDataList(list);
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.work_experience_item, null);
		}
		EducationModel model = getItem(position);
		// School in the post slot, specialty plus degree in the company slot, as in the preview.
		((TextView) view.findViewById(R.id.post)).setText(model.getSchoolName());
		((TextView) view.findViewById(R.id.date)).setText(model.getStartTime() + "-" + model.getEndTime());
		((TextView) view.findViewById(R.id.company)).setText(model.getSpecialtyName() + ","
				+ model.getEducationName());
		view.findViewById(R.id.modify).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.modifyEducation(position);
			}
		});
		view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.deleteEducation(position);
			}
		});
		return view;
	}
}
