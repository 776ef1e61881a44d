/*
 * Holds process-wide settings for the reporting client as static fields, read by the HTTP code.
 * Several setters take seconds and store milliseconds, while the getters return the stored value
 * unchanged. baseUrl follows useHttps only once updateBaseUrl is called, and the timeouts are read
 * only when the shared HTTP client is first built.
 */
package com.zalritix.tv.sdk.pqa.common;

import java.util.HashMap;
import java.util.Map;

public class PqaConfig {

    private static String appKey = "";

    private static String sessionKey = "";

    private static String sourceName = "";
    
    
    private static String channelId="";

    private static String version = "";
    
    private static String hardwareId="";

    
    private static String serialNumber = null;

    private static String macAddress = null;

    public static int lastErrorCode = -999;

    public static boolean logEnabled = false;

    public static boolean testMode = false;
    
    public static String channelCode = "-1";

    public static int defaultLogLevel = 1;


    public static int retryCount = 0;

    // 3min
    public static int reportIntervalMs = 180000;

    public static boolean stopped = false;

    /**
     * Copied from defaultLogLevel when the class loads; later changes to defaultLogLevel do not
     * reach it.
     */
    private static int logLevel = defaultLogLevel;

    // 30s
    private static long heartbeatInterval = 30 * 1000;

    private static int connManagerTimeout = 5000;

    // in milliseconds
    private static int connectTimeout = 3000;

    // in milliseconds
    private static int socketTimeout = 5000;

    public static boolean useHttps = false;

    public static boolean enabled = true;

    public static boolean compressRequests = false;

    public static boolean shutdown = false;

    private static long cacheExpiry = 500000;

    public static boolean offline = false;

    public static int maxRetries = 2;

    public static String message = null;

    public static final Object lock = new Object();

    public static Map extras = new HashMap();

    /**
     * Starts as the plain HTTP endpoint; set useHttps and then call updateBaseUrl to switch it.
     */
    private static String baseUrl = "http://203.0.113.10:9002/pqa";
    
    public static int getConnManagerTimeout() {
        return connManagerTimeout;
    }

    /**
     * Takes seconds and stores milliseconds, e.g. 5 becomes 5000. It only has an effect if called
     * before PqaHttpClient builds its shared client, which reads the value once.
     */
    public static void setConnManagerTimeout(int connTimeout) {
        connManagerTimeout = connTimeout * 1000;
    }

    public static String getHardwareId() {
        return hardwareId;
    }

    public static void setSerialNumber(String serialNumber) {
        PqaConfig.serialNumber = serialNumber;
    }

    public static void setHeartbeatInterval(long heartbeatInterval) {
        // Input is seconds, stored as milliseconds: 30 gives 30000, the default.
        PqaConfig.heartbeatInterval = heartbeatInterval*1000;
    }

    public static void setVersion(String version) {
        PqaConfig.version = version;
    }
    
    public static String getBaseUrl() {
        return baseUrl;
    }

    public static int getConnectTimeout() {
        return connectTimeout;
    }

    public static void setConnectTimeout(int connectTimeout) {
        // Seconds in, milliseconds out: 3 becomes 3000, the default.
        PqaConfig.connectTimeout = connectTimeout * 1000;
    }

    /**
     * Unlike the timeout setters, this one stores the value as given, with no seconds conversion.
     */
    public static void setCacheExpiry(long cacheExpiry) {
        PqaConfig.cacheExpiry = cacheExpiry;
    }

    /**
     * Must run after useHttps changes, because nothing else in this class rewrites baseUrl and
     * PqaHttpClient builds every URL from getBaseUrl.
     */
    public static void updateBaseUrl(){
       if(useHttps){
           baseUrl = "https://203.0.113.10:9003/pqa";
       }else{
           baseUrl = "http://203.0.113.10:9002/pqa";
       }
    }
    
    public static void setSocketTimeout(int socketTimeout) {
        PqaConfig.socketTimeout = socketTimeout * 1000;
    }

    public static void setMacAddress(String macAddress) {
        PqaConfig.macAddress = macAddress;
    }

    public static String getChannelId() {
        return channelId;
    }

    public static int getSocketTimeout() {
        return socketTimeout;
    }

    public static void setLogLevel(int logLevel) {
        PqaConfig.logLevel = logLevel;
    }

    public static void setAppKey(String appKey) {
        PqaConfig.appKey = appKey;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setSourceName(String sourceName) {
        PqaConfig.sourceName = sourceName;
    }

    public static void setReportInterval(int reportInterval) {
        // Accepts seconds strictly between 30 and 1800; e.g. 60 stores 60000 ms. Values of 30 or
        // 1800 are ignored, and the previous value (180000 by default) stays.
        if (reportInterval > 30 && reportInterval < 120 * 15) {
            reportIntervalMs = reportInterval * 1000;
        }
    }

    public static void setSessionKey(String sessionKey) {
        PqaConfig.sessionKey = sessionKey;
    }

    public static void setChannelId(String channelId) {
        PqaConfig.channelId = channelId;
    }

    public static String getSessionKey() {
        return sessionKey;
    }

    public static String getSourceName() {
        return sourceName;
    }

    public static int getReportInterval() {
        return reportIntervalMs;
    }

    public static long getHeartbeatInterval() {
        return heartbeatInterval;
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public static long getCacheExpiry() {
        return cacheExpiry;
    }

    public static String getVersion() {
        return version;
    }

    public static String getSerialNumber() {
        return serialNumber;
    }

    public static String getMacAddress() {
        return macAddress;
    }

}
