/*
 * Pops up a centered dialog that, depending on PluginConfig.isReverbEnabled(), either shows a
 * reverb level bar driven by left and right keys or three image buttons that pick a song mode (1,
 * 3 or 5). showMode fills the view from the saved reverb level or from the given mode, then shows
 * the dialog. After that, the button handlers and reverb stepping update the shared mode field,
 * the MicrophoneProxy reverb level and the view. A Handler closes the dialog once dismissDelay
 * passes with no activity, and every show, handled key and reverb step restarts that countdown.
 * The reverb flag is read afresh at each use, so the inflated layout and each later branch agree
 * only while the flag stays unchanged.
 */
package com.iflytek.aichang.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.common.PluginVersionCheck;
import com.iflytek.aichang.tv.componet.PlayerState;
import com.iflytek.challenge.control.MicrophoneProxy;
import com.iflytek.plugin.PluginConfig;
import com.iflytek.utils.common.ClickThrottle;
import com.iflytek.utils.phone.DisplayUtils;

/**
 * 调音模式与混响控制弹出框
 */
public final class VoiceControlDialog extends Dialog {
    /**
     * These three are set only in the button layout and stay null when reverb is enabled, so
     * updateModeSelection may run only in that layout.
     */
    public ImageButton ktvModeButton;
    public ImageButton concertModeButton;
    public ImageButton recordModeButton;
    /**
     * Currently selected mode, -1 until showMode or a button sets it. The buttons use 3, 5 and 1
     * and return early when their value is already current, so repeated clicks don't notify the
     * listener twice.
     */
    private int mode = -1;

    private static final int MSG_DISMISS = 1;
    /**
     * Milliseconds of inactivity before the dialog closes itself; resetDismissTimer reads it on
     * each call.
     */
    private int dismissDelay = 5000;
    /**
     * Created without a Looper argument, so it runs on the thread that built the dialog, normally
     * the UI thread, and dismiss() is called there.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DISMISS:
                    dismiss();
                    break;
            }
            return false;
        }
    });
    protected View contentView;
    protected Context context;

    public interface ModeListener {
        void onModeChanged(int mode);
    }

    /**
     * Told only of mode changes made by button clicks; showMode sets the mode without calling it.
     * May be null.
     */
    public ModeListener listener;
    private final int defaultMode = 1;
    private ProgressBar progressBar;

