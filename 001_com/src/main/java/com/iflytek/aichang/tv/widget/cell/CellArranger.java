/*
 * Holds the shared state and abstract hooks for a cell-based RecyclerView layout. A subclass
 * builds a list of CellItem geometry for the item count and attaches views for the cells that
 * intersect the visible bounds. It also tracks a scroll offset and a focused cell. Each attached
 * view is stored in cellViews, so a cell can be mapped to its view and back. D-pad key codes pass
 * through findNextCell to the four direction hooks, and a CellSelectionListener, when set, can be
 * told about focus changes.
 */
package com.iflytek.aichang.tv.widget.cell;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import java.util.HashMap;
import java.util.List;

public abstract class CellArranger {
    /**
     * A single shared CellItem built with the no-argument constructor, so its index is 0 and it
     * compares equal to any other cell whose index is 0.
     */
    public static final CellItem EMPTY_CELL = new CellItem();

    /**
     * Plain holder of layout settings with package-access fields. The CellArranger constructor
     * reads cellWidth, cellHeight, edgeRatio, spacingX, spacingY, spacing and padding, and does
     * not read columnCount, rowCount, columnWidth, itemLayoutId or orientation.
     */
    public final static class ArrangerConfig {
        int cellWidth;//cell宽
        int cellHeight;//cell高
        int columnCount;
        int rowCount;
        int columnWidth;
        int padding;
        int spacing;
        int spacingY;//上下间距y
        int spacingX;//左右间距x
        float edgeRatio;//可滑动的边界空间比例
        /** The item layout measured when no cell size is given, and the list's orientation. */
        int itemLayoutId;
        int orientation;
    }

    /**
     * Reused cell that holds the viewport size at the padding offset; the layout pass rewrites it
     * in place instead of replacing it.
     */
    protected final CellItem boundsCell;
    protected List<CellItem> cells;

    protected int cellWidth, cellHeight;
    protected int spacing;
    /**
     * Length of the content along the scroll axis, computed by the subclass in layoutCells and
     * used to clamp scrolling.
     */
    protected int contentSize;
    protected float edgeRatio;
    /**
     * Taken from spacingX and spacingY in the config; the first cell's position is measured from
     * these.
     */
    protected final int originX, originY;
    protected int padding;
    /**
     * Pixels the content has been scrolled; attached children are laid out at their cell position
     * minus this value.
     */
    protected int scrollOffset;
    /**
     * focusIndex is set through setFocusCell and read by getFocusedCell, while focusedCell is the
     * field that findNextCell moves.
     */
    protected int focusIndex;
    protected CellItem focusedCell;

    /**
     * Maps each attached cell to its view. Keys compare by CellItem index, so a new CellItem with
     * the same index finds the same entry.
     */
    protected HashMap<CellItem, View> cellViews;

    public CellArranger(ArrangerConfig config) {
        cellWidth = config.cellWidth;
        cellHeight = config.cellHeight;
        edgeRatio = config.edgeRatio;
        originX = config.spacingX;
        originY = config.spacingY;
        spacing = config.spacing;
        padding = config.padding;
        cellViews = new HashMap<>();
        boundsCell = new CellItem();
    }

    public final void setCellWidth(int width) {
        this.cellWidth = width;
    }

    public final void setCellHeight(int height) {
        this.cellHeight = height;
    }

    public final View getView(CellItem cell) {
        return cellViews.get(cell);
    }


    public CellSelectionListener listener;

    public interface CellSelectionListener {

        void onFocusGained(View view);

        public void onFocusCleared();
    }


    /**
     * Moves the focus to the neighbouring cell for a D-pad key code.
     */
    public final CellItem findNextCell(int direction) {
        CellItem that = null;
        if (cells != null) {
            // With no focused cell yet, the first cell in the list becomes the starting point.
            if (focusedCell == null) {
                focusedCell = cells.get(0);
            }
            System.currentTimeMillis();
            switch (direction) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    that = findUpCell();
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    that = findDownCell();
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    that = findLeftCell();
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    that = findRightCell();
                    break;
                default:
                    break;
            }
            // A null result, from an unhandled key code or from a hook with no neighbour, leaves
            // focusedCell unchanged; a null cells list also returns null.
            if (that != null) {
                focusedCell = that;
            }

        }
        return that;
    }

    public final CellItem findCellByView(View view) {
        // Linear search comparing views by identity; it returns null for any view that was not
        // stored through attachCell.
        for (CellItem cell : cellViews.keySet()) {
            if (view == cellViews.get(cell)) {
                return cell;
            }
        }
        return null;
    }

    protected abstract CellItem findDownCell();

    protected abstract CellItem findUpCell();

    protected abstract CellItem findRightCell();

    protected abstract CellItem findLeftCell();

    abstract void ensureCellCount(int count);

    abstract void setFocusCell(CellItem cell);

    abstract void layoutCells(int itemCount, int width, int height, int paddingLeft, int paddingTop);

    abstract void fillVisible(final RecyclerView.Recycler recycler, RecyclerView.LayoutManager manager);

    protected abstract CellBounds getVisibleBounds();

    abstract void fillForward(RecyclerView.Recycler recycler, int start, RecyclerView.LayoutManager manager);

    abstract void fillBackward(RecyclerView.Recycler recycler, int position, RecyclerView.LayoutManager manager);

    protected abstract void attachCell(RecyclerView.LayoutManager manager, RecyclerView.Recycler recycler, CellItem cell, int position,
                                       boolean headView);

    public abstract boolean canScrollHorizontally();

    public abstract boolean canScrollVertically();

    public abstract int scrollVertically(int dy, RecyclerView.Recycler recycer, RecyclerView.State scorlling,
                                         RecyclerView.LayoutManager manager);

    protected abstract boolean recycleInvisible(RecyclerView.Recycler recycler, int dx, RecyclerView.LayoutManager manager);

    protected abstract void recycleAndFill(RecyclerView.Recycler recycler, RecyclerView.State scrolling, int dx, RecyclerView.LayoutManager
        manager);

    public final int getScrollOffset() {
        return scrollOffset;
    }

    public abstract int scrollBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State scrolling, RecyclerView.LayoutManager manager);

    public final int getFocusIndex() {
        return focusIndex;
    }

    public final CellItem getFocusedCell() {
        // Looks up the cell at focusIndex instead of returning the focusedCell field.
        return cells == null ? null : cells.get(focusIndex);
    }

    public abstract int computeCellOffset(CellItem cell);

    public abstract int computeFocusOffset(RecyclerView.LayoutManager manager);
}
