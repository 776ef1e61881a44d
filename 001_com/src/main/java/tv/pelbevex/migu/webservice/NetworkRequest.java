/*
 * Sends one HTTP request through HttpURLConnection and hands the response text to the subclass's
 * parseHttpContent, which fills the WebServiceResponseContainer given to the constructor.
 * httpRequest can first try a cached body from NetworkCache. Otherwise it calls composeRequest,
 * which opens the connection, adds the cookie and content type and writes the body, and then maps
 * the outcome to a status code. Any non-empty Set-Cookie header is kept in a static field and sent
 * again on later requests that ask for it. The static download method reads a whole response into
 * memory, reports progress in percent and writes it to a file.
 */
package tv.pelbevex.migu.webservice;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

import tv.pelbevex.migu.utils.Log;

abstract class NetworkRequest {

    public static final String GET = "GET";
    public static final String POST = "POST";
    public static final String PUT = "PUT";
    public static final String DELETE = "DELETE";

    /**
     * Shared by every instance: it holds the latest non-empty Set-Cookie value that composeRequest
     * has seen, and it is sent as the Cookie header only when useCookie is true.
     */
    public static String mCookie;

    private String mUrl;
    private String mBody;
    private WebService.WebServiceResponseContainer mResponseContainer;

    /**
     * Counts attempts within one httpRequest call and is set back to 0 before that call returns,
     * so the same instance can send again.
     */
    private int mRetryTimes = 0;

    public NetworkRequest(String url, WebService.WebServiceResponseContainer responseContainer) {
        this(url, null, responseContainer);
    }

    public NetworkRequest(String url, String body,
                          WebService.WebServiceResponseContainer responseContainer) {
        mUrl = url;
        mBody = body;
        mResponseContainer = responseContainer;
    }

    /**
     * Receives the whole body with its line breaks removed and must fill container; when caching
     * is on, httpRequest then reads container.response.oper_code, so the parser must set that
     * field.
     */
    public abstract void parseHttpContent(String content, WebService.WebServiceResponseContainer container);

    /**
     * Override this to supply form fields. They are used only when the constructor got no raw
     * body.
     */
    protected Map<String, String> getParams() {
        return null;
    }

    public String getBodyContentType() {
        return DEFAULT_CONTENT_TYPE;
    }

