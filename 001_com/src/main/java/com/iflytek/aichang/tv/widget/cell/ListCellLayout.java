/*
 * Lays out RecyclerView items as one vertically scrolling column, each cell below the previous one
 * with padding between them. layoutCells builds or trims the cell list, records the viewport and
 * computes contentSize for the fill and scroll methods. fillVisible attaches views for cells
 * overlapping the visible window near focusIndex; scrollVertically clamps scrollOffset, shifts the
 * children and calls recycleAndFill, which recycles children that left the window and attaches new
 * ones on the side the scroll moved toward. Only up and down moves have neighbours.
 */
package com.iflytek.aichang.tv.widget.cell;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

public final class ListCellLayout extends CellArranger {
    /**
     * Cell count seen by the previous fillVisible; a change triggers the focus callbacks again.
     */
    private int previousItemCount;
    private int viewportWidth;
    private int viewportHeight;
    /**
     * Cells that fit in one viewport height, counting a partly shown one.
     */
    private int pageItemCount;

    public ListCellLayout(ArrangerConfig config) {
        super(config);
    }

    /**
     * From index on, attaches each non-null cell until one lies outside the window; recycleAndFill
     * passes one past the last child's position, so the cells reached lie below the current
     * children.
     */
    @Override
    final void fillForward(RecyclerView.Recycler recycler, int index, RecyclerView.LayoutManager layoutManager) {
        int totalCount = cells.size();
        CellBounds visibleBounds = getVisibleBounds();
        for (int i = index; i < totalCount; i++) {
            CellItem item = cells.get(i);
            if (item == null) {
                continue;
            }
            if (!CellBounds.intersects(visibleBounds, item)) {
                break;
            }
            attachCell(layoutManager, recycler, item, i, false);
        }
    }

    /**
     * Walks upward, attaching with addFront set. It skips positions that layoutManager.findViewByPosition already
     * returns a view for and stops at the first cell outside the window.
     */
    @Override
    final void fillBackward(RecyclerView.Recycler recycler, int index, RecyclerView.LayoutManager layoutManager) {
        CellBounds bounds = getVisibleBounds();
        for (int i = index; i >= 0; i--) {
            CellItem item = cells.get(i);
            if (!CellBounds.intersects(bounds, item)) {
                break;
            }
            View cellView = layoutManager.findViewByPosition(i);
            if (cellView == null) {
                attachCell(layoutManager, recycler, item, i, true);
            }
        }
    }

    @Override
    final void setFocusCell(CellItem cell) {
        // A null cell leaves focusIndex as it was.
        if (cells != null && cell != null) {
            focusIndex = cell.index;
        }
    }

    @Override
    final void ensureCellCount(int itemCount) {
        if (cells == null) {
            cells = new ArrayList<>();
        }
        adjustCellCount(cells.size(), itemCount);
    }

    @Override
    final void layoutCells(int itemCount, int width, int height, int layoutWidth, int layoutHeight) {
        // cellHeight is not adjusted here, so new cells are sized with cellHeight as it stands.
        this.ensureCellCount(itemCount);
        this.viewportHeight = height;
        this.viewportWidth = width;
        // Example: height 1080 and cellHeight 150 give ceil(7.2) = 8.
        this.pageItemCount = (int) Math.ceil(1.0f * height / cellHeight);
        this.boundsCell.setSize(width, height);
        boundsCell.setLayoutBounds(0, 0, layoutWidth, layoutHeight);

        // Content height is every cell, an edge margin above and below, and padding between
        // neighbours. Example: 20 cells of height 150, edgeRatio 1, padding 10 give 3000 + 300 +
        // 190 = 3490.
        this.contentSize = (int) (cellHeight * itemCount + 2 * edgeRatio * cellHeight);
        this.contentSize += (itemCount - 1) * padding;
    }

    @Override
    final void fillVisible(RecyclerView.Recycler recycler, RecyclerView.LayoutManager layoutManager) {
        if (cells != null) {
            CellBounds visibleBounds = getVisibleBounds();
            int totalCount = cells.size();
            // Read before overwriting so the callbacks below fire once per change in item count.
            boolean isChanged = totalCount != previousItemCount;
            previousItemCount = totalCount;
            int startIndex = 0;
            // The scan begins one page above the focus: focusIndex 20 with pageItemCount 8 starts
            // at 12 and can stop at the first non-visible cell past 28.
            if (focusIndex != 0) {
                startIndex = focusIndex - pageItemCount;
                startIndex = startIndex < 0 ? 0 : startIndex;
            }
            for (int i = startIndex; i < totalCount; i++) {
                CellItem item = cells.get(i);
                if (CellBounds.intersects(visibleBounds, item)) {
                    attachCell(layoutManager, recycler, item, i, false);
                } else if (i > focusIndex + pageItemCount) {
                    //没有必要再遍历了
                    break;
                }
            }

            // After the item count changes, the focused view is reported as cleared then gained,
            // only when a view is attached at focusIndex.
            if (listener != null && isChanged && focusIndex != 0) {
                View ownerView = layoutManager.findViewByPosition(focusIndex);
                if (ownerView == null) {
                    return;
                }
                listener.onFocusCleared();
                listener.onFocusGained(ownerView);
            }
        }
    }

