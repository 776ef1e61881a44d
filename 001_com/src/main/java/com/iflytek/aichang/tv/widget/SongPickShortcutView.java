/*
 * A shortcut bar with two text buttons. One opens the song chooser screen; the other opens the
 * waiting-and-history screen and shows how many songs are waiting. setMode picks which buttons are
 * visible. A click clears the OutJumper jump-state flag, starts the screen, and sends a report
 * event when outJump is set. While attached, the view is registered on the default EventBus, so
 * song-list events refresh the waiting count.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.aichang.reportlog.ReportLogManager;
import com.iflytek.aichang.reportlog.ReportLogSender;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.ChooseSongActivity_;
import com.iflytek.aichang.tv.app.WaitingAndHistoryActivity_;
import com.iflytek.aichang.tv.componet.PickedSongManager;
import com.iflytek.aichang.tv.controller.OutJumper;

import de.greenrobot.event.EventBus;

public class SongPickShortcutView extends LinearLayout {

    private ViewGroup container;
    private TextView phoneticView;
    private TextView waitingView;
    private boolean outJump;

    public SongPickShortcutView(Context context) {
        this(context, null);
    }

    public SongPickShortcutView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SongPickShortcutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // inflate with a non-null root attaches the layout to this view and returns that root.
        // container is therefore this view itself, and the lookups below search its children.
        container = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.song_pick_shortcut_layout, this);
        // The listener fields and mode are assigned by field initialisers, which run before this
        // constructor body. The listeners are therefore non-null here, and mode starts at -1, so
        // setMode(3) below applies.
        container.setOnFocusChangeListener(focusListener);
        phoneticView = (TextView) container.findViewById(R.id.phonetic);
        phoneticView.setOnClickListener(clickListener);
        waitingView = (TextView) container.findViewById(R.id.waiting);
        waitingView.setOnClickListener(clickListener);
        setMode(3);
    }

    public void setOutJump(boolean outJump) {
        this.outJump = outJump;
    }

    private int mode = -1;

    /**
     * Hides both buttons, then shows them by mode. Mode 2 falls through to also show the waiting
     * button, so it shows both; mode 3 shows only the waiting button; any other value leaves both
     * hidden. Repeating the current mode does nothing, not even a count refresh.
     */
    public void setMode(int mode) {
        if (this.mode != mode) {
            this.mode = mode;
            phoneticView.setVisibility(View.GONE);
            waitingView.setVisibility(GONE);
            switch (mode) {
                case 2:
                    phoneticView.setVisibility(View.VISIBLE);
                case 3:
                    waitingView.setVisibility(View.VISIBLE);
                    int listCount = PickedSongManager.getInstance().getWaitingCount();
                    // The count is read from PickedSongManager when the mode changes and formatted
                    // into the song_to_be_sung string.
                    waitingView.setText(getResources().getString(R.string.song_to_be_sung, listCount));
                    break;
            }
        }
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            OutJumper.getInstance();
            // The jump-state flag is cleared on every click, before either screen starts.
            OutJumper.getJumpState().active = false;
            switch (v.getId()) {
                case R.id.phonetic: {
                    ChooseSongActivity_.intent(getContext()).startForResult(-1);
                    ReportLogManager reportLogManager = ReportLogManager.getInstance();
                    boolean isOutJump = outJump;
                    // The report is sent only for views marked with setOutJump(true). Its event
                    // name tells which button was pressed.
                    if (isOutJump) {
                        ReportLogSender.send((Context) reportLogManager.context, OutJumper.buildReportEvent(isOutJump, "choose_song_click"));
                    }
                    break;
                }

                case R.id.waiting: {
                    WaitingAndHistoryActivity_.intent(getContext()).startForResult(-1);
                    ReportLogManager reportLogManager = ReportLogManager.getInstance();
                    boolean isOutJump = outJump;
                    if (isOutJump) {
                        ReportLogSender.send((Context) reportLogManager.context, OutJumper.buildReportEvent(isOutJump, "waiting_list_click"));
                    }
                    break;
                }
            }
        }
    };

    /**
     * focus will be switched to the first visible child view
     */
    private OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Focus that lands on the bar itself is passed to the first visible child in layout
            // order. If no child is visible, the bar keeps the focus.
            if (hasFocus) {
                for (int i = 0; i < container.getChildCount(); i++) {
                    View view = container.getChildAt(i);
                    if (view.getVisibility() == VISIBLE) {
                        view.requestFocus();
                        break;
                    }
                }
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached. The matching unregister runs before
        // super.onDetachedFromWindow, so detached views receive no song-list events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * EventBus delivers this method on the main thread because of its method-name convention. The
     * event's content is not used: the count is read again from PickedSongManager, and the update
     * is skipped while the waiting button is hidden.
     */
    public void onEventMainThread(PickedSongManager.SongListEvent event) {
        if (!(waitingView.getVisibility() == VISIBLE)) {
            return;
        }
        int listCount = PickedSongManager.getInstance().getWaitingCount();
        waitingView.setText(getResources().getString(R.string.song_to_be_sung, listCount));
    }
}
