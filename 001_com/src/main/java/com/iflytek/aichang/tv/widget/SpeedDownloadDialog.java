/*
 * A download dialog that, while showing, polls PlayerStatsUtil for a playback speed every 1.5
 * seconds and writes it to its RoundBar. Its progressBar and descriptionView are package-private,
 * so DialogHelper.createDownloadDialog can fill them after inflating the layout, and that method
 * also sets the Builder's package-private fields. Back can be handed to a BackKeyHandler or, with
 * a BackListener set, dismisses the dialog and then reports the back action.
 */
package com.iflytek.aichang.tv.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.BaseActivity;
import com.iflytek.aichang.tv.mv.MediaInfo;
import com.iflytek.challenge.player.PlayerStatsUtil;
import com.iflytek.utils.common.HandlerUtils;

public final class SpeedDownloadDialog extends Dialog {
    private Runnable speedUpdater = new Runnable() {
        @Override
        public void run() {
            // Once the dialog is no longer showing, the next run removes its callbacks instead of
            // rescheduling.
            if (isShowing()) {
                String speed = PlayerStatsUtil.getCurrentPlaybackInfo();
                if (BaseActivity.currentActivity instanceof MediaInfo) {
                    ((MediaInfo) BaseActivity.currentActivity).getDuration();
                }
                if (!TextUtils.isEmpty(speed)) {
                    updateSpeed(speed);
                }
                HandlerUtils.postDelayed(1500L, this);
            } else {
                HandlerUtils.removeCallbacks(this);
            }
        }
    };
    protected BackListener backListener;

    /**
     * 设置返回按键的监听
     */
    public void setBackListener(BackListener listener) {
        this.backListener = listener;
    }

    RoundBar progressBar;
    TextView descriptionView;

    public interface BackListener {
        void onBackAction();
    }

    public interface BackKeyHandler {
        /**
         * @return true to pass the back key on to the default handling
         */
        boolean handleBack();
    }
    private BackKeyHandler keyInterceptor;

    public SpeedDownloadDialog(Context context) {
        super(context);
    }

    /**
     * The byte argument only selects this styled constructor, which starts polling when the dialog
     * shows.
     */
    public SpeedDownloadDialog(Context context, byte marker) {
        super(context, R.style.DialogPopwindowStyle);
        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                HandlerUtils.post(speedUpdater);
            }
        });
    }

    public void updateSpeed(String speed) {
        // Stays null until a layout's RoundBar is assigned, and the update is skipped meanwhile.
        if (progressBar != null) {

            progressBar.setSpeed(speed);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Search is consumed, so it has no effect while this dialog has focus.
            case KeyEvent.KEYCODE_SEARCH:
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (keyInterceptor != null && keyInterceptor.handleBack()) {
                    return super.onKeyDown(keyCode, event);
                }
                // Dismisses first, then calls onBackAction; without a listener, back is still
                // consumed.
                if (backListener != null) {
                    dismiss();
                    backListener.onBackAction();
                }
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    public static final class Builder {
        int mode;
        Context context;
        String message;
        String descriptionText;

        public Builder(Context context) {
            this.context = context;
        }
    }
}
