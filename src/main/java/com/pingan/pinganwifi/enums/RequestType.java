package com.pingan.pinganwifi.enums;

/**
 * HTTP method a Service sends its request with; the request object goes as the JSON body.
 */
public enum RequestType {
    POST
}
