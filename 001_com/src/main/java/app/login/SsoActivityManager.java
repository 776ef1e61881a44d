package app.login;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The sign-in screens that are open, oldest first, so that a finished login can close them all.
 */
public final class SsoActivityManager {

    private static final SsoActivityManager instance = new SsoActivityManager();

    private final List<Activity> activities = new ArrayList<Activity>();

    private SsoActivityManager() {
    }

    public static SsoActivityManager getInstance() {
        return instance;
    }

    public synchronized void register(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void unregister(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every open sign-in screen, newest first.
     */
    public void finishAll() {
        List<Activity> open;
        synchronized (this) {
            open = new ArrayList<Activity>(activities);
        }
        for (int i = open.size() - 1; i >= 0; i--) {
            if (!open.get(i).isFinishing()) {
                open.get(i).finish();
            }
        }
    }
}
