/*
 * Lets the user pick one output from sinkManager.getAvailableSinks(), a map from title to id.
 * onCreate inflates one button per entry and highlights and focuses the one whose id equals the
 * current getSink(). A click reports the title, applies the id with setSink and closes with
 * RESULT_OK. An optional "msg" extra replaces the title and shows the first-time prompt instead of
 * the normal one, and PlayListManager.autoNext is true only between onResume and onPause.
 */
package com.iflytek.aichang.tv.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.componet.PlayListManager;
import com.iflytek.aichang.tv.widget.FocusHighlightLayout;
import com.iflytek.plugin.SinkManager;

import java.util.Map;

@PageName("page_tmall_settings")
public class TmallSettingsActivity extends BaseActivity {
    private LinearLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tmall_settings_activity);
        TextView title = (TextView) findViewById(R.id.title);
        TextView prompt = (TextView) findViewById(R.id.normal_prompt);
        contentLayout = (LinearLayout) findViewById(R.id.tmall_settings_content);
        focusHighlightLayout = (FocusHighlightLayout) findViewById(R.id.focus_highlight);
        RelativeLayout first = (RelativeLayout) findViewById(R.id.home_first_prompt);

        // A null or empty msg counts as absent, so the normal prompt is shown.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("msg"))) {
            title.setText(getIntent().getStringExtra("msg"));
            first.setVisibility(View.VISIBLE);
            prompt.setVisibility(View.GONE);
        } else {
            first.setVisibility(View.GONE);
            prompt.setVisibility(View.VISIBLE);
        }

        availableSinks = sinkManager.getAvailableSinks();
        // With a null or empty map, no buttons are added and nothing is focused here.
        if ((availableSinks != null) && (availableSinks.size() > 0)) {
            for (Map.Entry<String, Integer> entry : availableSinks.entrySet()) {
                final String outputDeviceTitle = entry.getKey();
                final int id = entry.getValue();

                LinearLayout linearLayout = (LinearLayout) getLayoutInflater().
                        inflate(R.layout.tmall_settings_item, null);
                final Button button = (Button) linearLayout.findViewById(R.id.tmall_button_sink);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The finally block sets RESULT_OK and closes the screen even when
                        // reporting or setSink throws; the exception still propagates afterwards.
                        try {
                            EventReporter.getInstance().reportTmallOutput(outputDeviceTitle);
                            sinkManager.setSink(id);
                        } finally {
                            _setResult(RESULT_OK);
                            finish();
                        }
                    }
                });

                button.setText(outputDeviceTitle);
                if (id == sinkManager.getSink()) {
                    // Highlight and focus wait for the first layout pass of the current output's
                    // button. The listener removes itself, so it runs once, and the highlight view
                    // is refreshed 50 ms later before auto refresh is switched on.
                    button.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            button.setBackgroundResource(R.drawable.tmallsetting_btn_baoming_n);
                            button.setTextColor(getResources().getColor(R.color.iflytek_white));
                            // Made focusable in touch mode so that requestFocusFromTouch can give
                            // it focus.
                            button.setFocusableInTouchMode(true);
                            button.requestFocusFromTouch();
                            button.requestFocus();

                            button.removeOnLayoutChangeListener(this);
                            focusHighlightLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    focusHighlightLayout.refreshFocusView();
                                    focusHighlightLayout.setAutoRefresh(true);
                                }
                            }, 50);
                        }
                    });
                }

                contentLayout.addView(linearLayout);
            }
        }
    }
    @Override
    protected void onResume() {
        PlayListManager.getInstance().autoNext = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        PlayListManager.getInstance().autoNext = false;
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back returns the same RESULT_OK as a selection, without changing the sink.
        _setResult(RESULT_OK);
        finish();
    }

    FocusHighlightLayout focusHighlightLayout;
    private Map<String, Integer> availableSinks;
    /**
     * Created with the instance, so it exists before onCreate queries it.
     */
    SinkManager sinkManager = new SinkManager();

}