    public VoiceControlDialog(Context context) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        //是否有调音
        PluginConfig.getInstance();
        // The reverb layout holds the progress bar and no buttons, while the other holds the three
        // mode buttons. Which one is inflated decides which fields below get set.
        contentView = inflater.inflate(PluginConfig.isReverbEnabled() ? R.layout.tmall_voice_control_layout : R.layout.voice_control_layout, null);
        setContentView(contentView);
        setCancelable(true);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width comes from a dimension resource; height is 100 dp for the bar layout and 240 dp
        // for the button layout.
        lp.width = context.getResources().getDimensionPixelSize(R.dimen.fhd_674);
        PluginConfig.getInstance();
        lp.height = DisplayUtils.dipToPx(context, PluginConfig.isReverbEnabled() ? 100.0F : 240.0F);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        PluginConfig.getInstance();
        if (PluginConfig.isReverbEnabled()) {
            progressBar = (ProgressBar) contentView.findViewById(R.id.effect_progressbar);
        } else {
            ktvModeButton = (ImageButton) contentView.findViewById(R.id.ktv_voice_mode);
            ktvModeButton.setOnClickListener(new View.OnClickListener() {
                int previousMode = -1;

                @Override
                public void onClick(View v) {
                    // All three handlers follow the same steps: skip if already selected, store
                    // the new mode, notify the listener, then repaint the marker. Focus is not
                    // moved because the clicked button already holds it.
                    if (mode == 3) {
                        return;
                    }

                    previousMode = mode;
                    mode = 3;
                    if (listener != null) {
                        listener.onModeChanged(mode);
                    }

                    updateModeSelection(mode, false);
                }
            });

            concertModeButton = (ImageButton) contentView.findViewById(R.id.concert_voice_mode);
            concertModeButton.setOnClickListener(new View.OnClickListener() {
                int previousMode = -1;

                @Override
                public void onClick(View v) {
                    if (mode == 5) {
                        return;
                    }

                    previousMode = mode;
                    mode = 5;
                    if (listener != null) {
                        listener.onModeChanged(mode);
                    }

                    updateModeSelection(mode, false);
                }
            });

            recordModeButton = (ImageButton) contentView.findViewById(R.id.record_voice_mode);
            recordModeButton.setOnClickListener(new View.OnClickListener() {
                int previousMode = -1;

                @Override
                public void onClick(View v) {
                    if (mode == 1) {
                        return;
                    }

                    previousMode = mode;
                    mode = 1;
                    if (listener != null) {
                        listener.onModeChanged(mode);
                    }

                    updateModeSelection(mode, false);
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When this check fails, the key is passed straight on without restarting the dismiss
        // countdown.
        if (!PluginVersionCheck.isVersionCompatible(keyCode)) {
            return super.onKeyDown(keyCode, event);
        }
        // Any key that passes the check keeps the dialog open for another full dismissDelay.
        resetDismissTimer();

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }

        // F3 closes the dialog if it is open and is consumed either way.
        if (keyCode == KeyEvent.KEYCODE_F3) {
            if (isShowing()) {
                dismiss();
            }
            return true;
        }

        // 这些按键只重置计时，不再向下传递
        if (keyCode == KeyEvent.KEYCODE_F9
                || keyCode == KeyEvent.KEYCODE_F8
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            return true;
        }
        //有调音有调音效果
        PluginConfig.getInstance();
        // Left lowers and right raises the reverb level. The key still goes on to super
        // afterwards, so default dialog handling also sees it.
        if (PluginConfig.isReverbEnabled()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    changeReverbMode(false);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    changeReverbMode(true);
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns this so calls can be chained. In the reverb layout the mode argument is ignored and
     * the bar shows the level saved in MicrophoneProxy. Otherwise the mode is stored, marked,
     * focused after layout and passed to PlayerState.
     */
    public VoiceControlDialog showMode(int mode) {

        PluginConfig.getInstance();
        if (PluginConfig.isReverbEnabled()) {
            PluginConfig.getInstance();
            progressBar.setMax(PluginConfig.getReverbMax());
            MicrophoneProxy microphoneProxy = MicrophoneProxy.getInstance();
            int reverbMode = microphoneProxy.getSavedReverbMode();
            progressBar.setProgress(reverbMode);
        } else {
            this.mode = mode;
            updateModeSelection(mode, true);
            PlayerState.getInstance().setSongMode(mode);
        }

        // show() runs only when the dialog is hidden, so a repeat call just refreshes content and
        // restarts the countdown.
        if (!this.isShowing()) {
            this.show();
        }

        resetDismissTimer();
        return this;
    }

    /**
     * Clears the marker on all three buttons and sets it on the one matching mode; any value other
     * than 1, 3 or 5 leaves none marked. With changeFocus, the matching button takes focus at its
     * next layout.
     */
    private void updateModeSelection(int mode, boolean changeFocus) {
        recordModeButton.setImageResource(0);
        ktvModeButton.setImageResource(0);
        concertModeButton.setImageResource(0);

        if (mode == 1) {
            recordModeButton.setImageResource(R.drawable.ico_tiaoyin_selected);
            if (changeFocus) {
                focusAfterLayout(recordModeButton);
            }
        } else if (mode == 3) {
            ktvModeButton.setImageResource(R.drawable.ico_tiaoyin_selected);
            if (changeFocus) {
                focusAfterLayout(ktvModeButton);
            }
        } else if (mode == 5) {
            concertModeButton.setImageResource(R.drawable.ico_tiaoyin_selected);
            if (changeFocus) {
                focusAfterLayout(concertModeButton);
            }
        }
    }

    /**
     * Focus is requested on the next layout change rather than at once, so the request happens
     * after the button has been laid out. The listener removes itself so it fires only once.
     */
    private void focusAfterLayout(final ImageButton button) {
        button.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                button.requestFocus();
                button.removeOnLayoutChangeListener(this);
            }
        });
    }

    /**
     * Entry point for callers outside the dialog's own key handling. It does nothing when reverb
     * is disabled, in which case the progress bar does not exist.
     */
    public void stepReverbByKey(boolean increment) {
        PluginConfig.getInstance();
        if (PluginConfig.isReverbEnabled()) {
            changeReverbMode(increment);
            resetDismissTimer();
        }
    }

    /**
     * When ClickThrottle.throttle(500) returns false, the press does nothing. The level is clamped
     * to 0..getReverbMax(): with a max of 10, right at 10 stays 10 and left at 0 stays 0, but the
     * clamped value is still written back and shown.
     */
    private void changeReverbMode(boolean increment) {
        if (ClickThrottle.throttle(500)) {
            MicrophoneProxy microphoneProxy = MicrophoneProxy.getInstance();
            int reverbMode = microphoneProxy.getSavedReverbMode();
            if (increment) {
                PluginConfig.getInstance();
                if (reverbMode < PluginConfig.getReverbMax()) {
                    reverbMode++;
                }
            } else {
                if (reverbMode > 0) {
                    reverbMode--;
                }
            }
            microphoneProxy.setReverbMode(reverbMode);
            PluginConfig.getInstance();
            // The max is set again before the progress so the bar scale follows the current
            // config.
            progressBar.setMax(PluginConfig.getReverbMax());
            progressBar.setProgress(reverbMode);
        }
    }

    /**
     * Removing the pending message first keeps a single countdown. For example, showing at t=0 and
     * pressing a key at t=3000 ms closes the dialog at t=8000 ms, not at t=5000 ms.
     */
    public void resetDismissTimer() {
        handler.removeMessages(MSG_DISMISS);
        handler.sendEmptyMessageDelayed(MSG_DISMISS, dismissDelay);
    }

}
