/*
 * Callback pair reporting when an item view becomes selected or deselected.
 */
package com.iflytek.aichang.tv.widget.cell;

import android.view.View;

public interface CellSelectionListener {
    void onSelected(View itemView);

    void onDeselected(View itemView);
}
