/*
 * Stand-in for the operator sign-in (SSO) SDK's by-name resource lookup (com.cmcc.util.ResourceUtil),
 * which is not in the repository: ids of the app's own resources through Resources.getIdentifier
 * (0 when there is none).
 */
package com.cmcc.util;

import android.content.Context;

public final class ResourceUtil {
    private ResourceUtil() {
    }

    public static int getId(Context context, String name) {
        return lookup(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return lookup(context, name, "layout");
    }

    public static int getDrawableId(Context context, String name) {
        return lookup(context, name, "drawable");
    }

    public static int getStringId(Context context, String name) {
        return lookup(context, name, "string");
    }

    /** A view animation kept under animator (or anim). */
    public static int getAnimatorId(Context context, String name) {
        int id = lookup(context, name, "animator");
        return id != 0 ? id : lookup(context, name, "anim");
    }

    /** A dimension in pixels, 0 when there is none. */
    public static float getDimen(Context context, String name) {
        int id = lookup(context, name, "dimen");
        return id == 0 ? 0f : context.getResources().getDimension(id);
    }

    private static int lookup(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
