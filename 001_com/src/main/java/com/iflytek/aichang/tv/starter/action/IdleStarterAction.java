package com.iflytek.aichang.tv.starter.action;

import com.iflytek.log.Logger;

/**
 * Runs after every other start-up action has finished, so depending on it means "start-up is
 * complete".
 */
public final class IdleStarterAction extends Action {

    public IdleStarterAction() {
        addDependency(JumperInitAction.class);
        addDependency(ThirdPartySdkAction.class);
        addDependency(CreateDirsAction.class);
        addDependency(InitAppAction.class);
        addDependency(ReportInitAction.class);
        addDependency(MiguInitAction.class);
        addDependency(StorageInitAction.class);
        addDependency(ServerConfigAction.class);
        addDependency(X5InitAction.class);
    }

    @Override
    public final void execute() {
        Logger.getLogger("starter").info("all start-up actions finished");
    }
}
