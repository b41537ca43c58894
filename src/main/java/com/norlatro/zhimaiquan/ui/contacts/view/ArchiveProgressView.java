/*
 * Builds the progress panel for one archive title. It shows a header icon and name styled by
 * whether the title is opened. Then, for each task, it adds a marker to the icon column and a
 * progress row to the item column, in the same order so they line up. With no tasks, a single
 * hidden marker is added instead. loadView only appends, so each further call adds another set of
 * views.
 */
package com.norlatro.zhimaiquan.ui.contacts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.ArchiveProgressModel;
import com.norlatro.zhimaiquan.model.ArchiveProgressTaskModel;
import com.norlatro.zhimaiquan.model.ArchiveProgressTitleModel;
import com.norlatro.zhimaiquan.util.AppUtils;

import java.util.List;

// 档案进度

public class ArchiveProgressView extends RelativeLayout {

	private ImageView mArchiveIconImg;
	private TextView mArchiveTitleText;
	private LinearLayout mIconLayout, mItemLayout;

	public ArchiveProgressView(Context context) {
		super(context);

		initView();
	}

	public ArchiveProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.archive_progress_view, this, true);

		mArchiveIconImg = (ImageView) findViewById(R.id.archive_icon);
		mArchiveTitleText = (TextView) findViewById(R.id.title);
		mIconLayout = (LinearLayout) findViewById(R.id.progress_layout);
		mItemLayout = (LinearLayout) findViewById(R.id.item_layout);
	}

	public void loadView(ArchiveProgressModel data) {
		// titleModel must be non-null. getIsOpened 1 picks the light icon and open color; any
		// other value picks the normal icon and color.
		ArchiveProgressTitleModel titleModel = data.getTitle();
		if (data.getIsOpened() == 1) {
			mArchiveTitleText.setTextColor(getResources().getColor(
					R.color.archive_open));
			mArchiveIconImg.setImageResource(AppUtils
					.getRankTitleIconResIdLight(titleModel.getTitleId()));
		} else {
			mArchiveTitleText.setTextColor(getResources().getColor(
					R.color.archive_normal));
			mArchiveIconImg.setImageResource(AppUtils
					.getRankTitleIconResIdNormal(titleModel.getTitleId()));
		}
		mArchiveTitleText.setText(data.getProgressName());
		List<ArchiveProgressTaskModel> taskModels = data.getTitleTasks();
		if (taskModels != null && taskModels.size() > 0) {
			int len = taskModels.size();
			for (int i = 0; i < len; i++) {
				ArchiveProgressTaskModel model = taskModels.get(i);
				// A task counts as finished once its finished count reaches its total.
				boolean isFinish = model.getAmountFinish() >= model.getAmount();
				// Only the final task's marker gets doLast; with three tasks, that is i 2.
				boolean isLast = i == len - 1;
				mIconLayout.addView(loadIconView(isFinish, isLast));
				mItemLayout.addView(loadItemView(model));
			}
		} else {
			// A null or empty task list gives one marker with its layout hidden and no item rows.
			mIconLayout.addView(loadIconView());
		}
	}

	private View loadIconView() {
		ArchiveCompleteIconView view = new ArchiveCompleteIconView(getContext());
		view.hideLayout();
		return view;
	}

	/**
	 * finishTask and doLast are independent, so one marker can be both finished and last.
	 */
	private View loadIconView(boolean isFinish, boolean isLast) {
		ArchiveCompleteIconView view = new ArchiveCompleteIconView(getContext());
		if (isFinish) {
			view.finishTask();
		}
		if (isLast) {
			view.doLast();
		}
		return view;
	}

	private View loadItemView(ArchiveProgressTaskModel model) {
		ArchiveProgressItemView view = new ArchiveProgressItemView(getContext());
		// Each row starts its own delayed progress animation as soon as it is built here.
		view.initData(model);
		return view;
	}
}
