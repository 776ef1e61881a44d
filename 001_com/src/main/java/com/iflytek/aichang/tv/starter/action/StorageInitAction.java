package com.iflytek.aichang.tv.starter.action;

import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.common.FileUtils;

public final class StorageInitAction extends Action {
    @Override
    public final void execute() {
        // Result discarded.
        DeviceUtils.isBatteryDevice(MainApplication.getAppContext());
        // The directory is the app's internal files directory plus "/mic".
        FileUtils.initDirectory(
                MainApplication.getAppContext(),
                "mic",
                MainApplication.getAppContext().getFilesDir() +"/mic");
    }
}
