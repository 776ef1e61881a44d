/*
 * Runs a task once on the main thread when its message queue next goes idle. Callers on other
 * threads hand a retry to HandlerUtils.postToMainThread instead.
 */
package com.iflytek.aichang.util;

import android.os.Looper;
import android.os.MessageQueue;

import com.iflytek.utils.common.HandlerUtils;

public final class MainThreadRunner {
	public static void postWhenIdle(final Runnable task) {
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
				@Override
				public boolean queueIdle() {
					try {
						task.run();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Returning false removes the idle handler, so the task runs only once. Its
					// exceptions are printed and swallowed.
					return false;
				}
			});
		} else {
			HandlerUtils.postToMainThread(new Runnable() {
				@Override
				public void run() {
					postWhenIdle(task);
				}
			});
		}
	}
}
