package com.pingan.pinganwifi.http.response;

/**
 * Titles and addresses of the three H5 pages, as the page sends them through setPageInfo.
 */
public class SetPageInfoResponse {
    public List list;
    public Connect connect;
    public Login login;

    public static class List {
        public String title;
        public String url;
    }

    public static class Connect extends List {
    }

    public static class Login extends List {
    }
}
