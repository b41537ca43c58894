/*
 * Stores portal login rules (PortalInfo) grouped by server base URL and answers lookups for any
 * page URL. A lookup first picks the group for the URL's scheme-and-authority prefix, then takes
 * the first entry whose portalUrl is a prefix of the URL. addPortals replaces the whole table.
 * Every query goes through findPortalInfo and returns false or "" when no entry matches.
 */
package com.pingan.pinganwificore.connector.port;

import com.pingan.pinganwificore.PortalInfo;
import com.pingan.pinganwificore.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PortDataManage {

    /**
     * Keyed by getBaseUrl of each entry's portalUrl; lists keep insertion order, so the earlier
     * entry wins when two prefixes match.
     */
    private HashMap<String, List<PortalInfo>> portalMap = new HashMap<String, List<PortalInfo>>(

    );

    private static String getBaseUrl(String url) {
        int pos;
        String serverUrl = "";

        if (StringUtil.isEmpty(url)) {
            serverUrl = "error";
        } else {
            pos = url.indexOf("://");
            if (pos >= 0) {
                int end = url.length();
                for (char c : new char[] {'/', '?', '#'}) {
                    int i = url.indexOf(c, pos + 3);
                    if (i >= 0 && i < end) {
                        end = i;
                    }
                }
                serverUrl = url.substring(0, end) + "/";
            }
        }

        return serverUrl;
    }

    private PortalInfo findPortalInfo(String url) {
        String key = getBaseUrl(url);
        if (portalMap.containsKey(key)) {
            for (PortalInfo info : portalMap.get(key)) {
                if (url.startsWith(info.portalUrl)) {
                    return info;
                }
            }
        }
        return null;
    }

    public final void addPortals(List<PortalInfo> infolist, String[] valiedIdsArray) {
        // Clearing first means each call fully replaces the earlier rules instead of merging with
        // them.
        portalMap.clear();
        for (PortalInfo info : infolist) {
            // A null or empty id array keeps every entry. Otherwise an entry stays only if its
            // appid equals a non-empty id parsed as an int; an id that is not numeric throws
            // NumberFormatException.
            if (valiedIdsArray != null && valiedIdsArray.length > 0) {
                boolean find = false;
                for (String id : valiedIdsArray) {
                    if (!StringUtil.isEmpty(id) && info.appid == Integer.parseInt(id)) {
                        find = true;
                        break;
                    }
                }
                if (!find) {
                    continue;
                }
            }

            String url = getBaseUrl(info.portalUrl);
            List<PortalInfo> list = null;
            if (portalMap.containsKey(url)) {
                list = portalMap.get(url);
            } else {
                list = new ArrayList<PortalInfo>();
                portalMap.put(url, list);
            }
            list.add(info);
        }
    }

    public final boolean isPortalUrl(String url) {
        return null != findPortalInfo(url);
    }

    /**
     * The entry is found through the portal page URL, while the current url is tested against that
     * entry's loginSuccUrl prefix.
     */
    public final boolean isLoginSuccess(String portalUrl, String url) {
        PortalInfo info = findPortalInfo(portalUrl);

        return info != null && url.startsWith(info.loginSuccUrl);
    }

    public final boolean hasPortalInfo(String url) {
        return null != findPortalInfo(url);
    }

    /**
     * These checks are true only when an entry matches and its script string is non-empty.
     */
    public final boolean hasSupportLoginJs(String url) {
        PortalInfo info = findPortalInfo(url);
        return info != null && !StringUtil.isEmpty(info.isSupportLoginJs);
    }

    public final boolean hasLoginSuccJs(String url) {
        PortalInfo info = findPortalInfo(url);
        return info != null && !StringUtil.isEmpty(info.isLoginSuccJs);
    }

    public final boolean hasLogoutSuccJs(String url) {
        PortalInfo info = findPortalInfo(url);
        return info != null && !StringUtil.isEmpty(info.isLogoutSuccJs);
    }

    /**
     * These getters return "" when no entry matches, and otherwise the entry's stored field
     * unchanged.
     */
    public final String getLoginJs(String url) {
        PortalInfo info = findPortalInfo(url);
        return info == null ? "" : info.loginJs;
    }

    public final String getLogoutJs(String url) {
        PortalInfo info = findPortalInfo(url);
        return info == null ? "" : info.logoutJs;
    }

    public final String getSupportLoginJs(String url) {
        PortalInfo info = findPortalInfo(url);
        return info == null ? "" : info.isSupportLoginJs;
    }

    public final String getLoginSuccJs(String url) {
        PortalInfo info = findPortalInfo(url);
        return info == null ? "" : info.isLoginSuccJs;
    }

    public final String getLogoutSuccJs(String url) {
        PortalInfo info = findPortalInfo(url);
        return info == null ? "" : info.isLogoutSuccJs;
    }
}