    /**
     * Appends because createCell reads the previous cell; trimming from the end keeps each
     * surviving cell at the list position equal to its index.
     */
    private void adjustCellCount(int existNum, int itemCount) {
        //create cells
        if (existNum == 0) {
            for (int i = 0; i < itemCount; i++) {
                createCell(i);
            }
        } else if (existNum < itemCount) {
            //数量多了
            for (int i = existNum; i < itemCount; i++) {
                createCell(i);
            }
        } else {
            //数量少了
            for (int i = existNum - 1; i >= itemCount; i--) {
                cells.remove(i);
            }
        }
    }

    /**
     * Cell 0 starts at the origin plus one edge margin; each later cell goes below the previous
     * one plus padding. Example: originY 0, edgeRatio 1, cellHeight 150, padding 10 put cell 0 at
     * 150 and cell 1 at 310.
     */
    private void createCell(int index) {
        CellItem lastCell;
        if (index == 0) {
            lastCell = new CellItem();
            lastCell.setSize(0, 0);
            int startX = originX + (int) (edgeRatio * cellWidth);
            int startY = originY + (int) (edgeRatio * cellHeight);
            lastCell.setLayoutBounds(startX, startY, 0, 0);
        } else {
            lastCell = cells.get(index - 1);
        }
        CellItem cell = new CellItem(index);
        cell.setSize(cellWidth, cellHeight);
        int spacingVert = index == 0 ? 0 : padding;
        cell.setLayoutBounds(lastCell.left2, lastCell.top2 + lastCell.height + spacingVert, 0, 0);
        cells.add(cell);
    }

    @Override
    protected final CellItem findDownCell() {
        CellItem cell = null;
        // Null when the focus is on the last cell.
        if (cells != null && focusIndex < cells.size() - 1) {
            int index = focusIndex + 1;
            cell = cells.get(index);
        }
        return cell;
    }

    @Override
    protected final CellItem findUpCell() {
        CellItem cell = null;
        // Null when the focus is on the first cell.
        if (cells != null && focusIndex != 0) {
            int index = focusIndex - 1;
            cell = cells.get(index);
        }
        return cell;
    }

    /**
     * A single column has no side neighbours, so both horizontal lookups return null.
     */
    @Override
    protected final CellItem findRightCell() {
        return null;
    }

    @Override
    protected final CellItem findLeftCell() {
        return null;
    }

    @Override
    protected final CellBounds getVisibleBounds() {
        // Window in content coordinates: from scrollOffset, widened upward by originY, to
        // scrollOffset + viewportHeight, over the full viewport width.
        return new CellBounds(0, scrollOffset - originY,
                viewportWidth, scrollOffset + viewportHeight);
    }

