/*
 * Receives the adapter position of the row that has just gained focus.
 */
package com.iflytek.aichang.tv.adapter.common;

public interface PositionSelectionListener {
    void onPositionSelected(int position);
}
