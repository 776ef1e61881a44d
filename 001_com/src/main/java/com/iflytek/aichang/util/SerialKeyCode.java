/*
 * Matches incoming key codes against a sequence built with addKey and calls the trigger when the
 * whole sequence arrives in a row.
 */
package com.iflytek.aichang.util;

import java.util.ArrayList;

/**
 * 接受连续按键，判断是否满足需要的连续按键序列
 */

public class SerialKeyCode {

    int index = 0;
    ArrayList<Integer> destKeySerial = new ArrayList<>();
    SerialKeyTrigger trigger;

    public SerialKeyCode(SerialKeyTrigger serialKeyTrigger) {
        this.trigger = serialKeyTrigger;
    }

    public void onKey(int keyCode) {
        if (destKeySerial.size() == 0) {
            return;  // 由于没有设置序列，直接返回
        }
        // index counts consecutive matched keys, and any mismatch restarts matching from the first
        // key.
        if (destKeySerial.get(index) == keyCode) {
            index++;
        } else {
            index = 0;
        }
        // After a full match the index resets so the same sequence can fire again.
        if (index == destKeySerial.size()) {
            if (trigger != null) {
                trigger.touchOn();
            }
            index = 0;
        }
    }

    public SerialKeyCode addKey(int keyCode) {
        destKeySerial.add(keyCode);
        return this;
    }

    /**
     * 产生能触发事件触发器
     */
    public interface SerialKeyTrigger {
        void touchOn();
    }
}
