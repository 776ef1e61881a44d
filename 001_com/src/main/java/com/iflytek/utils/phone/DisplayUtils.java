/*
 * Converts dp to pixels as dp times density, rounded by adding 0.5 and truncating. For example, 10
 * dp at density 1.5 gives 15.5, which truncates to 15.
 */
package com.iflytek.utils.phone;

import android.content.Context;

/**
 * dp 与像素换算
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dipToPx(context, dp);
    }
}
