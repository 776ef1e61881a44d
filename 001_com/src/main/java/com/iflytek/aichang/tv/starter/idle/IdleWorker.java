/*
 * Wraps a deferred call together with a weak reference to the object it belongs to, so a queued
 * call neither keeps that object alive nor runs once it is gone or closing.
 */
package com.iflytek.aichang.tv.starter.idle;

import android.app.Activity;
import android.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * 一个闲时任务应该具有的属性
 */
public abstract class IdleWorker implements Runnable {

    private WeakReference<Object> mReference;

    public IdleWorker(Object target) {
        mReference = new WeakReference<Object>(target);
    }

    /**
     * 仅在原目标对象为空或已被回收时替换目标对象
     */
    public void setTarget(Object target) {
        if (mReference == null || mReference.get() == null) {
            mReference = new WeakReference<>(target);
        }
    }

    /**
     * False when the target was collected or never set, when an Activity is finishing, or when a
     * platform or support Fragment is detached or being removed; any other live object passes.
     */
    public boolean canWork() {
        Object target = mReference.get();
        if (target == null) {
            return false;
        } else {
            if (target instanceof Activity) {
                return !((Activity) target).isFinishing();
            } else if (target instanceof android.app.Fragment) {
                return !((android.app.Fragment) target).isDetached() && !((android.app.Fragment) target).isRemoving();
            } else if (target instanceof android.support.v4.app.Fragment) {
                return !((android.support.v4.app.Fragment) target).isDetached() && !((android.support.v4.app.Fragment) target).isRemoving();
            } else {
                return true;
            }
        }
    }

}
