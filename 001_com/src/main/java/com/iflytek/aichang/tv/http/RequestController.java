package com.iflytek.aichang.tv.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.Date;

/**
 * 请求控制器，管理业务请求：发起请求、取消请求
 */
public class RequestController {
    /**
     * This starts at local time when the class loads and is replaced by each parsed JsonRequest
     * response.
     */
    public static Date serverTime = new Date(System.currentTimeMillis());
    private static RequestQueue requestQueue;

    /**
     * 初始化
     *
     * @param context
     * @param baseUrl
     */
    public static void initial(Context context, String baseUrl) {
        // This must run before postRequest or cancelAllRequest, which use requestQueue with no
        // null check.
        requestQueue = Volley.newRequestQueue(context);
        UrlConfig.updateBaseUrl(baseUrl);
    }

    public static long getTime() {
        long local = System.currentTimeMillis();
        if (serverTime != null) {
            long server = serverTime.getTime();
            // The result is never earlier than the last known server time. For example, local 1000
            // and server 1500 give 1500.
            return Math.max(local, server);
        } else {
            return local;
        }
    }

    /**
     * Adds a Request to the dispatch queue.
     *
     * @param request The request to service
     * @return The passed-in request
     */
    public static Request postRequest(Request request) {
        return requestQueue.add(request);
    }

    public static Request postRequest(Request request, Object tag) {
        request.setTag(tag);
        return requestQueue.add(request);
    }

    /**
     * Cancels all requests in this queue with the given tag.
     *
     * @param tag The tag of the requests to cancel
     */
    public static void cancelAllRequest(Object tag) {
        RequestQueue queue = requestQueue;
        if (tag == null) {
            throw new IllegalArgumentException("Cannot cancelAll with a null tag");
        }
        queue.cancelAll(tag);
    }
}
