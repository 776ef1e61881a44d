package com.iflytek.aichang.tv.trigger;

import com.iflytek.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the pending triggers, one per action class: registering a class again replaces (stops)
 * the one that was waiting.
 */
public class TriggerManager {
    private static TriggerManager instance;
    private final Map<Class<? extends TriggerAction>, TriggerAction> triggers = new HashMap<>();

    private TriggerManager() {
    }

    public static synchronized TriggerManager getInstance() {
        if (instance == null) {
            instance = new TriggerManager();
        }
        return instance;
    }

    /**
     * Registers the action named by its class name (as NormalLoadingActivity receives it). If the
     * class cannot be made, the callback runs at once and null is returned.
     */
    public TriggerAction registerTrigger(Runnable callback, String actionName, Object... params) {
        Class<? extends TriggerAction> clazz;
        try {
            clazz = Class.forName(actionName).asSubclass(TriggerAction.class);
        } catch (Exception e) {
            Logger.log().e("no trigger action " + actionName, e);
            if (callback != null) {
                callback.run();
            }
            return null;
        }
        return registerTrigger(callback, clazz, params);
    }

    public TriggerAction registerTrigger(Runnable callback, Class<? extends TriggerAction> clazz, Object... params) {
        TriggerAction action;
        try {
            action = clazz.newInstance();
        } catch (Exception e) {
            Logger.log().e("cannot create trigger action " + clazz.getName(), e);
            if (callback != null) {
                callback.run();
            }
            return null;
        }
        TriggerAction old;
        synchronized (triggers) {
            old = triggers.put(clazz, action);
        }
        if (old != null) {
            old.stopTrigger();
        }
        action.attach(callback, params);
        action.onStart();
        return action;
    }

    void unregister(TriggerAction action) {
        synchronized (triggers) {
            if (triggers.get(action.getClass()) == action) {
                triggers.remove(action.getClass());
            }
        }
    }
}
