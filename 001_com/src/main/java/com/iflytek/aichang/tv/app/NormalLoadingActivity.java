/*
 * Shows a loading dialog while a TriggerManager trigger, registered under actionName with params,
 * runs. The activity finishes when the trigger calls back. A back press, from the activity or the
 * dialog, stops the trigger.
 */
package com.iflytek.aichang.tv.app;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.trigger.TriggerAction;
import com.iflytek.aichang.tv.trigger.TriggerManager;
import com.iflytek.aichang.tv.widget.DialogHelper;
import com.iflytek.aichang.tv.widget.SpeedDownloadDialog;

import java.io.Serializable;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_loading_normal)
public class NormalLoadingActivity extends BaseActivity {

    private SpeedDownloadDialog loadingDialog;
    private TriggerAction trigger;

    @Extra
    protected String actionName;

    @Extra
    protected ArrayList<Serializable> params;

    @AfterViews
    final void showLaunchView(){
        // The dialog's key listener turns a back key-down into the activity's onBackPressed. It
        // returns false, so the dialog still gets the key.
        loadingDialog = (SpeedDownloadDialog)DialogHelper.createDownloadDialog(this, "努力为你加载中", new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            NormalLoadingActivity.this.onBackPressed();
                            break;
                    }
                }
                return false;
            }
        });

        // finish runs when the trigger fires its Runnable. Null params are passed as null rather
        // than an empty array.
        trigger = TriggerManager.getInstance().registerTrigger(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, actionName, params==null?null:params.toArray());
    }



    @Override
    public void onBackPressed() {
        // trigger is still null if back is pressed before showLaunchView has run, hence the check.
        super.onBackPressed();
        if(trigger != null){
            trigger.stopTrigger();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // loadingDialog is set only in showLaunchView, so this relies on the views having been set
        // up before the activity stops.
        loadingDialog.cancel();
    }

}
