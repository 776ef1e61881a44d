/*
 * Stores one cell's size and position. setSize records the width and height. setLayoutBounds then
 * keeps the unshifted position in left2 and top2 and writes the shifted rectangle into the
 * inherited left, top, right and bottom. Because right and bottom are derived from width and
 * height, setSize must run before setLayoutBounds. Equality and hashing depend only on index.
 */
package com.iflytek.aichang.tv.widget.cell;

import java.io.Serializable;

public final class CellItem extends CellBounds implements Serializable {

    /**
     * Bit 1 marks a setSize call and bit 2 marks a setLayoutBounds call.
     */
    private int layoutFlags = 0;

    int width, height;
    int left2, top2;

    @Attribute
    private boolean visible = true;
    final int index;

    public CellItem() {
        this.index = 0;
    }

    public CellItem(int index) {
        this.index = index;
    }

    protected final void setSize(int w, int h) {
        layoutFlags |= 1;
        width = w;
        height = h;
    }

    private int offsetX;
    private int offsetY;

    /**
     * Example: left 10, top 0, offsets 5 and 8, with width 100 and height 50, keeps left2 10 and
     * top2 0 and gives bounds 15,8 to 115,58.
     */
    protected final void setLayoutBounds(int left, int top, int offsetX, int offsetY) {
        layoutFlags |= 2;
        this.left2 = left;
        this.top2 = top;
        left += offsetX;
        top += offsetY;
        int right = left + width;
        int bottom = top + height;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public final String toString() {
        return index + ": " + super.toString();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        CellItem cell = (CellItem) o;

        if (index != cell.index)
            return false;

        return true;

    }

    @Override
    public final int hashCode() {
        return Long.valueOf(index).hashCode();
    }

}
