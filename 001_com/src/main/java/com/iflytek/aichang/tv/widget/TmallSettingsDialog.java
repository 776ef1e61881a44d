/*
 * Full-screen dialog that shows each audio output reported by SinkSettings as a button and
 * switches the output when one is pressed. The buttons are built once, in the constructor, and
 * each button's tag holds its sink type. Each time the dialog starts, those tags are compared with
 * the current sink to restyle the buttons and move focus to the active one. Pressing a button logs
 * the choice, applies it and closes the dialog.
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

import com.iflytek.aichang.reportlog.ThirdPartyLog;
import com.iflytek.aichang.tv.R;
import com.iflytek.plugin.SinkSettings;
import com.iflytek.utils.phone.PhoneUtil;

import java.util.Iterator;
import java.util.Map;

public class TmallSettingsDialog extends Dialog {
    /**
     * Maps each display name to its sink type, as returned by getAvailableSinks; it is only read
     * while the buttons are being built.
     */
    private Map<String, Integer> sinkMap;
    SinkSettings mSinkSettings = new SinkSettings();
    private LinearLayout tmall_settings_content;
    private FocusHighlightLayout focus_highlight;
    public TmallSettingsDialog(Context context) {
        super(context, R.style.Theme_dialog);
        initDialog();
    }

    private void initDialog() {
        setContentView(R.layout.tmall_settings_activity);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window is stretched to the full screen size reported by PhoneUtil.
        lp.width = PhoneUtil.getScreenWidth();
        lp.height = PhoneUtil.getScreenHeight();
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);

        TextView title = (TextView) findViewById(R.id.title);
        TextView normal_prompt = (TextView) findViewById(R.id.normal_prompt);
        tmall_settings_content = (LinearLayout) findViewById(R.id.tmall_settings_content);
        focus_highlight = (FocusHighlightLayout) findViewById(R.id.focus_highlight);
        RelativeLayout home_first_prompt = (RelativeLayout) findViewById(R.id.home_first_prompt);
        title.setText("音频");
        home_first_prompt.setVisibility(View.VISIBLE);
        normal_prompt.setVisibility(View.GONE);
        initSinkItem();
    }

    @Override
    protected void onStart() {
        super.onStart();
        updateSinkItem();
    }

    private void initSinkItem() {
        // Clearing the rows first stops a repeated build from stacking duplicate rows.
        if (tmall_settings_content.getChildCount() != 0) {
            tmall_settings_content.removeAllViews();
        }
        sinkMap = mSinkSettings.getAvailableSinks();
        Iterator<Map.Entry<String, Integer>> iter = sinkMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Integer> entry = iter.next();
            String txt = entry.getKey();
            Integer type = entry.getValue();
            addSinkItem(type, txt);
        }
    }

    // 添加一个音频选项
    private void addSinkItem(final int type, final String txt) {
        LinearLayout sinkItem = (LinearLayout) getLayoutInflater().inflate(R.layout.tmall_settings_item, null);
        final Button tmall_button_sink = (Button) sinkItem.findViewById(R.id.tmall_button_sink);
        tmall_button_sink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The try/finally closes the dialog even when logging or setSink throws.
                try {
                    ThirdPartyLog.getInstance().onOutputChange(txt);
                    mSinkSettings.setSink(type);
                } finally {
                    TmallSettingsDialog.this.dismiss();

                }
            }
        });
        tmall_button_sink.setText(txt);
        // updateSinkItem later matches this tag against the current sink.
        tmall_button_sink.setTag(type);
        tmall_settings_content.addView(sinkItem);

    }

    // 根据type值来更新 高亮的选项
    private void updateSinkItem() {
        int sink = mSinkSettings.getSink();
        int n = tmall_settings_content.getChildCount();
        for (int i = 0; i < n; i++) {
            final Button tmall_button_sink = (Button) ((LinearLayout) tmall_settings_content.getChildAt(i))
                    .findViewById(R.id.tmall_button_sink);
            Integer tmpTag = (Integer) tmall_button_sink.getTag();
            // The tag is unboxed for the comparison, so equal sink types match by value. The
            // matching button is styled and focused only on its next layout pass, so the change
            // waits until the button has been laid out.
            if (tmpTag == sink) {
                // 选中该项

                tmall_button_sink.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                               int oldTop, int oldRight, int oldBottom) {
                        tmall_button_sink.setBackgroundResource(R.drawable.tmallsetting_btn_baoming_n);
                        tmall_button_sink.setTextColor(getContext().getResources().getColor(R.color.iflytek_white));
                        tmall_button_sink.setFocusableInTouchMode(true);
                        tmall_button_sink.requestFocusFromTouch();
                        tmall_button_sink.requestFocus();
                        // The listener removes itself, so the setup runs once and later layout
                        // passes leave the button alone.
                        tmall_button_sink.removeOnLayoutChangeListener(this);
                        // The highlight frame is refreshed 50 ms after the focus request and is
                        // then switched to refresh on its own.
                        focus_highlight.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                focus_highlight.refreshFocusView();
                                focus_highlight.setAutoRefresh(true);
                            }
                        }, 50);
                    }
                });
            } else {
                // Each non-matching button gets the unselected background, replacing any earlier
                // highlight background when the dialog is shown again after the sink changed.
                tmall_button_sink.setBackgroundResource(R.drawable.videoquality_unchoose_bg);
                tmall_button_sink.setSelected(false);
            }
        }

    }

    /**
     * Shows the dialog only if it is not already showing, and returns it so callers can chain
     * calls.
     */
    public TmallSettingsDialog showDialog() {
        if (!isShowing()) {
            show();
        }
        return this;
    }
}
