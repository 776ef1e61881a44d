/*
 * Callbacks for the start, execute and finish stages of an AsynTask.
 */
package com.iflytek.aichang.util;

public interface IAsynTaskListener {
	abstract public void onAsynTaskStart(AsynTask task);
	abstract public void onAsynTaskExecute(AsynTask task);
	abstract public void onAsynTaskFinish(AsynTask task);
}
