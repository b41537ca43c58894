/*
 * Tests whether the current connection really reaches the internet. execute first sleeps for the
 * configured time, then picks one probe by SupplierConfig's network type. Type 2 posts to the
 * configured check URL and expects HTTP 204. Any other type runs a Baidu mobile search for a
 * unique word and expects to find it in the returned page. Success yields an empty ServiceResponse
 * and failure yields null.
 */
package com.pingan.pinganwifi.http.service;

import android.util.Log;

import com.pingan.pinganwifi.http.Service;
import com.pingan.pinganwifi.http.ServiceRequest;
import com.pingan.pinganwifi.http.ServiceResponse;
import com.pingan.pinganwifi.log.Lg;
import com.pingan.pinganwificore.wifi.SupplierConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class CheckNetConfigService extends Service {

    /**
     * Returns true only when a page is read in full and contains the encoded query word. Every
     * exception makes it return false through the final return, and the finally block always
     * releases the reader, stream and client.
     */
    private boolean checkNetWithBaidu() {
        // The current millisecond timestamp makes the word unique per call, so a page that does
        // not echo this exact query cannot match.
        String reg = new StringBuilder("测试").append(System.currentTimeMillis())
                .append("测试").toString();
        StringBuilder result = new StringBuilder();
        BufferedReader reader = null;
        InputStream inputStream = null;
        HttpClient client = null;
        try {
            String encoderReg = URLEncoder.encode(reg, "UTF-8");
            String url = new StringBuilder("http://m.baidu.com/s").append("?from=1269a&word=")
                    .append(encoderReg).toString();

            // All three limits are 5 s: waiting for a pooled connection, connecting, and waiting
            // between socket reads.
            BasicHttpParams httpParameters = new BasicHttpParams();
            ConnManagerParams.setTimeout(httpParameters, 5000);
            HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
            HttpConnectionParams.setSoTimeout(httpParameters, 5000);
            
            client = new DefaultHttpClient(httpParameters);
            HttpPost request = new HttpPost(url);
            HttpResponse response = null;
            Lg.info("checkNetWithBaidu =====response.url=====" + url);
            response = client.execute(request);
            if (response == null) {
                return false;
            }
            else {
                // The status code is only logged; any status, including an error page, goes on to
                // the body match.
                Lg.info("checkNetWithBaidu =====response.getStatusLine().getStatusCode()=====" + response.getStatusLine().getStatusCode());
                inputStream = response.getEntity().getContent();
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String temp = null;
                while ((temp = reader.readLine()) != null) {
                    result.append(temp);
                }
                // The search uses the URL-encoded word, so the page must echo the encoded form
                // rather than the raw characters.
                return isBaiduPage(result.toString(),encoderReg);
            }
        }
        catch (Exception e) {
            Lg.error("checkNetWithBaidu failed ",e.getCause());
        }
        finally {
            if (reader != null) {
                try {
                    reader.close();
                }
                catch (IOException e) {
                    Lg.error("close reader failed", e.getCause());
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                }
                catch (IOException e) {
                    Lg.error("close InputStream failed", e.getCause());
                }
            }
            // Shutting down the connection manager closes the connections this one-off client
            // opened; a new client is built on every call.
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        return false;
    }
    
    /**
     * The probe succeeds only on HTTP 204 from the configured check URL, so a 200 page served in
     * its place counts as failure.
     */
    private boolean checkNetWithPingAn(){
        boolean ret = false;
        // The t parameter carries the current time so each request URL differs, which keeps a
        // cached reply from being reused.
        String url = "http://" + SupplierConfig.getCheckNetUrl() + "/pawf-core/rest/v5/checkNet?t=" + System.currentTimeMillis();
        BasicHttpParams httpParameters = new BasicHttpParams();
        // Waiting for a pooled connection may take up to 10 s here, while connecting and reading
        // are each limited to 5 s.
        ConnManagerParams.setTimeout(httpParameters, 10000);
        HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
        HttpConnectionParams.setSoTimeout(httpParameters, 5000);
        
        HttpClient client = new DefaultHttpClient(httpParameters);
        HttpPost request = new HttpPost(url);
        HttpResponse response = null;
        Lg.info("checkNetWithPingAn =====response.url=====" + url);
        try {
            response = client.execute(request);
        } catch (Exception e) {
            Log.e("lg", "checkNetWithPingAn failed ");
        }
        if (response != null) {
            Lg.info("checkNetWithPingAn =====response.getStatusLine().getStatusCode()=====" + response.getStatusLine().getStatusCode());
            if(response.getStatusLine().getStatusCode() == 204){
                ret = true;
            }
        }
        client.getConnectionManager().shutdown();
        return ret;
    }

    /**
     * The encoded word is compiled as a regex. For this input URLEncoder emits only percent
     * escapes and digits, which contain no regex metacharacters, so find() acts as a plain
     * substring search.
     */
    private boolean isBaiduPage(String result,String subHead) {
        Pattern pattern = Pattern.compile(subHead);
        Lg.info("pattern ="+subHead);
        Matcher matcher = pattern.matcher(result);
        Lg.info("result ="+result);
        if (matcher.find()) {
            return true;
        }
        return false;
    }
    
    private void threadSleep(long time) {
        try {
            // Thread.sleep clears the interrupt flag when it throws; the interruption is only
            // logged and the check goes ahead early.
            Thread.sleep(time);
        }
        catch (InterruptedException e) {
            Lg.debug(e.getMessage());
        }
    }

    @Override
    protected ServiceResponse execute(ServiceRequest request) {
        // Both settings are read before the sleep, so a change made during the sleep does not
        // affect this run.
        int netType = SupplierConfig.getNetWorkType();
        long sleepTime = SupplierConfig.getSleepTime();
        Lg.info("CheckNetUrlService sleepTime=" + sleepTime);
        Lg.info("CheckNetUrlService network=" + netType);
        //休眠一小段时间
        threadSleep(sleepTime);
        Lg.debug("chyCheckNet ConfigService netType =="+netType);
        boolean pingResult = false;
        if (netType == 2) {
        	pingResult = this.checkNetWithPingAn();
        }else{
            pingResult = this.checkNetWithBaidu();
        }
        // Callers receive a non-null but empty response on success and null on any failure.
        if (pingResult) {
            return new ServiceResponse();
        }
        return null;
    }
}
