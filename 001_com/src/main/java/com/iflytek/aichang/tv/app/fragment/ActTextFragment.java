/*
 * Shows an HTML text page with two buttons that scroll it by a fixed step under D-pad control.
 * newInstance stores a flag under "b" and the text under "s". onViewCreated reads them back,
 * renders the text and attaches key listeners that either scroll or move focus between the two
 * buttons. After the first layout, a posted check reveals both buttons and sets scrolled when the
 * scroll view reports it can scroll. scroll throttles repeated steps through lastScrollTime.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.utils.common.AppContext;

public class ActTextFragment extends BaseFragment {


    private TextView textView;
    private ScrollView scrollView;
    public Button scrollUpButton;
    private Button scrollDownButton;

    private long lastScrollTime = 0;
    /**
     * Minimum gap in milliseconds between two scroll steps.
     */
    private final long scrollDelay = 300;
    /**
     * Pixels moved per step, read once from resources when the fragment object is built.
     */
    private final int scrollStep = AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_150);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.act_text_fragment, null);
    }

    public static ActTextFragment newInstance( boolean isWinningRule,String text) {
        ActTextFragment fragment = new ActTextFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("b", isWinningRule);
        bundle.putString("s", text);
        fragment.setArguments(bundle);
        return fragment;
    }

    // 内容超出一屏，已显示滚动按钮
    public boolean scrolled = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textView = (TextView) view.findViewById(R.id.text);
        scrollView = (ScrollView) view.findViewById(R.id.scrollview);
        scrollUpButton = (Button) view.findViewById(R.id.btn_shangla);
        scrollDownButton = (Button) view.findViewById(R.id.btn_xiala);
        Bundle bundle = getArguments();
        // Without arguments, no text is set and no key listeners are attached.
        if (bundle != null) {

            boolean isWinningRule = bundle.getBoolean("b");
            String text = bundle.getString("s");
            // The flag only picks which view receives focus when moving left from the text.
            textView.setNextFocusLeftId((isWinningRule) ? R.id.act_rule : R.id.act_winning_list);
            textView.setText(Html.fromHtml(text));

            // The text and scroll view can't take focus, so D-pad input always reaches the
            // buttons' key listeners.
            scrollView.setFocusable(false);
            textView.setFocusable(false);

            scrollUpButton.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // onKey fires for both key down and key up. Only key down acts; the key up of
                    // a handled key is still consumed. Unhandled keys return false so default
                    // navigation still works.
                    boolean consumed = true;
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_DPAD_UP:
                            if (event.getAction() == KeyEvent.ACTION_DOWN) scroll(false);
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // Down on the up button moves focus to the down button instead of
                            // scrolling; the down button does the same in reverse for up.
                            if (event.getAction() == KeyEvent.ACTION_DOWN) scrollDownButton.requestFocus();
                            break;
                        default:
                            consumed = false;
                            break;
                    }
                    return consumed;
                }
            });
            scrollDownButton.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean consumed = true;
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            if (event.getAction() == KeyEvent.ACTION_DOWN) scrollUpButton.requestFocus();
                            break;
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if (event.getAction() == KeyEvent.ACTION_DOWN) scroll(true);
                            break;
                        default:
                            consumed = false;
                            break;
                    }
                    return consumed;
                }
            });
            // Posted so the check runs after layout, when the content height is known.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    if (scrollView.canScrollVertically(130)) {
                        scrolled = true;
                        scrollUpButton.setVisibility(View.VISIBLE);
                        scrollDownButton.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

    }

    public final void scroll(boolean down) {
        // Steps closer together than scrollDelay are dropped. Example: key downs at 0, 100, 200
        // and 350 ms scroll only at 0 and 350.
        if (System.currentTimeMillis() - lastScrollTime > scrollDelay) {
            lastScrollTime = System.currentTimeMillis();
            scrollView.smoothScrollBy(0, down ? scrollStep : -scrollStep);
        }
    }
}
