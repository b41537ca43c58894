/*
 * Base for server calls: a subclass implements execute and uses request to POST the request object
 * as Gson JSON and read back the reply text. Each call opens its own HttpURLConnection and
 * disconnects it at the end. The connect and read timeouts default to 15 seconds each.
 */
package com.pingan.pinganwifi.http;

import com.google.gson.Gson;
import com.pingan.pinganwifi.enums.RequestType;
import com.pingan.pinganwifi.log.Lg;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One server call: execute sends the request and turns the reply into a ServiceResponse (null
 * when there is none).
 */
public abstract class Service {

    /**
     * In milliseconds, the unit HttpURLConnection's timeouts use.
     */
    public static final int TIMEOUT = 15 * 1000;

    protected Gson gson = new Gson();

    protected abstract ServiceResponse execute(ServiceRequest request);

    protected String request(RequestType type, String url, ServiceRequest request) {
        return request(type, url, request, TIMEOUT, TIMEOUT);
    }

    /**
     * Sends the request as a JSON body and returns the reply text, or null on a network error or
     * any status but 200.
     */
    protected String request(RequestType type, String url, ServiceRequest request,
                             int connectTimeout, int readTimeout) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(type.name());
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            // Required before getOutputStream, or the connection refuses to send a body.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(gson.toJson(request).getBytes("UTF-8"));
            // The body is written and closed before the response code is read.
            out.close();
            // Any other status, for example 302 or 500, gives the same null as a network error, so
            // callers cannot tell them apart.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Lg.info(url + " answered " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies the body in 4 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the server declares.
            return body.toString("UTF-8");
        } catch (Exception e) {
            // A bad URL, a timeout or any other exception is logged and ends as null.
            Lg.warn(url, e);
            return null;
        } finally {
            if (conn != null) {
                // Runs on every path, including the early null returns.
                conn.disconnect();
            }
        }
    }
}
