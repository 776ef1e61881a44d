/*
 * A general on-screen keyboard for TV with two key panels. The panel of single keys is inflated at
 * view creation. The grid panel is inflated on the first switch through the tv_select toggle.
 * Every key press goes through internalListener, which edits inputText. textWatcher then forwards
 * each resulting text change to the hosting activity, which must implement OnKeypadListener. A
 * KeypadButton carrying several characters opens a KeyDialogFragment, and the character picked
 * there also comes back through internalListener. nextFocusId names an outside view that
 * right-focus from the edge keys leads to. setInputText called before the view exists is deferred
 * to onResume.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.H5InteractiveConnectionActivity;
import com.iflytek.aichang.tv.app.SearchActivity;
import com.iflytek.aichang.tv.app.fragment.listener.KeypadType;
import com.iflytek.aichang.tv.app.fragment.listener.OnKeypadListener;
import com.iflytek.aichang.tv.widget.KeypadButton;
import com.iflytek.plugin.PluginConfig;
import com.iflytek.utils.string.StringUtils2;

/**
 * 说明:电视端通用的键盘
 */
public class KeypadFragment extends BaseFragment implements View.OnClickListener {
    private static final int[] keypadIds = new int[] { R.id.k_right, R.id.k_center, R.id.k_top, R.id.k_left, R.id.k_bottom };
    private KeyDialogFragment keyDialog;

    /**
     * Grid keys that applyNextFocus points right to nextFocusId. hasKeyFocus also counts them as
     * edge keys.
     */
    private static final int[] gridIds = new int[] { R.id.btn_clear, R.id.btn9, R.id.btn6, R.id.btn3 };
    /**
     * Single-panel keys that receive the same right-focus target and edge-key treatment as
     * gridIds.
     */
    private static final int[] singleIds = new int[] { R.id.single_f, R.id.single_l, R.id.single_r, R.id.single_x,
            R.id.single_4, R.id.single_0, R.id.single_clear };

    public static KeypadFragment newInstance(String initialText) {
        KeypadFragment fragment = new KeypadFragment();
        Bundle args = new Bundle();
        // Without an explicit target, right-focus leaves the keyboard toward songListview.
        args.putInt("id", R.id.songListview);
        args.putString("key", initialText);
        fragment.setArguments(args);
        return fragment;
    }

    public static KeypadFragment newInstanceWithTip(int id, int resId) {
        KeypadFragment fragment = new KeypadFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putInt("tip", resId);
        // No initial text is set here. onCreate will read the tip resource, and onCreateView shows
        // it.
        args.putString("key", null);
        fragment.setArguments(args);
        return fragment;
    }

    private int nextFocusId;
    private TextView switchText;
    private ImageButton h5Button;
    GridLayout gridLayout;
    View singleView;
    private ViewStub singleStub, gridStub;
    private OnKeypadListener keypadListener;
    private String initialText;
    private LinearLayout inputLayout;

