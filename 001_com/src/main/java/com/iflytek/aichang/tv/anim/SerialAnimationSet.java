/*
 * Plays its children one after another. Each child reports finished to this set, which starts the
 * next one through the shared iterator; after the last child, the set reports its own finish. An
 * empty set finishes as soon as it starts.
 */
package com.iflytek.aichang.tv.anim;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * 串行动画队列
 *
 */
public final class SerialAnimationSet extends BaseAnimationAction implements AnimationAction.AnimationActionListener {
    List<AnimationAction> animations = new ArrayList<AnimationAction>();
    ListIterator<AnimationAction> iterator;
    /**
     * While this is true, a finished child does not start the next one;
     * AnimationControlImpl.resume restarts the chain by calling playNext.
     */
    boolean suspended = false;

    public void addAnimation(AnimationAction action) {
        animations.add(action);
        action.setListener(this);
    }

    @Override
    public String getName() {
        return "SerialAnimationSet";
    }

    @Override
    public void onStart() {
        iterator = animations.listIterator();
        playNext();
    }

    @Override
    public void cancel() {
        // Cancels every child, including ones already finished or not yet started.
        for (AnimationAction animation : animations) {
            animation.cancel();
        }
    }

    @Override
    public void reset() {
        for (AnimationAction animation : animations) {
            animation.reset();
        }
        this.iterator = this.animations.listIterator();
    }

    @Override
    public void onFinished(AnimationAction action) {
        if (!suspended) {
            playNext();
        }
    }

    final void playNext() {
        if (iterator.hasNext()) {
            AnimationAction next = iterator.next();
            next.start();
        } else {
            finish(System.currentTimeMillis());
            if (listener != null) {
                listener.onFinished(this);
            }
        }
    }
}
