/*
 * Application subclass that installs MultiDex while attaching its base context. In onCreate it
 * records itself in a static field and installs CrashHandler as the default uncaught exception
 * handler. Crash notices reach app code through the single AppEventListener set with
 * setCatchExceptionListener.
 */
package com.iflytek.app;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.aliott.agileplugin.component.AgilePluginApplication;
import com.iflytek.listener.AppEventListener;

public class MainApplication2 extends AgilePluginApplication {

    /**
     * Null until onCreate runs, so before then the static getters return null and getAppContext
     * throws.
     */
    private static MainApplication2 instance;
    public AppEventListener eventListener;

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static MainApplication2 getInstance() {
        return instance;
    }

    // The same one application instance under the names callers use.
    public static MainApplication2 getContext() {
        return instance;
    }

    public static MainApplication2 getAppInstance() {
        return instance;
    }

    public static MainApplication2 globalContext() {
        return instance;
    }

    public static MainApplication2 getApp() {
        return instance;
    }

    public static MainApplication2 getApplication() {
        return instance;
    }

    /**
     * A new listener replaces the previous one; passing null stops crash notices.
     */
    public void setCatchExceptionListener(AppEventListener listener) {
        eventListener = listener;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }

    /**
     * 事件分发到注册的类
     */
    public void dispatchEvent() {
        if (eventListener != null){
            eventListener.onEvent();
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // The argument is evaluated before the set call, so when this is the first getInstance()
        // call the handler it saves is the earlier default, not itself.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());

    }
}
