package com.iflytek.aichang.tv.starter.action;

import com.iflytek.aichang.tv.common.CachePaths;
import com.iflytek.aichang.tv.componet.ComponentConfigManager;

import java.io.File;

public final class CreateDirsAction extends Action {
    @Override
    public final void execute() {
        ComponentConfigManager.getInstance().isRunning = true;
        // mkdirs also creates missing parent directories. Its false result when the directory
        // already exists is ignored.
        new File(CachePaths.localDir).mkdirs();
        ComponentConfigManager.clearHostCache();
    }
}
