/*
 * Relays the speech broadcast into TVMainActivity. The received intent, extras included, is
 * retargeted, switched to ACTION_VIEW and started from the application. Any other action falls
 * through the switch untouched.
 */
package com.iflytek.aichang.tv.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播接收者
 * 接收语音实现的链接
 */
public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "com.iflytek.aichang.tv.speech":
                intent.setClassName(context.getPackageName(), TVMainActivity.class.getName());
                intent.setAction(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  //必须加入，表示新任务栈启动
                MainApplication.getInstance().startActivity(intent);
                break;
        }
    }
}
