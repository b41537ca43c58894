package com.quavivel.proto.resp;

/** Reply to WIFI602. */
public class WIFI_602Model extends WftResp {
}
