/*
 * Stand-in for the operator sign-in (SSO) SDK's resource helpers (com.cmcc.migusso.ssoutil.ResUtil),
 * which are not in the repository: images from the app's assets, dp to px.
 */
package com.cmcc.migusso.ssoutil;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public final class ResUtil {
    private ResUtil() {
    }

    /** The asset named name or name.png, or null when there is none. */
    public static Drawable getDrawableFromAsserts(Context context, String name) {
        for (String file : new String[]{name, name + ".png"}) {
            try (InputStream in = context.getAssets().open(file)) {
                return Drawable.createFromStream(in, name);
            } catch (IOException e) {
                // try the next name
            }
        }
        return null;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
