package com.norlatro.zhimaiquan.logic.http;

/**
 * The listener of an HttpManager (LoginManager, MeManager, SearchManager): onResult gets the
 * action number of the request and the ResponseData the manager built from the reply; onError
 * that the request got no reply that could be read.
 */
public interface CallBackListener {

	void onResult(int action, ResponseData data);

	void onError();
}
