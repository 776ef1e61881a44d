package tv.pelbevex.migu.playback.util;

import tv.pelbevex.migu.webservice.ApiConnector;

/**
 * Image addresses of the server's answers: a path relative to the server becomes a full URL on it.
 */
public final class ImageUrlHelper {

    private ImageUrlHelper() {
    }

    public static String toFullUrl(String url) {
        if (url == null || url.isEmpty() || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return ApiConnector.MIGU_DOMAIN + (url.startsWith("/") ? url.substring(1) : url);
    }

    /** The MV box's name for {@link #toFullUrl}. */
    public static String buildUrl(String url) {
        return toFullUrl(url);
    }
}
