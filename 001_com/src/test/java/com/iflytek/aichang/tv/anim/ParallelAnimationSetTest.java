package com.iflytek.aichang.tv.anim;

import static org.junit.Assert.assertEquals;

import com.iflytek.aichang.tv.AppTest;

import org.junit.Test;

/** The score's parallel animations (ScoreAnimation's repeat set of three): hiding the score cancels them. */
public class ParallelAnimationSetTest extends AppTest {
    /** A running animator: cancelled, it reports its end twice, on cancel and on end. */
    private static final class Running extends BaseAnimationAction {
        @Override
        void onStart() {
        }

        @Override
        public void reset() {
        }

        @Override
        public void cancel() {
            listener.onFinished(this);
            listener.onFinished(this);
        }

        @Override
        public String getName() {
            return "running";
        }
    }

    @Test
    public void aCancelEndsTheSetOnce() {
        ParallelAnimationSet set = new ParallelAnimationSet();
        for (int i = 0; i < 3; i++) {
            set.addAnimation(new Running());
        }
        final int[] ends = {0};
        set.setListener(new AnimationAction.AnimationActionListener() {
            @Override
            public void onFinished(AnimationAction action) {
                ends[0]++;
            }
        });
        set.start();
        set.cancel();
        assertEquals(1, ends[0]);
    }
}
