/*
 * Contract for a refresh loading view whose state is read and set, fed pull progress, and asked
 * its content size.
 */
package com.norlatro.zhimaiquan.ui.view.refresh;

public interface ILoadingLayout {

	public enum State {
		NONE, RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, @Deprecated LOADING, NO_MORE_DATA
	}

	public State getState();

	public void setState(State state);

	public void onPull(float scale);

	public int getContentSize();
}
