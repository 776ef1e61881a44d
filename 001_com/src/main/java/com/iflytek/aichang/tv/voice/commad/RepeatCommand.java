/*
 * Sets the playback cycle mode from a play-mode voice command by posting a CycleMode value on the
 * default EventBus. The JSON argument is parsed into PlayModeList and only its first item is read.
 * Parse errors return false.
 */
package com.iflytek.aichang.tv.voice.commad;

import com.iflytek.aichang.tv.music.CycleMode;
import com.iflytek.aichang.tv.voice.commad.bean.NormItem;
import com.iflytek.aichang.tv.voice.commad.bean.PlayModeList;
import com.iflytek.utils.json.JsonUtils;

import de.greenrobot.event.EventBus;

/**
 * 循环播放的实现
 */
public final class RepeatCommand extends VoiceCommand {

    @Override
    protected boolean executeCommand(String arg) {
        try {
            PlayModeList list = JsonUtils.fromJson(arg,PlayModeList.class,null);
            if(list.playMode == null || list.playMode.size() == 0) return false;
            NormItem normItem = list.playMode.get(0);
            if(normItem == null) return false;

            // "Single" repeats the current song, "Circle" and "Sequence" both map to RepeatAll,
            // and "Random" maps to Random. Any other norm posts nothing yet still returns true.
            switch (normItem.norm){
                case "Single":
                    EventBus.getDefault().post(CycleMode.RepeatCurrent);
                    break;

                case "Circle":
                case "Sequence":
                    EventBus.getDefault().post(CycleMode.RepeatAll);
                    break;

                case "Random":
                    EventBus.getDefault().post(CycleMode.Random);
                    break;

                default:
                    break;
             }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
