package com.pingan.pinganwifi.util;

import com.pingan.pinganwifi.log.Lg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON of the pawifi:// bridge: the answers the page's callbacks get, and the param it sends.
 */
public class JsonUtil {

    /** {"status": status} */
    public static JSONObject getJson(String status) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
        } catch (JSONException e) {
            Lg.warn(e);
        }
        return json;
    }

    /** {"status": status, "type": type} */
    public static JSONObject getJson(String status, String type) {
        JSONObject json = getJson(status);
        try {
            json.put("type", type);
        } catch (JSONException e) {
            Lg.warn(e);
        }
        return json;
    }

    /**
     * Parses the page's param; text that is no JSON object gives an empty object.
     */
    public static JSONObject resolveJson(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            Lg.debug("not a JSON object: " + json);
            return new JSONObject();
        }
    }
}
