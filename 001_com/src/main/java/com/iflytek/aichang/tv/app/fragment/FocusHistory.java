/*
 * Holds a saved focus position: an index that is -1 when unset, and an offset.
 */
package com.iflytek.aichang.tv.app.fragment;

public class FocusHistory {
    public int index = -1;
    public int offset = 0;
}
