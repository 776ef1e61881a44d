/*
 * Keeps one shared NetworkCache that init() creates and getInstance() returns, so getInstance()
 * gives null until init() has run. NetworkRequest uses it by url: it asks get for a stored
 * response file before going to the network, and after a successful request it passes the response
 * body to save.
 */
package tv.pelbevex.migu.webservice;

import java.io.File;
import java.io.InputStream;

import tv.pelbevex.migu.utils.Log;

public class NetworkCache {

    private static NetworkCache mNetworkCacheHelper;

    public static void init() {
        mNetworkCacheHelper = new NetworkCache();
    }

    public static NetworkCache getInstance() {
        return mNetworkCacheHelper;
    }

    public void save(String url, InputStream input) {

    }

    public File get(String url) {
        return null;
    }

    private final static Log.ILogger L = new Log.ILogger() {
        @Override
        public String tag() {
            return "NetworkCacheHelper";
        }

        @Override
        public int logLevel() {
            return -1;
        }
    };

    private static final String INDIVIDUAL_DIR_NAME = "network-rsp";
    private static final int MAX_CACHE_DURATION = 30 * 60;

}
