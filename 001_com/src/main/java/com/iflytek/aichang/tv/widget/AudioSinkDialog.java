/*
 * Shows a full-screen dialog that lists the audio outputs reported by SinkManager, with one button
 * per entry, and switches to the one the user clicks. The constructor builds the buttons through
 * populateSinks and tags each with its sink value. onStart compares those tags with the current
 * sink to style the active button, and gives it focus once it is laid out. A click reports the
 * choice, applies it through the same SinkManager instance and closes the dialog.
 */
package com.iflytek.aichang.tv.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.aichang.reportlog.ReportLogger;
import com.iflytek.aichang.tv.R;
import com.iflytek.plugin.SinkManager;
import com.iflytek.utils.phone.DeviceInfo;

import java.util.Map;

public final class AudioSinkDialog extends Dialog {

    private LinearLayout contentLayout;
    private Map<String, Integer> sinks;
    FocusHighlightLayout focusHighlight;

    /**
     * One instance serves listing, reading and setting the sink, so all three go through the same
     * object.
     */
    SinkManager sinkManager = new SinkManager();

    public AudioSinkDialog(Context context) {
        super(context, R.style.Theme_dialog);
        setContentView(R.layout.tmall_settings_activity);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width and height are set to the screen size so the dialog covers the whole display; the
        // attributes are reassigned to the window for the change to apply.
        lp.width = DeviceInfo.getScreenWidth();
        lp.height = DeviceInfo.getScreenHeight();
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);

        TextView title = (TextView) findViewById(R.id.title);

        TextView description = (TextView) findViewById(R.id.normal_prompt);

        contentLayout = (LinearLayout) findViewById(R.id.tmall_settings_content);

        focusHighlight = (FocusHighlightLayout) findViewById(R.id.focus_highlight);

        RelativeLayout first_prompt = (RelativeLayout) findViewById(R.id.home_first_prompt);
        title.setText("音频");
        first_prompt.setVisibility(View.VISIBLE);
        description.setVisibility(View.GONE);
        // Must run here, before onStart, because onStart reads the Integer tag that populateSinks
        // puts on each button.
        populateSinks();
    }

    @Override
    protected final void onStart() {
        super.onStart();
        int currentSink = sinkManager.getSink();
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            LinearLayout container = (LinearLayout) contentLayout.getChildAt(i);
            final Button button = (Button) container.findViewById(R.id.tmall_button_sink);
            // Unboxes the tag set in populateSinks; a match means this button stands for the sink
            // that is active now.
            if (((Integer) button.getTag()) == currentSink) {
                // Focus and styling wait for the button's next layout pass, and the listener
                // removes itself so later layouts do not grab focus again.
                button.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public final void onLayoutChange(final View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        button.setBackgroundResource(R.drawable.tmallsetting_btn_baoming_n);
                        button.setTextColor(getContext().getResources().getColor(R.color.iflytek_white));
                        button.setFocusableInTouchMode(true);
                        button.requestFocusFromTouch();
                        button.requestFocus();
                        button.removeOnLayoutChangeListener(this);

                        // After 50 ms the highlight overlay is refreshed to the newly focused
                        // button, and its auto refresh is then switched on.
                        focusHighlight.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                focusHighlight.refreshFocusView();
                                focusHighlight.setAutoRefresh(true);
                            }
                        }, 50);
                    }
                });
            } else {
                button.setBackgroundResource(R.drawable.videoquality_unchoose_bg);
                button.setSelected(false);
            }
        }
    }

    private void populateSinks() {
        // Clearing first keeps a repeated call from adding a second copy of every button.
        if (contentLayout.getChildCount() != 0) {
            contentLayout.removeAllViews();
        }
        sinks = sinkManager.getAvailableSinks();
        // Buttons are added in the map's iteration order; an empty map leaves the list empty.
        for (final Map.Entry<String, Integer> sink : sinks.entrySet()) {
            final String key = sink.getKey();
            final int intValue = sink.getValue();
            LinearLayout container = (LinearLayout) getLayoutInflater().inflate(R.layout.tmall_settings_item, null);
            Button button = (Button) container.findViewById(R.id.tmall_button_sink);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The finally block closes the dialog even when reporting or setSink throws;
                    // the exception still propagates.
                    try {
                        ReportLogger.getInstance().reportSinkClick(key);
                        sinkManager.setSink(intValue);
                    } finally {
                        dismiss();
                    }
                }
            });
            button.setText(key);
            button.setTag(intValue);
            contentLayout.addView(container);
        }
    }

}
