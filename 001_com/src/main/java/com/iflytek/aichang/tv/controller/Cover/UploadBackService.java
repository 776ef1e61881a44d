/*
 * Unbound service that forwards start commands to the LocalCoverComponent singleton. upload_cover
 * reloads the queue, and upload_continue queues the entity from the serialized CoverItem extra.
 * upload_release releases the component and stops the service as not sticky. Every other command
 * returns START_STICKY, so the system may restart the service with a null intent, which is
 * ignored. On destroy it releases ConfigManager and, for package names containing either listed
 * fragment, kills its own process.
 */
package com.iflytek.aichang.tv.controller.Cover;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.iflytek.aichang.tv.componet.LocalCoverComponent;
import com.iflytek.aichang.tv.model.CoverItem;
import com.iflytek.config.ConfigManager;

public class UploadBackService extends Service{

    /**
     * Extra key holding the CoverItem read for upload_continue.
     */
    public static String coverItemExtra = "coverItem";

    private LocalCoverComponent taskManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        taskManager = LocalCoverComponent.getInstance();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            String action = intent.getAction();
            if ("upload_cover".equals(action)) {
                taskManager.loadQueue();

            } else if ("upload_continue".equals(action)) {
                // 根据给定的任务，启动上传任务
                CoverItem item = (CoverItem) intent.getSerializableExtra(coverItemExtra);
                taskManager.addWork(item.getCoverEntity());

            } else if ("upload_release".equals(action)) {
                taskManager.release();
                stopSelf();
                return Service.START_NOT_STICKY;
            }
        }

        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ConfigManager.release();
       boolean shouldKillProgress =  getPackageName().contains("aichang.tv") || getPackageName().contains("tv.pelbevex.migu");
       if (shouldKillProgress){
           android.os.Process.killProcess(android.os.Process.myPid());
       }

    }
}
