package com.pingan.pinganwifi.http;

/**
 * Base of the request bodies: a Service sends the public fields as JSON; transient fields stay
 * on this side.
 */
public class ServiceRequest {
}
