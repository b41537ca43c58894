package com.pingan.pinganwificore;

/**
 * 异步请求的结果回调; 请求失败时 msg 为 null
 */
public interface IBasicAsyncTask<T> {
	void onResult(T msg);
}
