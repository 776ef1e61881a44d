/*
 * A progress dialog that shows a playback speed on a RoundBar: when created with the styled
 * constructor, showing it starts a runnable that reads PlayerStatsUtil every 1.5 seconds and stops
 * once the dialog is no longer showing. The search key is swallowed, and the back key can be
 * handed to a BackKeyHandler or used to dismiss. Builder inflates the download layout and wires
 * progressBar and descriptionView; the one-argument constructor leaves both null.
 */
package com.iflytek.aichang.tv.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.challenge.player.PlayerStatsUtil;
import com.iflytek.utils.common.HandlerUtils;

public final class DownloadProgressDialog extends Dialog {
    public interface BackListener {

    }

    public interface BackKeyHandler {
        /**
         * @return true to pass the back key on to the default handling
         */
        boolean handleBack();
    }

    private RoundBar progressBar;
    private TextView descriptionView;
    protected BackListener backListener;
    private BackKeyHandler keyInterceptor;
    /**
     * Reschedules itself every 1500 ms while showing; an empty speed string skips the update but
     * not the next tick. On the first run after the dialog hides, it removes its pending callbacks
     * and stops.
     */
    private Runnable speedUpdater = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                String speed = PlayerStatsUtil.getCurrentPlaybackInfo();
                if (!TextUtils.isEmpty(speed)) {
                    updateSpeed(speed);
                }
                HandlerUtils.postDelayed(1500L, this);
            } else {
                HandlerUtils.removeCallbacks(this);
            }
        }
    };

    public DownloadProgressDialog(Context context) {
        super(context);
    }

    /**
     * The byte argument only selects this constructor, which applies DialogPopwindowStyle and
     * starts polling on show.
     */
    public DownloadProgressDialog(Context context, byte marker) {
        super(context, R.style.DialogPopwindowStyle);
        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                HandlerUtils.post(speedUpdater);
            }
        });
    }

    public void updateSpeed(String speed) {
        // Without the inflated layout, as with the one-argument constructor, progressBar is null
        // and the update is skipped.
        if (progressBar != null) {

            progressBar.setSpeed(speed);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_SEARCH:
                return true;
            case KeyEvent.KEYCODE_BACK:
                // A handler returning true sends back to Dialog's default handling; otherwise back
                // dismisses only when a backListener is set, and is consumed either way.
                if (keyInterceptor != null && keyInterceptor.handleBack()) {
                    return super.onKeyDown(keyCode, event);
                }
                if (backListener != null) {
                    dismiss();
                }
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * create reads only context and description from the builder's fields.
     */
    public static final class Builder {
        public String description;
        public int mode;
        private Context context;
        public String message;
        public int progress;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setText(String text) {
            this.description = text;
            return this;
        }

        /** Kept as given, with no 0–100 check; the round bar shows the speed, not a percentage. */
        public Builder setProgress(int progress) {
            this.progress = progress;
            return this;
        }

        /**
         * Same as create.
         */
        public DownloadProgressDialog createDialog() {
            return create();
        }

        public DownloadProgressDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final DownloadProgressDialog dialog = new DownloadProgressDialog(context, (byte) 0);
            View layout = inflater.inflate(R.layout.dialog_download_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.progressBar = (RoundBar) layout.findViewById(R.id.round_progress_bar);
            dialog.descriptionView = (TextView) layout.findViewById(R.id.desTv);

            // A null description leaves the view at whatever visibility the layout gives it.
            if (description != null) {
                dialog.descriptionView.setText(description);
                dialog.descriptionView.setVisibility(View.VISIBLE);
            }

            return dialog;
        }
    }
}
