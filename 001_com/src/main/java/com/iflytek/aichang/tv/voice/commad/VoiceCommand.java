/*
 * Base class for voice commands: execute decides from the foreground activity and the player state
 * whether a command runs, and subclasses supply the action. The song-record screen gets postEvent
 * and the music path gets executeCommand. Every other state returns false without acting.
 */
package com.iflytek.aichang.tv.voice.commad;

import com.iflytek.aichang.tv.app.BaseActivity;
import com.iflytek.aichang.tv.app.ConcertPlayActivity;
import com.iflytek.aichang.tv.app.PlayMVActivity2;
import com.iflytek.aichang.tv.app.SongRecordActivity;
import com.iflytek.aichang.tv.music.MusicPlayer;

/**
 * 每个命令码对应的实际命令实现的抽象对象
 */
public abstract class VoiceCommand {
    /**
     * 根据当前界面和播放状态选择事件分发或默认指令执行
     */
    public final boolean execute(String arg) {
        // 首先判断指令来源
        int type = -1;
        // Reads the static current activity at call time, so the route follows whichever screen is
        // in front when the command arrives.
        BaseActivity baseActivity = BaseActivity.currentActivity;
        if (baseActivity != null) {
            if (baseActivity instanceof SongRecordActivity) {
                type = 1;
            } else if (baseActivity instanceof PlayMVActivity2) {
                // Types 3 and 4 have no case in the switch below, so on the MV and concert screens
                // execute returns false without acting.
                type = 3;
            } else if (baseActivity instanceof ConcertPlayActivity) {
                type = 4;
            }
        }

        if (type == -1) {

            // Type 2 requires an active player with a non-null, ready controller that reports
            // playing or paused.
            MusicPlayer mMusicPlayer = MusicPlayer.getInstance();

            boolean isMusicPlaying = mMusicPlayer.isServicePlaying() || mMusicPlayer.canResumePlayback();
            if(isMusicPlaying) {
                if (mMusicPlayer.isServiceReady()) {
                        isMusicPlaying = true;
                } else {
                    isMusicPlaying = false;
                }
            }
            // For example, a player that reports playing but not ready gives -1, and nothing runs.
            type = isMusicPlaying ? 2 : -1;
        }

        boolean bo = false;
        switch (type) {
            case 1:
                bo = postEvent();
                break;
            case 2:
                bo = executeCommand(arg);
                break;
            default:
                break;
        }

        return bo;
    }

    /**
     * 分发到事件
     */
    protected boolean postEvent() {
        // Default for commands with no event form: on the song-record screen they report
        // unhandled.
        return false;
    }

    /**
     * 默认指令执行
     */
    protected abstract boolean executeCommand(String arg);
}
