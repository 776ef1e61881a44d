/*
 * Loops two animations while the activity is in the foreground. One second after each resume,
 * message 0 starts the go animation with 4000 and shows the score animation. Ten seconds later,
 * message 1 hides the score, and three seconds after that message 0 repeats. onPause stops both
 * animations and drops the queued messages.
 */
package com.iflytek.aichang.tv.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.anim.GoAnimation;
import com.iflytek.aichang.tv.anim.ScoreAnimation;
import com.iflytek.utils.common.DelayHandle;

public class TestAnimationActivity extends BaseActivity {

    GoAnimation goAnimation;
    ScoreAnimation scoreAnimation;
    Handler handler;
    /**
     * Generation counter that is bumped on every resume and pause, so a delayed runnable can tell
     * whether it is stale.
     */
    int delayToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordinary_challenge);

        goAnimation = new GoAnimation(this);
        scoreAnimation =  new ScoreAnimation(this);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        goAnimation.start(4000);
                        scoreAnimation.show();
                        handler.sendEmptyMessageDelayed(1, 10000);
                        break;
                    case 1:
                        scoreAnimation.hide();
                        handler.sendEmptyMessageDelayed(0, 3000);
                        break;
                }
            }
        };
    }


    @Override
    protected void onResume() {
        super.onResume();

        final int token = ++delayToken;
        DelayHandle.delay(1000, new Runnable() {
            @Override
            public void run() {
                // A pause or a later resume has changed the token, so this one-second callback
                // must not restart the loop.
                if (token != delayToken) {
                    return;
                }
                handler.sendEmptyMessage(0);

            }
        });

    }

    @Override
    protected void onPause() {
        delayToken++;
        goAnimation.stop();
        scoreAnimation.cancel();
        // Removing both message codes breaks the 0 → 1 → 0 cycle until the next resume.
        handler.removeMessages(0);
        handler.removeMessages(1);
        super.onPause();
    }
}
