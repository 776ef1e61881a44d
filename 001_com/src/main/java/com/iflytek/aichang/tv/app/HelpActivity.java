/*
 * Shows help images in a flipper that the left and right keys page through. Every key is also fed
 * to two sequence detectors before the paging.
 */
package com.iflytek.aichang.tv.app;

import android.view.KeyEvent;
import android.widget.AdapterViewFlipper;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.HelpImageAdapter;
import com.iflytek.aichang.util.SequenceDetector;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * @page page_help
 */
@PageName("page_help")
@EActivity(R.layout.iflytek_activity_help)
public class HelpActivity extends BaseActivity {

    @ViewById
    AdapterViewFlipper flipper;

    /**
     * Read from the launching intent's extras.
     */
    @Extra
    boolean extraFlag = false;

    HelpImageAdapter helpAdapter;

    SequenceDetector cdnSequence;
    SequenceDetector testSequence;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both detectors see every key, arrow keys included, before any paging happens. The event
        // then always reaches the superclass.
        cdnSequence.onKey(keyCode);
        testSequence.onKey(keyCode);

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                flipper.showPrevious();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                flipper.showNext();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
