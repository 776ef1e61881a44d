package com.iflytek.aichang.tv.trigger;

/**
 * One pending piece of work that waits for its condition (a reply, a login, a purchase). The
 * TriggerManager creates it by class, hands it the callback and the parameters, and starts it.
 * When the condition is met the action calls {@link #trigger()}, which ends it and runs the
 * callback once. {@link #stopTrigger()} ends it without running the callback.
 */
public abstract class TriggerAction {
    private Runnable callback;
    protected Object[] params;
    private boolean stopped;

    final void attach(Runnable callback, Object[] params) {
        this.callback = callback;
        this.params = params == null ? new Object[0] : params;
    }

    /**
     * Starts waiting; runs on the thread that registered the trigger.
     */
    protected abstract void onStart();

    /**
     * Releases what onStart took (listeners, requests). Called once, when the trigger ends.
     */
    protected void onStop() {
    }

    public final void stopTrigger() {
        if (stopped) {
            return;
        }
        stopped = true;
        TriggerManager.getInstance().unregister(this);
        onStop();
    }

    /**
     * The condition is met: the trigger ends and the callback runs once.
     */
    protected final void trigger() {
        if (stopped) {
            return;
        }
        stopTrigger();
        if (callback != null) {
            callback.run();
        }
    }

    protected final Object param(int index) {
        return index < params.length ? params[index] : null;
    }
}
