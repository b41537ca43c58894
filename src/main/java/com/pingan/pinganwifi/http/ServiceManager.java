/*
 * Callers get the service's response, or null when execute throws; the exception is logged with
 * the service's text and never rethrown.
 */
package com.pingan.pinganwifi.http;

import com.pingan.pinganwifi.log.Lg;

/**
 * Runs a service on the calling thread.
 */
public class ServiceManager {

    public static ServiceResponse execute(ServiceRequest request, Service service) {
        try {
            return service.execute(request);
        } catch (Exception e) {
            Lg.error(service + " failed", e);
            return null;
        }
    }
}
