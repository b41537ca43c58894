package com.pingan.pinganwifi.http;

/**
 * Base of the server answers: the result code ("200" for success) and its message.
 */
public class ServiceResponse {
    public String code;
    public String msg;
}
