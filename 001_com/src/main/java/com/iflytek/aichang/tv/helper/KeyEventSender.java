/*
 * Process-wide singleton, reached through Holder, that injects a key press by running
 * Instrumentation.sendKeyDownUpSync on AsyncTask's shared thread pool. That call blocks and cannot
 * run on the main thread.
 */
package com.iflytek.aichang.tv.helper;

import android.app.Instrumentation;
import android.os.AsyncTask;

import java.util.concurrent.Executor;

public final class KeyEventSender {
    Instrumentation instrumentation = new Instrumentation();
    private Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;

    private KeyEventSender(){

    }

    public void sendKeyEvent(final int keyCode){
        Runnable task= new Runnable() {
            @Override
            public void run() {
                instrumentation.sendKeyDownUpSync(keyCode);
            }
        };
        executor.execute(task);
    }

    public static final class Holder{
        /**
         * Created once, by JVM class initialization, when Holder is first loaded.
         */
        private static final KeyEventSender INSTANCE = new KeyEventSender();

        public static KeyEventSender getInstance(){
            return INSTANCE;
        }
    }
}
