/*
 * Shared constants for the tmall API calls: the REST gateway address, the two response format
 * names, and the app credentials.
 */
package com.iflytek.aichang.tv.common.tmall;

public class Constants {
    public static final String APIURL = "http://gw.api.taobao.com/router/rest";
    public static final String FORMAT_XML = "xml";
    public static final String FORMAT_JSON = "json";
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String APP_SECRET = "YOUR_APP_SECRET";
}
