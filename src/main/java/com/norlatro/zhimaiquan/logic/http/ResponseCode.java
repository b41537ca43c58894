/*
 * Integer status codes held as interface constants: 200 for success, with 500 and 600 as custom
 * error codes.
 */
package com.norlatro.zhimaiquan.logic.http;

public interface ResponseCode {
    /**
     * 请求成功
     */
    int HTTP_SUCCESS = 200;
    /**
     * 自定义错误码：系统错误
     */
    public static final int HTTP_ERROR = 500;

    /**
     * 自定义错误码：未登录错误
     */
    public static final int HTTP_AUTH_ERROR = 600;
}
