/*
 * Intent extra keys, each named for the type of value stored under it, plus one key for a URL
 * string.
 */
package com.norlatro.zhimaiquan.util;

public class IntentConstant {

    /**
     * 传递int数据
     */
    public static final String EXTRA_INT = "extra_int";
    /**
     * 传递String数据
     */
    public static final String EXTRA_STRING = "extra_string";
    /**
     * 传递Serializable数据
     */
    public static final String EXTRA_SERIALIZABLE = "extra_serializable";
    /**
     * 传递long数据
     */
    public static final String EXTRA_LONG = "extra_long";

    /**
     * 传递Boolean数据
     */
    public static final String EXTRA_BOOLEAN = "extra_boolean";

    /**
     * URL
     */
    public static final String EXTRA_URL = "extra_string_url";

}
