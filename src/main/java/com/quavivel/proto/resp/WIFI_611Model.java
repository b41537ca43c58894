package com.quavivel.proto.resp;

/** Reply to WIFI611. */
public class WIFI_611Model extends WftResp {
}
