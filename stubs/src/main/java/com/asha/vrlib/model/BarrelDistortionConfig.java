/*
 * Stand-in for the MD360Player4Android VR library's com.asha.vrlib.model.BarrelDistortionConfig
 * (outside library, JitPack only, not served here): the lens-correction settings of the glasses
 * (side-by-side) display mode.
 */
package com.asha.vrlib.model;

public class BarrelDistortionConfig {
    private boolean defaultEnabled;
    private float scale = 1f;

    public BarrelDistortionConfig setDefaultEnabled(boolean defaultEnabled) {
        this.defaultEnabled = defaultEnabled;
        return this;
    }

    public boolean isDefaultEnabled() {
        return defaultEnabled;
    }

    /** Size of each eye's picture in glasses mode, 1 = the whole half of the view. */
    public BarrelDistortionConfig setScale(float scale) {
        this.scale = scale;
        return this;
    }

    public float getScale() {
        return scale;
    }
}
