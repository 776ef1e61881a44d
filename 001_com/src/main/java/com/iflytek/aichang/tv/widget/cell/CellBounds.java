/*
 * Holds an integer rectangle by its four edges, with value equality over all of them, center
 * points, and the overlap test the grid and list layouts use to pick the cells inside the visible
 * window.
 */
package com.iflytek.aichang.tv.widget.cell;

class CellBounds {
    int left;
    int top;
    int right;
    int bottom;

    CellBounds() {
    }

    CellBounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CellBounds that = (CellBounds) o;

        return left == that.left
                && top == that.top
                && right == that.right
                && bottom == that.bottom;
    }

    @Override
    public int hashCode() {
        int result = left;
        result = 31 * result + top;
        result = 31 * result + right;
        result = 31 * result + bottom;
        return result;
    }

    @Override
    public String toString() {
        return new StringBuilder(32).append("[").append(left).append(", ").append(top)
                .append(", ").append(right).append(", ").append(bottom).append("]").toString();
    }

    public final int getCenterX() {
        // The arithmetic shift halves the sum rounding toward negative infinity: (3 + 8) >> 1 is 5
        // and (-3 + 0) >> 1 is -2.
        return (left + right) >> 1;
    }

    public final int getCenterY() {
        return (top + bottom) >> 1;
    }

    /**
     * 判断有没有交集
     */
    static boolean intersects(CellBounds rect1, CellBounds rect2) {
        // Comparisons are strict, so rectangles that only share an edge, such as [0, 0, 10, 10]
        // and [10, 0, 20, 10], do not intersect.
        return (rect1.left < rect2.right) && (rect2.left < rect1.right)
                && (rect1.top < rect2.bottom) && (rect2.top < rect1.bottom);
    }
}
