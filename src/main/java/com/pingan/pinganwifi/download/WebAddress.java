package com.pingan.pinganwifi.download;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A web address split into scheme, authority and path (the path keeps query and fragment). Unlike
 * java.net.URI it takes characters such as '[' in the path, so they can be escaped afterwards.
 */
public class WebAddress {

    private static final Pattern PARTS = Pattern.compile("^(?:([a-zA-Z][a-zA-Z0-9+.-]*)://)?([^/?#]*)(.*)$",
            Pattern.DOTALL);

    private final String scheme;
    private final String authority;
    private String path;

    public WebAddress(String address) {
        Matcher m = PARTS.matcher(address.trim());
        m.matches();
        scheme = m.group(1) == null ? "http" : m.group(1).toLowerCase();
        authority = m.group(2);
        setPath(m.group(3));
    }

    public String getPath() {
        return path;
    }

    /** An empty path becomes "/". */
    public void setPath(String path) {
        this.path = path.isEmpty() ? "/" : path;
    }

    @Override
    public String toString() {
        return scheme + "://" + authority + path;
    }
}
