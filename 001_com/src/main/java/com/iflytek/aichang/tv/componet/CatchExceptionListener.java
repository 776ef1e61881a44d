/*
 * Logs the listener's class name when the app reports a caught exception, then runs the full
 * shutdown in ComponentConfigManager.exitApp on the manager passed in.
 */
package com.iflytek.aichang.tv.componet;

import com.iflytek.listener.AppEventListener;
import com.iflytek.log.Logger;

public final class CatchExceptionListener implements AppEventListener {
    public CatchExceptionListener(ComponentConfigManager componentConfigManager) {
        this.manager = componentConfigManager;
    }

    @Override
    public void onCatchException() {
        Logger.getDefault().info("catchExceptions --> " + getClass().getSimpleName());
        ComponentConfigManager componentConfigManager = manager;
        componentConfigManager.exitApp();
    }
    final ComponentConfigManager manager;
}