    /**
     * The raw constructor body wins over getParams(). The result is null when neither one has
     * content, and then no body is written.
     */
    public byte[] getBody() {
        byte[] body = null;
        if (mBody != null) {
            try {
                body = mBody.getBytes(DEFAULT_ENCODING);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            Map<String, String> param = getParams();
            if (param != null && param.size() > 0) {
                body = encodeParameters(param, DEFAULT_ENCODING);
            }
        }
        return body;
    }

    /**
     * Writes URL-encoded key=value pairs, each followed by '&', in the map's iteration order; for
     * example {a=1, b="x y"} becomes "a=1&b=x+y&", trailing '&' included. An unsupported encoding
     * becomes an unchecked exception.
     */
    private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    private static final String DEFAULT_CONTENT_TYPE = "application/x-www-form-urlencoded";
    private static final String DEFAULT_ENCODING = "UTF-8";

    /**
     * 发送REST请求
     * @param method request type: GET, POST, PUT, DELETE
     * @return Status code: 0: success, 9999: error, 9998: network unreachable, 9997: timeout,
     *         otherwise the HTTP status code
     */
    public int httpRequest(String method) {
        return httpRequest(method, false);
    }

    public int httpRequest(String method, Map<String, String> param) {
        return httpRequest(method, false, false, param);
    }

    public int httpRequest(String method, boolean useCache) {
        return httpRequest(method, useCache, false, null);
    }

    public int httpRequest(String method, boolean useCache, boolean useCookie) {
        return httpRequest(method, useCache, useCookie, null);
    }

    /**
     * All overloads end here. A cache hit returns 0 without touching the network. Otherwise the
     * result is 0 on HTTP 200, the HTTP status for any other response, 9997 for timeouts, 9998 for
     * socket or unknown-host errors and 9999 for anything else.
     */
    public int httpRequest(String method, boolean useCache, boolean useCookie, Map<String, String> param) {
        int errCode = 9999;
        if (useCache) {
            String content = getFromCache(mUrl);
            if (content != null) {
                Log.I(L, "Return network rsp from cache");
                parseHttpContent(content, mResponseContainer);
                return 0;
            }
        }

        // errCode is tested first, so the counter only advances while no success has been
        // recorded; with DEFAULT_RETRY_TIMES = 1 the check 0 < 1 passes once and 1 < 1 then stops,
        // so there is a single attempt.
        while (errCode != 0 && mRetryTimes++ < DEFAULT_RETRY_TIMES) {
            HttpURLConnection connection = null;
            try {
                connection = composeRequest(method, new URL(mUrl), mBody, useCookie, param);
                // Reading the response code sends the request if composeRequest has not already
                // done so.
                errCode = connection.getResponseCode();
                if (errCode == HttpURLConnection.HTTP_OK) {
                    InputStream is =connection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
                    StringBuilder responseBuilder = new StringBuilder();
                    String line;
                    // readLine drops line terminators, so a body of several lines reaches the
                    // parser as one line.
                    while ((line=bufferedReader.readLine()) != null) {
                        responseBuilder.append(line);
                    }
                    String result = responseBuilder.toString();
                    parseHttpContent(result, mResponseContainer);
                    // The body is cached only when the parser set oper_code to "1", so failed
                    // replies are not stored.
                    if (useCache && mResponseContainer.response.oper_code.equals("1")) {
                        NetworkCache.getInstance().save(mUrl, new ByteArrayInputStream(result.getBytes()));
                    }
                    // Replaces the 200 status with 0, the value callers treat as success.
                    errCode = 0;
                }
            } catch (SocketTimeoutException e) {
                errCode = 9997;
                e.printStackTrace();
            } catch (SocketException e) {
                errCode = 9998;
                e.printStackTrace();
            } catch (ConnectTimeoutException e) {
                errCode = 9997;
                e.printStackTrace();
            } catch (UnknownHostException e) {
                errCode = 9998;
                e.printStackTrace();
            } catch (Exception e) {
                errCode = 9999;
                e.printStackTrace();
            } finally {
                // On a response other than 200, getInputStream throws an IOException; it is caught
                // here so that disconnect still runs.
                if (connection != null) {
                    try {
                        connection.getInputStream().close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    connection.disconnect();
                }
            }
        }
        if (mRetryTimes > 0) {
            mRetryTimes = 0;
        }
        return errCode;
    }

    /**
     * Runs the request setup in a fixed order. The cookie, method and content type must be set
     * before the body is written or a header is read, because either step connects. A non-empty
     * param map replaces getBody() only when no raw postBody exists. A body is written only for
     * POST or PUT, so for GET a param map never reaches the server.
     */
    private HttpURLConnection composeRequest(String method, URL url, String postBody, boolean useCookie,
                                             Map<String, String> param) throws Exception {
        try {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            if (useCookie) {
                if (mCookie != null && mCookie.length() > 0) {
                    conn.setRequestProperty("Cookie", mCookie);
                }
            }
            conn.setRequestMethod(method);
            conn.addRequestProperty(HEADER_CONTENT_TYPE, getBodyContentType());
            byte[] body = (postBody == null && param != null && param.size() > 0)
                    ? encodeParameters(param, DEFAULT_ENCODING) : getBody();
            if (body != null && (POST.equals(method) || PUT.equals(method))) {
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                try {
                    os.write(body);
                } finally {
                    os.close();
                }
            }
            // Reading a response header sends the request and waits for the reply, so it has to
            // come after the body is written; any non-empty value replaces the shared cookie.
            String cookie = conn.getHeaderField("Set-Cookie".toLowerCase());
            if (cookie != null && cookie.length() > 0) {
                mCookie = cookie;
            }

            return conn;
        } catch (Exception e) {
            throw e;
        }
    }

    private static final String HEADER_CONTENT_TYPE = "Content-Type";

    /**
     * With the value 1, the loop in httpRequest makes one attempt and does not retry.
     */
    private static final int DEFAULT_RETRY_TIMES = 1;

    /**
     * 从本地获取http响应内容
     * @param url 请求url
     */
    private String getFromCache(String url) {
        // Returns null when NetworkCache has no file, the file is missing, reading fails or the
        // file is empty; any of these makes httpRequest go to the network.
        File cacheFile = NetworkCache.getInstance().get(url);
        if (cacheFile != null && cacheFile.exists()) {
            StringBuilder builder = null;
            InputStreamReader reader = null;
            try {
                FileInputStream fis = new FileInputStream(cacheFile);
                reader = new InputStreamReader(fis);
                BufferedReader buffer_reader = new BufferedReader(reader);
                builder = new StringBuilder();
                String line;
                while ((line=buffer_reader.readLine()) != null) {
                    builder.append(line);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // An empty file counts as a miss rather than an empty response.
            if (builder != null && builder.length() > 0) {
                return builder.toString();
            }
        }

        return null;
    }

    private final static Log.ILogger L = new Log.ILogger() {
        @Override
        public String tag() {
            return "NetworkRequest";
        }

        @Override
        public int logLevel() {
            return -1;
        }
    };

    /**
     * Returns 0 only for HTTP 200, and the other codes follow httpRequest's mapping; any other
     * status returns 9999 and leaves dest untouched. On 200, dest is deleted and created empty,
     * and it is filled only after the whole body has been read into memory.
     */
    public static int download(String url, File dest, WebWrapper.DownLoadListener listener) {
        int errCode = 9999;
        HttpURLConnection connection = null;
        InputStream is = null;


        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.connect();

            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                errCode = 0;
                // The results of delete and createNewFile are only logged; the FileOutputStream
                // below creates or truncates dest either way.
                if (dest.exists()) {
                    boolean deleteSuccess = dest.delete();
                    Log.I(L, "file.delete() = " + deleteSuccess);
                }
                boolean newFileSuccess = dest.createNewFile();
                Log.I(L, "file.createNewFile() = " + newFileSuccess);
                is = connection.getInputStream();
                // getContentLength gives -1 when the length is unknown, and then no progress is
                // reported; otherwise a listener is required, e.g. 64 of 200 bytes reports
                // 64*100/200 = 32.
                long totalSize = connection.getContentLength();
                long downloaded = 0;
                ByteArrayOutputStream temp = new ByteArrayOutputStream();
                byte[] buffer = new byte[64];
                int numRead;
                while ((numRead=is.read(buffer)) != -1) {
                    temp.write(buffer, 0, numRead);
                    downloaded += numRead;
                    if (totalSize > 0) {
                        listener.updateProgress((int)(downloaded*100/totalSize));
                    }
                }
                is.close();
                temp.close();
                byte[] rsp = temp.toByteArray();
                FileOutputStream fos = new FileOutputStream(dest);
                try {
                    fos.write(rsp);
                } finally {
                    fos.close();
                }
            }
        } catch (SocketTimeoutException e) {
            errCode = 9997;
            e.printStackTrace();
        } catch (SocketException e) {
            errCode = 9998;
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            errCode = 9997;
            e.printStackTrace();
        } catch (UnknownHostException e) {
            errCode = 9998;
            e.printStackTrace();
        } catch (Exception e) {
            errCode = 9999;
            e.printStackTrace();
        } finally {
            // is may be null or already closed; closeStream skips null and only prints an
            // IOException from a second close.
            closeStream(is);
            if (connection != null) {
                connection.disconnect();
            }
        }

        return errCode;
    }

    private static void closeStream(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
