/*
 * Inflates the pull_to_refresh_loading layout and maps each State to a hint string and to the
 * spinner's visibility. The header flag picks header or footer wording for the pull and release
 * hints, while the loading and no-more-data texts are shared. PullToRefreshBase drives it through
 * setState, onPull and getContentSize.
 */
package com.norlatro.zhimaiquan.ui.view.refresh;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norlatro.zhimaiquan.R;

/**
 * The header or footer of a pull-to-refresh view: a hint text and a spinner that follow its state.
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {

	private final boolean mHeader;
	private final TextView mHintText;
	private final ProgressBar mProgressBar;
	/**
	 * Starts as NONE, but the constructor moves it to RESET at once.
	 */
	private State mState = State.NONE;

	public LoadingLayout(Context context, boolean header) {
		super(context);
		mHeader = header;
		LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_loading, this);
		mHintText = (TextView) findViewById(R.id.pull_to_refresh_hint);
		mProgressBar = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
		// Sets the first hint and hides the spinner before any pull happens.
		setState(State.RESET);
	}

	@Override
	public State getState() {
		return mState;
	}

	@Override
	public void setState(State state) {
		mState = state;
		// Only REFRESHING shows the spinner; LOADING gets the loading text without it.
		mProgressBar.setVisibility(state == State.REFRESHING ? View.VISIBLE : View.GONE);
		int hint;
		switch (state) {
		case RELEASE_TO_REFRESH:
			hint = mHeader ? R.string.pull_to_refresh_header_release : R.string.pull_to_refresh_footer_release;
			break;
		case REFRESHING:
		case LOADING:
			hint = R.string.pull_to_refresh_loading;
			break;
		case NO_MORE_DATA:
			hint = R.string.pull_to_refresh_no_more_data;
			break;
		default:
			// RESET, NONE, PULL_TO_REFRESH and any other state fall through to the pull hint.
			hint = mHeader ? R.string.pull_to_refresh_header_pull : R.string.pull_to_refresh_footer_pull;
		}
		mHintText.setText(hint);
	}

	/** Fades the hint in as the pull nears the height that releases a refresh. */
	@Override
	public void onPull(float scale) {
		// The scale is the pulled distance over the content height: half the height gives alpha
		// 0.5, and anything past 1 stays fully opaque.
		mHintText.setAlpha(Math.min(1f, scale));
	}

	@Override
	public int getContentSize() {
		// The same dimension sizes the header, the footer and fixedHeight, so all of them match.
		return getResources().getDimensionPixelSize(R.dimen.pull_to_refresh_height);
	}

	/**
	 * Full-width, content-height params, centred inside a FrameLayout parent.
	 */
	static LayoutParams fixedHeight(Context context) {
		return new LayoutParams(LayoutParams.MATCH_PARENT,
				context.getResources().getDimensionPixelSize(R.dimen.pull_to_refresh_height), Gravity.CENTER);
	}
}
