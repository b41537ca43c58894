package com.pingan.pinganwifi.http;

import android.os.AsyncTask;

import com.pingan.pinganwifi.enums.CacheType;

/**
 * Runs a service off the main thread and hands its answer to the callback on the main thread.
 */
public class BasicAsyncTask extends AsyncTask<Void, Void, ServiceResponse> {

    /** Tasks started before the last reset() deliver no answer. */
    private static int generation;

    private final ServiceRequest request;
    private final Service service;
    private final IBasicAsyncTask callback;
    private final int startedIn;

    public BasicAsyncTask(ServiceRequest request, Service service, CacheType cacheType,
                          IBasicAsyncTask callback) {
        this.request = request;
        this.service = service;
        this.callback = callback;
        this.startedIn = generation;
    }

    public static synchronized void reset() {
        generation++;
    }

    @Override
    protected ServiceResponse doInBackground(Void... params) {
        return ServiceManager.execute(request, service);
    }

    @Override
    protected void onPostExecute(ServiceResponse response) {
        if (callback != null && startedIn == generation) {
            callback.callback(response);
        }
    }
}
