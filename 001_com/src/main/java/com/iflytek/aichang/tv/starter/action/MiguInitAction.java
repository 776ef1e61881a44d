package com.iflytek.aichang.tv.starter.action;

import android.util.Log;

import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.componet.ComponentConfigManager;
import com.zendarel.sdk.api.CallBack;
import com.zendarel.sdk.api.MiguSdk;

public final class MiguInitAction extends Action {
    /**
     * Runs only after ThirdPartySdkAction has finished.
     */
    public MiguInitAction(){
        addDependency(ThirdPartySdkAction.class);
    }
    @Override
    public final void execute() {
        try{
            Log.e("hyc-load","start-load");
            MiguSdk.loadLibary(MainApplication.getAppContext(), new CallBack.IInitCallBack() {
                @Override
                public final void onResult(int state, String result) {
                    Log.e("hyc-load",state+"start-load"+result);
                    // Only state 1 sets isFirstLaunch true. Any other state gives false.
                    if (state == 1) {
                        ComponentConfigManager.getInstance().isFirstLaunch = true;
                    } else {
                        ComponentConfigManager.getInstance().isFirstLaunch = false;
                    }
                }
            });
        }catch(Exception | Error e){
            e.printStackTrace();
            ComponentConfigManager.getInstance().isFirstLaunch = false;
        }
        // Logs whatever value the callback has set by this point.
        Log.e("hyc-load","end-load---"+ ComponentConfigManager.getInstance().isFirstLaunch);
    }
}
