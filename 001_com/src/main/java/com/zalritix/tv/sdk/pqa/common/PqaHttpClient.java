/*
 * Sends a report to the server and wraps the reply in a MsgBean. postMessage is the entry point:
 * it returns early when PqaConfig.shutdown or stopped is set, optionally gzips the payload, then
 * calls postForResponse when useHttps is on or postForm otherwise. Both paths send through one
 * lazily built, shared HttpClient, whose thread-safe connection manager and timeouts come from
 * PqaConfig at first use.
 */
package com.zalritix.tv.sdk.pqa.common;

import java.nio.charset.UnsupportedCharsetException;
import java.net.URLDecoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.zalritix.tv.sdk.pqa.objects.MsgBean;

public class PqaHttpClient {

    /**
     * Built once by getHttpClient and reused for every request; it is never rebuilt, so later
     * PqaConfig timeout changes do not reach it.
     */
    private static HttpClient sharedHttpClient;

    public static long sizeLimit = 256;

    /**
     * Exceptions from the send paths are caught and turned into a MsgBean built from an empty
     * string.
     */
    public static MsgBean postMessage(String actionName, String message) {

        MsgBean mb;
        // When shut down, no request is made and the caller sees success with the message
        // shutdown.
        if(PqaConfig.shutdown){
            mb = new MsgBean("");
            mb.setSuccess(true);
            mb.setMessage("shutdown");
            return mb;
        }

        CommonUtils.log("pqa post message", PqaConfig.getBaseUrl() + actionName +  "?content=" + message);

        // stopped is checked after the log call, so a stopped client still logs the URL and
        // payload but sends nothing; the reply matches the shutdown case.
        if(PqaConfig.stopped){
            mb = new MsgBean("");
            mb.setSuccess(true);
            mb.setMessage("shutdown");
            return mb;
        }

        try {

            byte[] compressResult = null;

            // A compression failure is only logged: compressResult stays null and the HTTPS path
            // falls back to the plain form body. The plain HTTP path ignores compressResult.
            if (PqaConfig.compressRequests) {
                try {
                    compressResult = GzipUtils.compress(message.getBytes());

                } catch (Exception e) {
                    CommonUtils.log("compress error", message);
                }
            }
            // This branch reads useHttps directly, while the URL comes from getBaseUrl, so the two
            // agree only after PqaConfig.updateBaseUrl has run.
            if (PqaConfig.useHttps) {

                String msg = postForResponse(PqaConfig.getBaseUrl() + actionName, message, compressResult);

                CommonUtils.log("pqa return msg", msg);

                mb = new MsgBean(msg);

            } else {

                mb = postForm(actionName, message);

            }
        } catch (Exception e) {
            CommonUtils.log("send msg error", e.toString());

            mb = new MsgBean("");
        }

        return mb;
    }

    /**
     * Synchronized on the class, so HTTPS posts go out one at a time. Returns the raw response
     * body, "no re" when the response has no entity, or null when execution throws.
     */
    private static synchronized String postForResponse(final String uri, String message,
            byte[] compressResult) {
        String retValue = null;
        // get http client
        final HttpClient client = getHttpClient();

        // create request uri
        final HttpPost post = new HttpPost(uri);

        // post data

        if (PqaConfig.compressRequests && null != compressResult) {

            // Used only when compression is on and produced bytes; the body is the gzip output
            // itself, not a content= form field.
            ByteArrayEntity entity = new ByteArrayEntity(compressResult);

            entity.setContentEncoding("application/x-www-form-urlencoded");

            post.setEntity(entity);

        } else {
            StringEntity entity;
            try {
                // Plain body: the message is appended after content= as it is, without URL
                // encoding, and sent as UTF-8.
                entity = new StringEntity("content=" + message, "UTF-8");

                entity.setContentType("application/x-www-form-urlencoded");

                post.setEntity(entity);

            } catch (UnsupportedCharsetException e1) {
                CommonUtils.log("pqa err", e1.toString());
            }

        }

        try {

            HttpResponse response = client.execute(post);

            if (response.getEntity() == null) {

                retValue = "no re";

            } else {

                retValue = EntityUtils.toString(response.getEntity());

            }
            CommonUtils.log("pqa retrunMsg", retValue);

        } catch (Exception e) {

            CommonUtils.log("pqa err", e.toString());

        }
        return retValue;
    }

    /**
     * Lazily creates the shared client on the first call; synchronized so that concurrent first
     * calls build only one client.
     */
    public static synchronized HttpClient getHttpClient() {

        if (sharedHttpClient == null) {

            final HttpParams params = new BasicHttpParams();

            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

            HttpProtocolParams.setContentCharset(params, "UTF-8");

            HttpProtocolParams.setUseExpectContinue(params, true);

            HttpProtocolParams.setUserAgent(
                    params,
                            "Mozilla/5.0(Linux;U;Android 2.2.1;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");

            // This is the only place the timeouts are read from PqaConfig; all three are in
            // milliseconds.
            ConnManagerParams.setTimeout(params, PqaConfig.getConnManagerTimeout());

            // Set the timeout in milliseconds until a connection is
            // established.
            HttpConnectionParams.setConnectionTimeout(params, PqaConfig.getConnectTimeout());

            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            HttpConnectionParams.setSoTimeout(params, PqaConfig.getSocketTimeout());

            // Create and initialize scheme registry

            SchemeRegistry schemeRegistry = new SchemeRegistry();

            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", new TlsSocketFactory(), 443));

            // Create an HttpClient with the ThreadSafeClientConnManager.

            ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);

            sharedHttpClient = new DefaultHttpClient(cm, params);

        }

        return sharedHttpClient;
    }

    private static MsgBean postForm(String actionName, String message) {

        MsgBean mb = new MsgBean("");

        // get http client
        final HttpClient client = getHttpClient();

        // create request uri

        final HttpPost post = new HttpPost(PqaConfig.getBaseUrl() + actionName);

        // post data

        try {

            StringEntity entity = new StringEntity("content=" + message, "UTF-8");

            entity.setContentType("application/x-www-form-urlencoded");

            post.setEntity(entity);

            HttpResponse postResponse = client.execute(post);

            int returnCode = postResponse.getStatusLine().getStatusCode();

            CommonUtils.log("pqa", returnCode + "");

            String msg = "";
            // The whole body is URL-decoded with the platform default charset before JSON parsing.
            // A body that is not JSON, or that lacks msg, throws and lands in the catch block.
            String jsonString = URLDecoder
                    .decode(EntityUtils.toString(postResponse.getEntity()));

            JSONObject jb = new JSONObject(jsonString);
            msg = jb.get("msg").toString();

            CommonUtils.log("pqa return", msg);

            // Only status 200 counts as success; any other code keeps the server's msg but marks
            // the bean as failed.
            switch (returnCode) {
                case HttpStatus.SC_OK:
                    mb.setSuccess(true);

                    mb.setMessage(msg);
                    break;
                default:
                    CommonUtils.log("error", returnCode + msg);
                    mb.setSuccess(false);
                    mb.setMessage(msg);
                    break;
            }

        } catch (Exception e) {
            // Network, decoding and parsing errors are reported as failure, with the message set
            // to a JSON object that holds the exception text under err.
            JSONObject jo = new JSONObject();
            try {
                jo.put("err", e.toString());
                String s = jo.toString();

                mb.setSuccess(false);
                mb.setMessage(s);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }

        return mb;

    }

}
