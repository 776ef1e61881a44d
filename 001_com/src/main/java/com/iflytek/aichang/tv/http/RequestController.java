package com.iflytek.aichang.tv.http;

import android.content.Context;

import com.android.a.a.j;
import com.android.a.n;
import com.android.a.o_2;
import com.android.a.o_2$1;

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
    private static o_2 requestQueue;

    /**
     * 初始化
     *
     * @param context
     * @param baseUrl
     */
    public static void initial(Context context, String baseUrl) {
        // This must run before postRequest or cancelAllRequest, which use requestQueue with no
        // null check.
        requestQueue = j.a(context);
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
    public static n postRequest(n request) {
        return requestQueue.a(request);
    }

    public static n postRequest(n request, Object tag) {
        request.setTag(tag);
        return requestQueue.a(request);
    }

    /**
     * Cancels all requests in this queue with the given tag.
     *
     * @param tag The tag of the requests to cancel
     */
    public static void cancelAllRequest(Object tag) {
        o_2 queue = requestQueue;
        if (tag == null) {
            throw new IllegalArgumentException("Cannot cancelAll with a null tag");
        }
        queue.a(new o_2$1(queue, tag));
    }
}
