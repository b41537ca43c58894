package com.pingan.pinganwifi.http;

public interface IBasicAsyncTask {
    /**
     * Gets the service's answer on the main thread, or null when it got none.
     */
    void callback(Object obj);
}
