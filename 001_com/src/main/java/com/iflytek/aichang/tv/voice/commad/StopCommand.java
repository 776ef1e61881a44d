/*
 * Stops playback in two ways, depending on the route chosen by VoiceCommand.execute. The music
 * path finishes a foreground radio-station screen and posts StopMp3Event; the song-record path
 * finishes that screen.
 */
package com.iflytek.aichang.tv.voice.commad;

import com.iflytek.aichang.tv.app.BaseActivity;
import com.iflytek.aichang.tv.app.RadioStationActivity;
import com.iflytek.aichang.tv.app.SongRecordActivity;
import com.iflytek.aichang.tv.app.events.StopMp3Event;

import de.greenrobot.event.EventBus;

/**
 * 结束
 */
public final class StopCommand extends VoiceCommand {
    @Override
    protected boolean executeCommand(String arg) {
        if (BaseActivity.currentActivity instanceof RadioStationActivity)
            BaseActivity.currentActivity.finish();
        EventBus.getDefault().post(new StopMp3Event());
        return true;
    }

    @Override
    protected boolean postEvent() {
        // execute takes this path only when the current activity is a SongRecordActivity, so this
        // check holds unless the screen changed in between.
        if (BaseActivity.currentActivity instanceof SongRecordActivity)
            BaseActivity.currentActivity.finish();
        return true;
    }
}
