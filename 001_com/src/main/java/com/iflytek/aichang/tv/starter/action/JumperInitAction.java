package com.iflytek.aichang.tv.starter.action;

import com.iflytek.aichang.tv.app.jumper.JumperManager;
import com.iflytek.aichang.tv.helper.TaskExecutor;

/**
 * Creates both singletons early. ServerConfigAction waits for this action.
 */
public class JumperInitAction  extends Action {
    @Override
    public final void execute() {
        TaskExecutor.Holder.getInstance();
        JumperManager.getInstance();
    }
}
