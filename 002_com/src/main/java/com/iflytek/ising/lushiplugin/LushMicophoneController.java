/*
 * Implements the microphone interface on KaraokeController: the mic count comes from the mic
 * status, and volume and reverb become setVolume calls with types 0, 1 and 2.
 */
package com.iflytek.ising.lushiplugin;

import android.util.Log;

import com.cmcc.karaoke.plugin.IMicrophone;
import com.cmcc.karaoke.plugin.callback.MicrophoneChangeListener;

public class LushMicophoneController implements IMicrophone{
    @Override
    public int getMicCount() {
        // A status of 0 reports one microphone.
        return KaraokeController.getInstance().getMicStatus() + 1;
    }

    private int vol;

    private int mode;

    @Override
    public void setMicVolume(float vol) {
        // A negative volume goes to type 0 as its magnitude; any other value goes to type 1 scaled
        // by 100, so 0.5 becomes 50.
        if (vol < 0) {
            KaraokeController.getInstance().setVolume(0,(int)-vol);
        } else {
            KaraokeController.getInstance().setVolume(1,(int)(vol * 100));
        }
    }

    @Override
    public void setReverbMode(int level) {
        Log.e("hyc-mode",level + "-----");
        mode = level;
        // Level 3 is sent as 30.
        KaraokeController.getInstance().setVolume(2,mode * 10);
    }

    @Override
    public void setMicrophoneChangeListener(MicrophoneChangeListener microphoneChangeListener) {

    }
}
