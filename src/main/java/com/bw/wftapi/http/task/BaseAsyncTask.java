/*
 * Runs a string request on a background thread and delivers its string result on the main thread,
 * optionally behind a spinner dialog that cannot be cancelled. Subclasses supply doRequest and may
 * override onResult. The dialog is shown before the work starts and is dismissed after onResult or
 * on cancel.
 */
package com.bw.wftapi.http.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * 异步任务基类，用于执行HTTP请求
 * 
 */
public abstract class BaseAsyncTask extends AsyncTask {

	protected Context mContext;
	private boolean showProgress;
	private ProgressDialog progressDialog;

	/**
	 * 执行业务请求，子类需要实现该方法
	 * 
	 * @param params
	 *            请求参数
	 */
	protected abstract String doRequest(String... params);

	/**
	 * 任务完成时回调该方法，用于结果处理，子类需要覆写该方法
	 * 
	 * @param result
	 *            任务执行结果
	 */
	protected void onResult(String result) {
	}

	@Override
	protected Object doInBackground(Object... params) {
		return runTask((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		String resultStr = (String) result;
		super.onPostExecute(resultStr);
		try {
			// Exceptions from onResult are caught so that the dialog below is still dismissed.
			onResult(resultStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (showProgress) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		String[] messages = (String[]) values;
		super.onProgressUpdate(messages);
		if (showProgress && messages != null && messages.length > 0) {
			progressDialog.setMessage(messages[0]);
		}
	}

	/**
	 * @param context
	 *            当前Activity上下文
	 * @param showProgress
	 *            是否显示进度条
	 */
	public BaseAsyncTask(Context context, boolean showProgress) {
		this.mContext = context;
		this.showProgress = showProgress;
		if (this.showProgress) {
			// The dialog exists only when progress is shown; the other methods check showProgress
			// before touching it because it is null otherwise.
			progressDialog = new ProgressDialog(context);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
		}
	}

	private String runTask(String... params) {
		String result = null;
		try {
			result = doRequest(params);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception from doRequest becomes the result string -1, so a failing request
			// reaches onResult as -1 instead of ending the task.
			result = String.valueOf(-1);
		}
		return result;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// 显示任务进度条
		if (showProgress) {
			progressDialog.show();
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// 任务取消，关闭进度条
		if (showProgress) {
			progressDialog.dismiss();
		}
	}

}
