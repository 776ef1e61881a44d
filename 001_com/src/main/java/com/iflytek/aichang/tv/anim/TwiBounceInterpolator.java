/*
 * Maps animation progress to an eased value that rises to 1 and then dips once before settling.
 */
package com.iflytek.aichang.tv.anim;

import android.animation.TimeInterpolator;

public class TwiBounceInterpolator implements TimeInterpolator {

    private final static float overshoot = 1.70158f;

    @Override
    public float getInterpolation(float input) {
        float result;
        if (input <= 0.5f) {
            result = 4.0f * input * input;
        } else {
            // At input 0.5 both branches give 1.0; the second dips to 0.6 at 0.75 and returns to
            // 1.0 at input 1.
            float distance = 0.75f - input;
            result = 0.6f + distance * distance * 6.4f;
        }
        return result;
    }
}
