package com.iflytek.aichang.tv.http;

public class UrlConfig {


        /**
         * Empty until updateBaseUrl runs, so until then the no-argument getters return only the
         * path, for example "/do".
         */
        private static  String BaseUrl = "";

    private static final String COMMON_PATH = "/do";
    private static final String UPLOAD_PATH = "/do_file";
    private static final String MULTISCREEN_PATH = "/multiscreensanfang/do";

    public static  void updateBaseUrl(String newBaseUrl){
        BaseUrl = newBaseUrl;
    }

    public static  String getBaseUrl(){
        return BaseUrl;
    }
    /**更换麦库  不提供默认麦库路径 app每次请求时动态传入
     * @param newServerUrl
     * @return
     */
    public static String getCommonUrl(String newServerUrl) {
        // Plain concatenation: "abc" gives "abc/do", and null gives "null/do".
        return newServerUrl + COMMON_PATH;
    }

    /** 提供默认签到麦库路径
     * @return
     */
    public static String getCommonUrl() {
        return BaseUrl + COMMON_PATH;
    }

    public static String getUploadUrl() {
        return BaseUrl + UPLOAD_PATH;
    }

    /**
     * The multiscreen (phone link) server: the production app server has its own beside it; any
     * other app server (a test server, a local one) serves it itself.
     */
    public static String getMultiscreenUrl() {
        if (getCommonUrl().contains("http://tv.music.example")) {
            return "http://jk.music.example/multiscreen/do";
        }
        return BaseUrl + MULTISCREEN_PATH;
    }

}
