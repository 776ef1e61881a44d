package com.iflytek.utils.common;

/**
 * DelayedTask under the name some callers use.
 */
public class TaskRunner extends DelayedTask {

    public TaskRunner(Runnable task) {
        super(task);
    }
}
