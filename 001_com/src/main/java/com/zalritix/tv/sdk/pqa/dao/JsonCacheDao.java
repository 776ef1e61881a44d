/*
 * Holds one in-memory JSON object that collects event arrays by key. Each incoming batch is merged
 * into what is already stored, and an array's growth is limited by the value of
 * PqaConfig.getCacheExpiry(). Besides saveJsonArrays, only setCache writes, and it swaps the whole
 * object. getCache returns the live object, not a copy.
 */
package com.zalritix.tv.sdk.pqa.dao;

import android.content.Context;

import com.zalritix.tv.sdk.pqa.common.CommonUtils;
import com.zalritix.tv.sdk.pqa.common.PqaConfig;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonCacheDao {
    private static JSONObject cache = new JSONObject();

    // Returns a copy without the first element once the array has reached the configured size, otherwise null.
    private static JSONArray trimFirst(JSONArray original) {
        // Example with a limit of 3: [a, b, c] has length 3, so the copy is [b, c]; [a, b] is
        // below the limit and yields null.
        if (original.length() >= PqaConfig.getCacheExpiry()) {
            JSONArray copy = new JSONArray();
            for (int i = 1; i < original.length(); i++)
                try {
                    copy.put(original.get(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            return copy;
        }
        return null;
    }

    public static JSONObject getCache() {
        return cache;
    }

    public static void saveJsonArrays(Context context, JSONObject object, String eventName) {
        try {
            // Recreates the object when setCache was given null.
            if (cache == null) {
                synchronized (JSONObject.class) {
                    if (cache == null) {
                        cache = new JSONObject();
                    }
                }
            }
            cache.put("device_id ", CommonUtils.getDeviceId(context));
            Iterator it = object.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                // getJSONArray throws for a value that is not an array, and the catch below then
                // drops the rest of this batch's keys.
                JSONArray arr = object.getJSONArray(key);
                if (cache.has(key)) {
                    JSONArray original = cache.getJSONArray(key);
                    // At the limit, the stored array is replaced by the trimmed copy. Below it,
                    // only element 0 of the incoming array is appended, so an empty incoming array
                    // throws and ends the merge.
                    JSONArray trimmed = trimFirst(original);
                    if (trimmed != null) {
                        cache.put(key, trimmed);
                    } else {
                        original.put(arr.get(0));
                        cache.put(key, original);
                    }
                } else {
                    // A new key stores the incoming array object itself.
                    cache.put(key, object.getJSONArray(key));
                }
            }
        } catch (Exception e) {
            CommonUtils.log(" error", "add json list error in save");
        }
    }

    public static void setCache(JSONObject newCache) {
        cache = newCache;

    }
}
