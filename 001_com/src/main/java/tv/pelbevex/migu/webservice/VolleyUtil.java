/*
 * Holds one VolleyUtil, created on first use with the application context, and the single Volley
 * RequestQueue that it owns. Every request added through it is tagged with the instance itself and
 * gets the caching flag and a retry policy, so cancelAll removes every request queued this way.
 */
package tv.pelbevex.migu.webservice;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyUtil {

    /**
     * synchronized so that concurrent first calls create one instance; the application context is
     * kept so the instance outlives any activity that asks for it.
     */
    public static synchronized VolleyUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new VolleyUtil(context.getApplicationContext());
        }

        return mInstance;
    }

    public<T> void addToRequestQueue(Request<T> request) {
        addToRequestQueue(request, true);
    }

    public<T> void addToRequestQueue(Request<T> request, boolean useCache) {
        request.setShouldCache(useCache);
        request.setTag(mTag);

        // Volley's DefaultRetryPolicy adds timeout times multiplier after each failure, so with 1f
        // the timeout doubles: 5000, 10000, 20000, 40000 ms over the first try and three retries.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, 1f);
        request.setRetryPolicy(retryPolicy);

        getRequestQueue().add(request);
    }

    public void cancelAll() {
        if (mTag != null) {
            getRequestQueue().cancelAll(mTag);
        }
    }

    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mContext.getApplicationContext());
        }

        return mRequestQueue;
    }

    private RequestQueue mRequestQueue;
    private Object mTag;
    private static Context mContext;
    private static VolleyUtil mInstance;

    /**
     * mContext must be assigned before getRequestQueue(), because that method builds the queue
     * from it.
     */
    private VolleyUtil(Context context) {
        mContext = context;
        mRequestQueue = getRequestQueue();
        mTag = this;
    }

    private static final int DEFAULT_TIMEOUT_MS = 5000;
    private static final int DEFAULT_MAX_RETRIES = 3;

}
