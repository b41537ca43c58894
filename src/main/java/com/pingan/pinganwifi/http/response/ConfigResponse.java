/*
 * Response whose nested body holds the configs; each of the two ad lists holds entries with a
 * picture URL, a link URL and a po string.
 */
package com.pingan.pinganwifi.http.response;

import com.pingan.pinganwifi.http.ServiceResponse;

import java.util.List;

/**
 * The plug-in config: the list-page banner ads and the connect-page ad.
 */
public class ConfigResponse extends ServiceResponse {
    public Body body;

    /**
     * These are inner, non-static classes, so each instance belongs to an enclosing
     * ConfigResponse.
     */
    public class Body {
        public Configs configs;
    }

    public class Configs {
        public List<Ad_home> ad_home;
        public List<Ad_connect> ad_connect;
    }

    public class Ad_home {
        public String picurl;
        public String url;
        public String po;
    }

    /**
     * Adds no fields, so connect-page ads share Ad_home's three fields.
     */
    public class Ad_connect extends Ad_home {
    }
}
