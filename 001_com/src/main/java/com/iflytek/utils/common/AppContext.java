/*
 * Gives static access to the application Context from MainApplication2 and to its Resources;
 * getInstance and get return the Resources, not the Context.
 */
package com.iflytek.utils.common;

import android.content.Context;
import android.content.res.Resources;

import com.iflytek.app.MainApplication2;

/**
 * 应用 Context 与资源的全局入口
 */
public final class AppContext {

    private AppContext() {
    }

    public static Context getContext() {
        return MainApplication2.getAppContext();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static Resources getInstance() {
        return getResources();
    }

    public static Resources get() {
        return getResources();
    }

    /**
     * 按名称取 R.id 的值，找不到时为 0
     */
    public static int getIdByName(String name) {
        // Looks up an id resource by name in the app's own package; Resources.getIdentifier
        // returns 0 when none exists.
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }
}
