/*
 * Parses a play-mode name into a CycleMode; null or unknown names fall back to RepeatAll.
 */
package com.iflytek.aichang.tv.music;

public enum CycleMode {
    RepeatCurrent,
    RepeatAll,
    Order,
    Random;

    public static CycleMode toCycleMode(String modeStr) {
        CycleMode mode = RepeatAll;
        try {
            mode = valueOf(modeStr);
        } catch (Exception e) {
            mode = RepeatAll;
        }
        return mode;
    }
}