    protected TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty text brings back the placeholder layout. When a change starts at position 0
            // with non-empty text, the typed text is shown instead. Every setText from
            // internalListener replaces the whole text, so it arrives here with start 0.
            if (StringUtils2.isEmpty(s)) {
                inputLayout.setVisibility(View.VISIBLE);
                inputText.setVisibility(View.INVISIBLE);
            } else if (start == 0) {
                inputLayout.setVisibility(View.INVISIBLE);
                inputText.setVisibility(View.VISIBLE);
            }
            if (keypadListener != null) {
                // Every user edit reaches the host here. Programmatic changes through updateText
                // detach this watcher first, so they are not forwarded.
                keypadListener.onKeypadText(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private OnKeypadListener internalListener = new OnKeypadListener() {
        @Override
        public void onKeypadText(String text) {
        }

        @Override
        public void onKeypadKey(KeypadType key, String data) {
            switch (key) {
                case Del:
                    if (inputText.getText().length() > 0) {
                        inputText.setText(inputText.getText().subSequence(0, inputText.getText().length() - 1));
                        EventReporter.getInstance().reportKeyPress("KeyPad_Del");
                    }
                    break;
                case CharInput:
                    // Appends by replacing the whole text. For example, "ab" plus "c" sets "abc".
                    inputText.setText(inputText.getText() + data);
                    break;
                case Clear:
                    if (StringUtils2.isNotEmpty(inputText.getText())) {
                        inputText.setText("");
                        EventReporter.getInstance().reportKeyPress("KeyPad_Clear");
                    }
                    break;
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity is required to implement OnKeypadListener. Otherwise attaching
            // fails with an exception that names the activity.
            keypadListener = (OnKeypadListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnKeypadListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            nextFocusId = getArguments().getInt("id");
            // A missing "tip" argument reads as 0, which onCreateView treats as no tip.
            tipResId = getArguments().getInt("tip");
            initialText = getArguments().getString("key");
        }
    }

    protected TextView inputText;
    private View speechButton;
    private View rootView;
    private int tipResId;

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (singleView.getVisibility() == View.VISIBLE) {
                    singleView.findViewById(R.id.single_a).requestFocus();
                } else {
                    gridLayout.findViewById(R.id.btn1).requestFocus();
                }
            } else {
                return false;
            }
            return true;
        }
    };

    /** The keypad layout; a keypad with other key captions gives its own. */
    protected int getLayoutId() {
        return R.layout.iflytek_keypad_9_fragment;
    }

    /** Aligns the typed text; the default keeps the layout's gravity. */
    protected void applyGravity() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        singleStub = (ViewStub) rootView.findViewById(R.id.single_num_stub);
        gridStub = (ViewStub) rootView.findViewById(R.id.grid_word_stub);
        h5Button = (ImageButton) rootView.findViewById(R.id.btn_h5_connection);
        h5Button.setOnClickListener(this);

        if (getContext() instanceof SearchActivity) {
            h5Button.setVisibility(View.GONE);
        }

        switchText = (TextView) rootView.findViewById(R.id.tv_select);
        switchText.setOnClickListener(this);

        // Only the single panel exists at first. gridLayout stays null until the first switch, so
        // code that touches the grid checks for null.
        singleView = singleStub.inflate();
        LinearLayout parent = (LinearLayout) singleView;
        // Click listeners go only to TextView or ImageView children of LinearLayout rows, exactly
        // two levels below the panel root.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof LinearLayout) {
                ViewGroup rowGroup = (ViewGroup) child;
                for (int j = 0; j < rowGroup.getChildCount(); j++) {
                    View key = rowGroup.getChildAt(j);
                    if (key instanceof TextView || key instanceof ImageView) {
                        key.setOnClickListener(this);
                    }
                }
            }
        }


        h5Button.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // D-pad down from the connection button jumps to the first key of whichever panel
                // is visible.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (singleView.getVisibility() == View.VISIBLE) {
                        singleView.findViewById(R.id.single_f).requestFocus();
                    } else {
                        gridLayout.findViewById(R.id.btn3).requestFocus();
                    }
                } else {
                    return false;
                }
                return true;
            }
        });


        speechButton = rootView.findViewById(R.id.speechSearchbtn);

        inputLayout = (LinearLayout) rootView.findViewById(R.id.lv_input);
        inputText = (TextView) rootView.findViewById(R.id.tv_edit_content);
        applyGravity();
        if (!TextUtils.isEmpty(initialText)) {
            inputText.setVisibility(View.VISIBLE);
            // The text watcher is added only after this, so the initial text is not forwarded to
            // the host.
            inputText.setText(initialText);
            inputLayout.setVisibility(View.INVISIBLE);
        }
        if (tipResId != 0) {
            TextView tipView = (TextView) rootView.findViewById(R.id.tips);
            tipView.setText(tipResId);
        }
        inputText.addTextChangedListener(textWatcher);
        PluginConfig.getInstance();
        View focusTarget;
        // Without speech hardware the speech button is hidden and focus starts on single_a.
        // Otherwise focus starts on the speech button, and right from it leads to the panel
        // toggle.
        if (!PluginConfig.isHardWareSupported()) {
            speechButton.setVisibility(View.GONE);
            focusTarget = singleView.findViewById(R.id.single_a);
        } else {
            focusTarget = speechButton;
            focusTarget.setNextFocusRightId(R.id.tv_select);
            speechButton.setOnClickListener(this);
        }
        final View finalFocusTarget = focusTarget;
        // Focus is requested after the first layout pass so the target is on screen. The listener
        // then removes itself, so later layouts do not steal focus.
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                    int oldTop, int oldRight, int oldBottom) {
                finalFocusTarget.requestFocus();
                v.removeOnLayoutChangeListener(this);
            }
        });
        switchText.setText("T9键盘");
        // Here only the single panel, the connection button and the toggle can be wired. The grid
        // is wired when it is inflated in onClick.
        if (nextFocusId != 0) {
            applyNextFocus();
        }
        return rootView;
    }

    public final void focusFirstKey() {
        // Chooses the first key of whichever panel is visible, the same targets as D-pad down from
        // the connection button.
        if (singleView.getVisibility() == View.VISIBLE) {
            singleView.findViewById(R.id.single_f).requestFocus();
        } else {
            gridLayout.findViewById(R.id.btn3).requestFocus();
        }
    }

    private void applyNextFocus() {
        for (int i = 0; i < singleIds.length; i++) {
            View keyView = singleView.findViewById(singleIds[i]);
            // Null checks allow layouts that lack some of these ids.
            if (keyView != null) {
                keyView.setNextFocusRightId(nextFocusId);
            }
        }
        h5Button.setNextFocusRightId(nextFocusId);
        switchText.setNextFocusRightId(nextFocusId);
        if (gridLayout != null) {
            for (int i = 0; i < gridIds.length; i++) {
                View keyView = gridLayout.findViewById(gridIds[i]);
                if (keyView != null) {
                    keyView.setNextFocusRightId(nextFocusId);
                }
            }
        }
    }

    /**
     * Reports true only when focus sits on an edge key listed in singleIds or gridIds, or on the
     * connection button or the toggle.
     */
    public final boolean hasKeyFocus() {
        if (singleView.hasFocus()) {
            int vid = singleView.findFocus().getId();
            for (int i = 0; i < singleIds.length; i++) {
                if (vid == singleIds[i]) {
                    return true;
                }
            }
        }
        if (gridLayout != null && gridLayout.hasFocus()) {
            int vid = gridLayout.findFocus().getId();
            for (int i = 0; i < gridIds.length; i++) {
                if (vid == gridIds[i]) {
                    return true;
                }
            }
        }
        if (h5Button.hasFocus() || switchText.hasFocus()) {
            return true;
        }
        return false;
    }

    public final void setNextFocusRight(int resId) {
        nextFocusId = resId;
        // Before onCreateView there are no keys to point yet.
        if (singleView != null) {
            applyNextFocus();
        }
    }

    private Runnable pendingAction = null;

    /**
     * If the view exists, the text is applied at once and any deferred update is dropped.
     * Otherwise only the latest text is kept and applied in onResume.
     */
    public final void setInputText(final CharSequence text) {
        if (inputText != null) {
            pendingAction = null;
            updateText(text);
        } else {
            pendingAction = new Runnable() {
                @Override
                public void run() {
                    updateText(text);
                }
            };
        }
    }

    private void updateText(CharSequence s) {
        // The watcher is detached so text set by the caller does not come back to the host as user
        // input.
        inputText.removeTextChangedListener(textWatcher);
        inputText.setText(s);
        if (StringUtils2.isEmpty(s)) {
            inputText.setVisibility(View.INVISIBLE);
            inputLayout.setVisibility(View.VISIBLE);
        } else {
            // The visibility swap happens only when the text view was hidden.
            if (inputText.getVisibility() != View.VISIBLE) {
                inputText.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.INVISIBLE);
            }
        }
        inputText.addTextChangedListener(textWatcher);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_h5_connection) {
            H5InteractiveConnectionActivity.start(getContext());
        } else if (v.getId() == R.id.tv_select) {
            if (singleView.getVisibility() == View.VISIBLE) {
                // 9键
                if (gridLayout == null) {
                    // First switch to the grid. It is inflated once and kept, and each later
                    // switch only toggles visibility.
                    gridLayout = (GridLayout) gridStub.inflate();
                    if (nextFocusId != 0) {
                        applyNextFocus();
                    }
                    ViewGroup parent = gridLayout;
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        View key = parent.getChildAt(i);
                        // Every direct child of the grid gets this click handler.
                        key.setOnClickListener(this);
                    }
                    // Without the speech button, down from the bottom-row keys leads to the
                    // toggle. With it, up from the top-row keys leads to the speech button.
                    if (speechButton.getVisibility() != View.VISIBLE) {
                        gridLayout.findViewById(R.id.btn0).setNextFocusDownId(R.id.tv_select);
                        gridLayout.findViewById(R.id.btn_del).setNextFocusDownId(R.id.tv_select);
                        gridLayout.findViewById(R.id.btn_clear).setNextFocusDownId(R.id.tv_select);
                    } else {
                        gridLayout.findViewById(R.id.btn1).setNextFocusUpId(R.id.speechSearchbtn);
                        gridLayout.findViewById(R.id.btn2).setNextFocusUpId(R.id.speechSearchbtn);
                        gridLayout.findViewById(R.id.btn3).setNextFocusUpId(R.id.speechSearchbtn);
                    }
                }
                // The toggle's label names the layout it will switch to next.
                switchText.setText("全键盘");
                singleView.setVisibility(View.INVISIBLE);
                gridLayout.setVisibility(View.VISIBLE);
                gridLayout.findViewById(R.id.btn1).requestFocus();
            } else {
                // 全键盘
                singleView.setVisibility(View.VISIBLE);
                gridLayout.setVisibility(View.INVISIBLE);
                switchText.setText("T9键盘");
                singleView.findViewById(R.id.single_a).requestFocus();
            }
        } else if (v instanceof KeypadButton) {
            // KeypadButton is tested before the generic LinearLayout, ImageView and TextView
            // branches, so it takes precedence over them.
            KeypadButton kb = (KeypadButton) v;
            // A single character is typed directly. Longer captions open the chooser dialog,
            // unless one is already added, so repeated clicks do not stack dialogs.
            if (kb.getText().length() == 1) {
                internalListener.onKeypadKey(KeypadType.CharInput, kb.getText());
            } else {
                if (keyDialog == null || !keyDialog.isAdded()) {
                    keyDialog = KeyDialogFragment.newInstance(kb.getText());
                    // The dialog reports its choice to internalListener, so the picked character
                    // is appended like any other key.
                    keyDialog.keypadListener = internalListener;
                    keyDialog.keyChars = kb.getText();
                    keyDialog.show(getFragmentManager(), "KeyDialogFragment");
                }
            }
        } else if (v instanceof LinearLayout || v instanceof ImageView) {
            // The view's tag picks the key type. Untagged or unknown tags are treated as
            // CharInput.
            KeypadType keypadType = KeypadType.CharInput;
            if ((StringUtils2.equalsIgnoreCase("SpeechInput", (String) v.getTag()))) {
                keypadType = KeypadType.SpeechInput;
            } else if ((StringUtils2.equalsIgnoreCase("Del", (String) v.getTag()))) {
                keypadType = KeypadType.Del;
            } else if ((StringUtils2.equalsIgnoreCase("Clear", (String) v.getTag()))) {
                keypadType = KeypadType.Clear;
            }
            internalListener.onKeypadKey(keypadType, null);
            // 语音输入交给宿主Activity处理
            if (keypadType == KeypadType.SpeechInput) {
                // internalListener ignores SpeechInput, so only the host activity handles it.
                keypadListener.onKeypadKey(keypadType, null);
            }
        } else if (v instanceof TextView) {
            // Plain text keys type their whole caption.
            internalListener.onKeypadKey(KeypadType.CharInput, ((TextView) v).getText().toString());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
