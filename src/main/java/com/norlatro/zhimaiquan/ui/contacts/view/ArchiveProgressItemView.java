/*
 * Renders one task's progress: a title of the form name(done/total) with the done count colored,
 * and a bar animated up to the task's percent. The animation works by posting one delayed step per
 * percent to the bar. Each step sets the bar value and moves an arrow cursor by its left padding.
 */
package com.norlatro.zhimaiquan.ui.contacts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.model.ArchiveProgressTaskModel;
import com.norlatro.zhimaiquan.util.StringUtil;

// 档案进度

public class ArchiveProgressItemView extends LinearLayout {

	private TextView mTitleText;
	private ProgressBar mArchiveProgressBar;
	private ImageView mCursorImg;

	public ArchiveProgressItemView(Context context) {
		super(context);

		initView();
	}

	public ArchiveProgressItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.archive_progress_item_view, this, true);

		mTitleText = (TextView) findViewById(R.id.title);
		mArchiveProgressBar = (ProgressBar) findViewById(R.id.archive_progress);
		mCursorImg = (ImageView) findViewById(R.id.archive_arrow);

	}

	public void initData(ArchiveProgressTaskModel data) {
		String title = data.getTaskName() + "(" + data.getAmountFinish() + "/" + data.getAmount() + ")";
		// The span covers only the finished count: for "Read" with 3 of 10 the title is
		// "Read(3/10)", start is 5 and end is 6.
		int start = data.getTaskName().length() + 1;
		int end = data.getTaskName().length() + 1 + String.valueOf(data.getAmountFinish()).length();
		mTitleText.setText(StringUtil.setSpan(getContext(), title, R.color.archive_progress_finish, start, end));
		// One step is posted for each percent, 20 ms apart after a 300 ms delay. For 50, steps
		// 1..50 run, and the last one runs at 300 + 49 * 20 = 1280 ms. The last value set is
		// progress.
		int progress = data.getAmountFinishPercent();
		for (int i = 0; i < progress; i++) {
			final int pro = i + 1;
			mArchiveProgressBar.postDelayed(new Runnable() {

				@Override
				public void run() {
					doProgress(pro);
				}
			}, 300 + i * 20);
		}
	}

	// 进度动画
	private void doProgress(int pro) {
		mArchiveProgressBar.setProgress(pro);
		// Width is read when each step runs. Padding is width times pro/100 minus 14, with the
		// offset capped at width minus 14. With width 400, pro 50 gives padding 186; pro 100 gives
		// d 386 and padding 372.
		int proWidth = mArchiveProgressBar.getWidth();
		double d = proWidth * (pro / 100.0);
		if ((proWidth - d) < 14) {
			d = proWidth - 14;
		}
		mCursorImg.setPadding((int) d - 14, 0, 0, 0);
	}
}
