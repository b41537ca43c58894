package com.pingan.pinganwifi.http.response;

import com.pingan.pinganwifi.http.ServiceResponse;

/**
 * data: 0 safe, 1 no answer, 2 dangerous, 3 check failed.
 */
public class AntiFishResponse extends ServiceResponse {
    public int data;
    public String exparam;
}
