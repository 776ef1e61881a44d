package com.iflytek.aichang.tv.starter.action;

import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.componet.ComponentConfigManager;
import com.iflytek.aichang.tv.componet.PlayHistory;
import com.iflytek.aichang.tv.componet.PlayListManager;
import com.iflytek.aichang.tv.componet.TvCommandSender;
import com.iflytek.aichang.tv.controller.RalleRaListener;
import com.iflytek.aichang.tv.model.PlaySong;
import com.iflytek.aichang.tv.music.MusicPlayer;
import com.iflytek.cloud.SpeechUtility;

import de.greenrobot.event.EventBus;

public final class InitAppAction extends Action {

    /**
     * Runs only after ReportInitAction has finished.
     */
    public InitAppAction() {
        addDependency(ReportInitAction.class);
    }

    @Override
    public final void execute() {
        ComponentConfigManager manager = ComponentConfigManager.getInstance();
        MusicPlayer.getInstance().init();
        TvCommandSender sender = TvCommandSender.getInstance();
        // An existing listener is kept, not replaced.
        if (sender.controller == null) {
            sender.controller = new RalleRaListener(sender);
        }
        PlayListManager playListManager = PlayListManager.getInstance();
        // 只初始化一次：加载历史记录、资源ID并注册事件
        if (!playListManager.initialized) {
            PlayHistory history = playListManager.playHistory;
            history.history.addAll(history.songManager.readAll());
            PlaySong.RES_ID = playListManager.resManager.load(playListManager.playList.getResIds(),
                    playListManager.playList.getMap());
            // The guard avoids a second registration, which EventBus rejects with an exception.
            if (!EventBus.getDefault().isRegistered(playListManager)) {
                EventBus.getDefault().register(playListManager);
            }
            // Set last, so a failure above lets the block run again on a later call.
            playListManager.initialized = true;
        }

        manager.speechUtility = SpeechUtility.createUtility(MainApplication.getApp(), "appid=YOUR_APP_ID,server_url=http://dev.voicecloud.cn/VocAsit.htm");
    }
}
