/*
 * Hosts the singer browser. It has a kind list, a singer fragment, a shortcut fragment, and a
 * keypad fragment that can take the kind list's place. Its package-visible fields are shared with
 * the listener classes in this package, which read and write selectedKind, focusPending,
 * needsInitialFocus and initialPosition. The activity handles RIGHT out of the kind list and BACK
 * to close the keypad. It turns keypad text and speech results into singer searches, and empty
 * text reloads the default list.
 */
package com.iflytek.aichang.tv.app;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.CategoryAdapter;
import com.iflytek.aichang.tv.app.fragment.KeypadFragment;
import com.iflytek.aichang.tv.app.fragment.MusicShortcutFragment;
import com.iflytek.aichang.tv.app.fragment.SingerFragment;
import com.iflytek.aichang.tv.app.fragment.SpeechSearchFragment;
import com.iflytek.aichang.tv.app.fragment.listener.KeypadType;
import com.iflytek.aichang.tv.app.fragment.listener.OnKeypadListener;
import com.iflytek.challenge.control.MicrophoneProxy;
import com.iflytek.msc.MusicResultEntity;
import com.iflytek.plugin.PluginConfig;
import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.string.StringUtils2;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@PageName("page_music_singer")
@EActivity(R.layout.activity_music_singer)
public class MusicSingerActivity extends BaseActivity implements SpeechSearchFragment.OnSpeechUnderstandListener, OnKeypadListener {
    @ViewById(R.id.rv_kind)
    RecyclerView kindList;
    CategoryAdapter kindAdapter;
    /**
     * Gate read by KindFocusListener. Starts false and is set to true by that listener.
     */
    boolean focusPending;
    /**
     * Index of the last picked category. CategorySelectListener compares against it to skip repeat
     * picks; starts at 0.
     */
    int selectedKind;
    /**
     * GlobalFocusListener clears this after its one-time setup.
     */
    boolean needsInitialFocus = true;
    /**
     * Kind row to focus first. The default -1 makes GlobalFocusListener focus the first row
     * instead.
     */
    @Extra
    int initialPosition = -1;

    SingerFragment singerFragment;
    KeypadFragment keypadFragment;
    MusicShortcutFragment shortcutFragment;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // RIGHT from the kind list goes to the singer list. If requestListFocus returns true,
        // focus then goes on to the shortcut fragment. The key is consumed either way.
        if (this.kindList.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (singerFragment.requestListFocus()) {
                shortcutFragment.requestMusicFocus();
            }
            handled = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && kindList.getVisibility() != View.VISIBLE) {
            // Close the keypad and bring the kind list back
            for (int i = 0; i < kindList.getChildCount(); i++) {
                // Undoes KeypadOpenListener, which made these rows unfocusable. A hidden kind list
                // is taken to mean the keypad is open.
                kindList.getChildAt(i).findViewById(R.id.item_all).setFocusable(true);
            }
            kindList.setVisibility(View.VISIBLE);
            getSupportFragmentManager().beginTransaction().remove(keypadFragment).commit();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public final void onKeypadKey(KeypadType type, String value) {
        switch (type) {
            case SpeechInput:
                // Speech input needs hardware support and a plugged-in microphone. Each failed
                // check shows its own message.
                if (!PluginConfig.getInstance().isHardWareSupported()) {
                    ToastUtils.logAndShowResource(R.string.unsupport_settop_box);
                } else if (!MicrophoneProxy.getInstance().hasMicrophone()) {
                    ToastUtils.logAndShowResource(R.string.micphone_not_plug_in);
                } else {
                    EventReporter.getInstance().reportSpeechSearch();
                    String tag = "SpeechSearchFragment";
                    // The tag lookup stops a second dialog from opening while one is already
                    // attached. isFinishing stops it from showing on a closing activity.
                    if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
                        SpeechSearchFragment speechSearchFragment = SpeechSearchFragment.newInstance(R.string.speech_singer);
                        if (!isFinishing()) {
                            speechSearchFragment.show(getSupportFragmentManager(), tag);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onKeypadText(String text) {
        // Empty or null text reloads with the same call CategorySelectListener uses for index 0.
        if (TextUtils.isEmpty(text)) {
            singerFragment.loadSingers(0, 0, 1);
        } else {
            singerFragment.searchSingers(text);
        }
    }

    @Override
    public final void onSpeechResult(MusicResultEntity result) {
        String content = result.RawText;
        // Empty recognized text shows a message. Otherwise the text fills the keypad field and
        // runs the same search as typed text.
        if (StringUtils2.isEmpty(content)) {
            ToastUtils.logAndShowResource(R.string.speech_search_error_silent);
        } else {
            keypadFragment.setInputText(content);
            singerFragment.searchSingers(content);
        }
    }
}
