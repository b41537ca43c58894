/*
 * Runs a logout through OperatorDispatcher on a background thread and hands its integer result to
 * a LogoutListener.
 */
package com.bw.wftapi.http.task;

import android.content.Context;

import com.bw.wftapi.operator.OperatorDispatcher;

/**
 * 该类用于注销操作
 * 
 */
public final class ApiCallTask extends BaseAsyncTask {

	private LogoutTask.LogoutListener listener;

	@Override
	protected String doRequest(String... params) {
		// params must hold at least two strings, which are passed to logout in order; a shorter
		// array throws, and the base class turns that into -1.
		int ret = OperatorDispatcher.logout(params[0], params[1]);
		return String.valueOf(ret);
	}

	@Override
	protected void onResult(String result) {
		if (listener != null) {
			listener.onFinished(Integer.valueOf(result));
		}
	}

	/**
	 * @param context
	 *            当前应用上下文
	 * @param showProgress
	 *            是否显示进度条
	 * @param listener
	 *            注销结果返回接口
	 */
	public ApiCallTask(Context context, boolean showProgress,
			LogoutTask.LogoutListener listener) {
		super(context, showProgress);
		this.listener = listener;
	}

}
