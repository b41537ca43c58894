/*
 * Runs one Service call on an AsyncTask worker thread and hands its result to the callback on the
 * main thread.
 */
package com.pingan.pinganwificore.service;

import android.os.AsyncTask;

import com.pingan.pinganwificore.IBasicAsyncTask;

/**
 * 在后台线程执行Service, 在主线程把结果交给回调
 */
public class BasicAsyncTask extends AsyncTask<Void, Void, Object> {
	private final ServiceRequest request;
	private final Service service;
	private final IBasicAsyncTask callback;

	public BasicAsyncTask(ServiceRequest request, Service service, IBasicAsyncTask callback) {
		this.request = request;
		this.service = service;
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Void... params) {
		// A missing service yields null, which the callback sees as a failed request, just like a
		// network error.
		return service == null ? null : service.syncExecute(request);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result) {
		// A null callback discards the result.
		if (callback != null) {
			callback.onResult(result);
		}
	}
}
