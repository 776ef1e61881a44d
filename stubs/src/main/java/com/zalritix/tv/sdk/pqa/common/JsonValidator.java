/*
 * Stand-in for the "pqa" analytics SDK's JSON check (com.zalritix.tv.sdk.pqa.common.JsonValidator), which
 * is not in the repository: true for a JSON object or array.
 */
package com.zalritix.tv.sdk.pqa.common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonValidator {
    private JsonValidator() {
    }

    public static boolean validate(String text) {
        if (text == null) {
            return false;
        }
        String trimmed = text.trim();
        try {
            if (trimmed.startsWith("{")) {
                new JSONObject(trimmed);
                return true;
            }
            if (trimmed.startsWith("[")) {
                new JSONArray(trimmed);
                return true;
            }
        } catch (JSONException e) {
            return false;
        }
        return false;
    }

    public static boolean isJson(String text) {
        return validate(text);
    }
}
