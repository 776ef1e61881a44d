/*
 * Runs its children at the same time and reports finished once every child has reported finished.
 * activeActions holds the children still running, and reset refills it from animations. reset must
 * therefore be called before each start, or an already empty list makes onStart report finished at
 * once.
 */
package com.iflytek.aichang.tv.anim;

import com.iflytek.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 并行的动画队列，里面的动画会同时开始进行，当动画全部结束之后，认为完成了
 *
 */
public final class ParallelAnimationSet extends BaseAnimationAction implements AnimationAction.AnimationActionListener {
    List<AnimationAction> animations = new ArrayList<AnimationAction>();


    List<AnimationAction> activeActions = new ArrayList<AnimationAction>();

    public void addAnimation(AnimationAction action) {
        animations.add(action);
        activeActions.add(action);
        action.setListener(this);
    }

    public String getName() {
        return "ParallelAnimationSet";
    }


    public void onStart() {
        checkDone();
        for (AnimationAction animation : animations) {
            animation.start();
            animation.setListener(this);
        }
    }

    @Override
    public void cancel() {
        // Iterates over a copy because a cancelled child may report finished immediately, and
        // onFinished then removes it from activeActions.
        for (AnimationAction activeAction : new ArrayList<AnimationAction>(activeActions)) {
            Logger.getLogger(this).log(activeAction.getName() + " cancel");
            activeAction.cancel();
        }
    }

    @Override
    public void reset() {
        activeActions.clear();
        for (AnimationAction animation : animations) {
            animation.reset();
            activeActions.add(animation);
        }
    }


    @Override
    public void onFinished(AnimationAction action) {
        // remove returns false for a child already counted, so a second report from that child
        // cannot end the set early.
        if (activeActions.remove(action)) {
            checkDone();
        }
    }

    private void checkDone() {
        if (activeActions.size() == 0) {
            finish(System.currentTimeMillis());
            if (listener != null) {
                listener.onFinished(this);
            }
        }
    }
}