    @Override
    protected final void attachCell(RecyclerView.LayoutManager layoutManager, RecyclerView.Recycler recycler, CellItem cell, int position, boolean addFront) {
        // Binds a view for position, measures it exactly to the cell size minus decoration insets,
        // and lays it out at the cell's content y shifted up by scrollOffset.
        final View cellView = recycler.getViewForPosition(position);
        //该处布局添加到RecyclerView中去，便于统一管理
        Rect insets = new Rect();
        layoutManager.calculateItemDecorationsForChild(cellView, insets);
        cellView.measure(View.MeasureSpec.makeMeasureSpec(cell.width - insets.left - insets.right, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(cell.height - insets.top - insets.bottom, View.MeasureSpec.EXACTLY));
        // Backward fill inserts at child index 0 so the children stay ordered by position.
        if (addFront) {
            layoutManager.addView(cellView, 0);
        } else {
            layoutManager.addView(cellView);
        }
        //layout the cell
        layoutManager.layoutDecorated(cellView, cell.left2, cell.top2 - scrollOffset, cell.left2 + cell.width, cell.top2 + cell.height - scrollOffset);
        // The entry is dropped by recycleInvisible when the view is recycled.
        this.cellViews.put(cell, cellView);
    }

    @Override
    public final boolean canScrollVertically() {
        return true;
    }

    @Override
    public final boolean canScrollHorizontally() {
        return false;
    }

    @Override
    protected final boolean recycleInvisible(RecyclerView.Recycler recycler, int offset, RecyclerView.LayoutManager layoutManager) {
        // Collects the child indexes whose cells lie outside the window, checking every child;
        // offset only decides whether they are collected ascending or descending.
        int childCount = layoutManager.getChildCount();
        CellBounds bounds = getVisibleBounds();
        ArrayList<Integer> toRemovedPosition = new ArrayList<>();
        if (offset >= 0) {
            //回收invisible的最上方的，来自上边的回收
            for (int i = 0; i < childCount; i++) {
                View childView = layoutManager.getChildAt(i);
                int cellIndex = layoutManager.getPosition(childView);
                CellItem cell = cells.get(cellIndex);
                if (!CellBounds.intersects(bounds, cell)) {
                    cellViews.remove(cell);
                    toRemovedPosition.add(i);
                }
            }
        } else {
            //回收invisible的最下方的，来自下边的回收
            for (int i = childCount - 1; i >= 0; i--) {
                View childView = layoutManager.getChildAt(i);
                int cellIndex = layoutManager.getPosition(childView);
                CellItem cell = cells.get(cellIndex);
                if (!CellBounds.intersects(bounds, cell)) {
                    toRemovedPosition.add(i);
                    cellViews.remove(cell);
                }
            }
        }
        int toRemove = toRemovedPosition.size();
        boolean hasRemoved = toRemove > 0;
        if (hasRemoved) {
            recycleCells(recycler, offset, toRemovedPosition, layoutManager);
        }
        return hasRemoved;
    }

    /**
     * Both branches remove the highest child index first, since each removal shifts the indexes of
     * later children.
     */
    private static void recycleCells(RecyclerView.Recycler recycler, int offset, ArrayList<Integer> toRemovedPosition, RecyclerView.LayoutManager layoutManager) {
        int size = toRemovedPosition.size();
        if (offset < 0) {
            //直接从前面删除
            for (int i = 0; i < size; i++) {
                layoutManager.removeAndRecycleViewAt(toRemovedPosition.get(i).intValue(), recycler);
            }
        } else {
            //从后面向前删除
            for (int i = size - 1; i >= 0; i--) {
                layoutManager.removeAndRecycleViewAt(toRemovedPosition.get(i).intValue(), recycler);
            }
        }
    }

    @Override
    protected final void recycleAndFill(RecyclerView.Recycler recycler, RecyclerView.State state, int delta, RecyclerView.LayoutManager layoutManager) {
        // Nothing is recycled or filled while state.isPreLayout() is set.
        if (state.isPreLayout()) {
            return;
        }

        // Recycling first leaves only overlapping children, so the last or first child read below
        // marks the edge to fill from.
        recycleInvisible(recycler, delta, layoutManager);
        if (delta >= 0) {
            int lastVisibleIndex = layoutManager.getChildCount();
            if (lastVisibleIndex > 0) {
                View lastView = layoutManager.getChildAt(lastVisibleIndex - 1);
                lastVisibleIndex = layoutManager.getPosition(lastView);
            }
            lastVisibleIndex++;

            fillForward(recycler, lastVisibleIndex, layoutManager);
        } else {
            // Starts just before the first child's position.
            int firstVisibleIndex = getFirstVisiblePosition(layoutManager) - 1;
            fillBackward(recycler, firstVisibleIndex, layoutManager);
        }
    }

    /**
     * Returns -1 with no children, which makes the backward start -2 so nothing is filled.
     */
    private static int getFirstVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        View firstView = layoutManager.getChildAt(0);
        return firstView == null ? -1 : layoutManager.getPosition(firstView);
    }

    @Override
    public final int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state, RecyclerView.LayoutManager layoutManager) {
        return layoutManager.scrollHorizontallyBy(delta, recycler, state);
    }

    @Override
    public final int scrollVertically(int delta, RecyclerView.Recycler recycler, RecyclerView.State state, RecyclerView.LayoutManager layoutManager) {
        // Clamps so scrollOffset stays between 0 and contentSize - viewportHeight, at least 0, and
        // returns the amount consumed. Example: contentSize 3490, viewport 1080, offset 200 and
        // delta 3000 consume 2210; the original delta still decides the recycle direction.
        int newDelta = delta;
        int maxScrollOffset = Math.max(0, this.contentSize - viewportHeight);
        if (scrollOffset + newDelta < 0) {
            if (Math.abs(newDelta) > scrollOffset) {
                newDelta = -scrollOffset;
            } else {
                newDelta -= scrollOffset;
            }
        } else if (scrollOffset + delta > maxScrollOffset) {
            newDelta = maxScrollOffset - this.scrollOffset;
        }
        this.scrollOffset += newDelta;

        // Children move opposite to the scroll; recycle and fill run only if the offset really
        // changed.
        layoutManager.offsetChildrenVertical(-newDelta);
        if (newDelta != 0) {
            recycleAndFill(recycler, state, delta, layoutManager);
        }
        return newDelta;
    }

    @Override
    public final int computeCellOffset(CellItem cell) {
        CellBounds bounds = getVisibleBounds();
        // Positive when the cell's center lies below the window's center.
        return cell.getCenterY() - bounds.getCenterY();
    }

    @Override
    public final int computeFocusOffset(RecyclerView.LayoutManager layoutManager) {
        // Positions between the first attached child and the focus; with no children the result is
        // focusIndex + 1.
        int firstIndex = getFirstVisiblePosition(layoutManager);
        return focusIndex - firstIndex;
    }
}
