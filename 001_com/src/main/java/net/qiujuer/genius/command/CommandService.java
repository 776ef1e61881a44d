/*
 * A bound service whose binder is a g instance created with the service. Unbinding stops the
 * service. Destruction then interrupts g's field c, clears and drops its field a while holding b,
 * and finally kills the whole hosting process.
 */
package net.qiujuer.genius.command;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;

public class CommandService extends Service {
    private g commandHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        commandHandler = new g(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Recreates the binder if it is missing, so a bind always returns a non-null object.
        if (commandHandler == null)
            commandHandler = new g(this);
        return commandHandler;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        super.onUnbind(intent);
        stopSelf();
        // Returning false tells Android not to call onRebind for later binds.
        return false;
    }

    @Override
    public void onDestroy() {
        if (commandHandler != null) {
            g handler = commandHandler;
            // stop the worker thread, then clear the pending commands under the lock
            if (handler.c != null) {
                handler.c.interrupt();
                handler.c = null;
            }
            try {
                handler.b.lock();
                handler.a.clear();
                handler.a = null;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                handler.b.unlock();
            }
            // Cleared so that a later onBind would build a fresh instance.
            commandHandler = null;
        }
        super.onDestroy();
        // Ends the entire process hosting this service, not just the service.
        Process.killProcess(Process.myPid());
    }
}
