/*
 * Base for controllers: holds the application context and key taken at construction, logs the
 * version, and leaves init and deinit to subclasses.
 */
package com.garlelin.puremic.aidl.client.control;

import android.content.Context;

import com.garlelin.puremic.aidl.client.util.PuremicLog;

public abstract class BaseController {

    protected String key;
    protected Context appContext;

    protected BaseController(Context context, String key) {
        this.appContext = context.getApplicationContext();
        this.key = key;
        PuremicLog.log("current version:v1.0.1");
    }

    public abstract void init();

    public abstract void deinit();

}
