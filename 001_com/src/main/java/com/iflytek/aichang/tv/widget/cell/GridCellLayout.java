/*
 * Lays out RecyclerView items as a horizontally scrolling grid: each run of columnCount items is
 * stacked top to bottom in one column, and the next run starts a new column to its right.
 * layoutCells sets the viewport size, may shrink cellHeight so a column fits, builds or trims the
 * cell list and computes contentSize, all of which the fill and scroll methods read. fillVisible
 * attaches views for cells overlapping the visible window near focusIndex. scrollBy clamps
 * scrollOffset, shifts the children and calls recycleAndFill, which recycles children that left
 * the window and attaches new ones on the side the scroll moved toward.
 */
package com.iflytek.aichang.tv.widget.cell;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

public final class GridCellLayout extends CellArranger {
    /**
     * Cell count seen by the previous fillVisible call; a difference makes it notify the focus
     * listener again.
     */
    private int previousItemCount;
    private int viewportWidth;
    private int viewportHeight;
    /**
     * Cells in one screen's worth of columns; fillVisible starts its scan this many cells before
     * the focus and may stop once past this many after it.
     */
    private int pageItemCount;
    private int columnCount;
    /**
     * Seed cell placed at the origin plus the edge margin when cell 0 is created; its top is the
     * top of every column.
     */
    private CellItem lastCell;

    public GridCellLayout(ArrangerConfig config, int columnCount) {
        super(config);
        this.columnCount = columnCount;
    }

    /**
     * Cells are stored in column order, so the first non-null cell outside the visible bounds ends
     * the run. An index is attached only when layoutManager.findViewByPosition returns null for it.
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
            View cellView = layoutManager.findViewByPosition(i);
            if (cellView == null) {
                attachCell(layoutManager, recycler, item, i, false);
            }
        }
    }

    /**
     * Walks toward lower indexes and attaches with addFront set. It stops at the first cell
     * outside the visible bounds and skips indexes that layoutManager.findViewByPosition already returns a view
     * for.
     */
    @Override
    final void fillBackward(RecyclerView.Recycler recycler, int index, RecyclerView.LayoutManager layoutManager) {
        CellBounds visibleBounds = getVisibleBounds();
        for (int i = index; i >= 0; i--) {
            CellItem item = cells.get(i);
            if (!CellBounds.intersects(visibleBounds, item)) {
                break;
            }
            View cellView = layoutManager.findViewByPosition(i);
            if (cellView == null) {
                attachCell(layoutManager, recycler, item, i, true);
            }
        }
    }

    /**
     * Only records the index; views are untouched and a null cell leaves focusIndex as it was.
     */
    @Override
    final void setFocusCell(CellItem cell) {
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
        this.viewportHeight = height;
        this.viewportWidth = width;
        // Vertical gaps inside one column: columnCount cells have columnCount - 1 gaps between
        // them.
        int paddingSpace = (columnCount - 1) * padding;
        // A column needs its cells, the gaps and an edge margin above and below. Example:
        // viewportHeight 600, columnCount 3, padding 20, edgeRatio 1, cellHeight 200 need 1040, so
        // cellHeight becomes (600 - 40) / 5 = 112.
        if (cellHeight * columnCount + paddingSpace + 2 * edgeRatio * cellHeight > viewportHeight) {
            //说明不适合，需要重排
            cellHeight = (int) ((viewportHeight - paddingSpace) / (columnCount + 2 * edgeRatio));
            Log.e("CellRecyclerView", "reset the item height, please recheck the item height");
        }

        // Counts a partly shown column too: width 1920 and cellWidth 300 give ceil(6.4) = 7
        // columns, so pageItemCount is 21 when columnCount is 3.
        int numberOnScreen = (int) Math.ceil(1.0f * viewportWidth / cellWidth);
        pageItemCount = numberOnScreen * columnCount;
        // Runs after cellHeight is settled, because createCell sizes new cells from it; cells that
        // already exist keep their earlier size.
        ensureCellCount(itemCount);
        boundsCell.setSize(width, height);
        boundsCell.setLayoutBounds(0, 0, layoutWidth, layoutHeight);

        // Content width is the column count times cellWidth, an edge margin on each side and
        // spacing between columns. Example: 10 items, columnCount 3, cellWidth 300, edgeRatio 1,
        // spacing 20 give 4 columns and 1200 + 600 + 60 = 1860.
        int count = (int) Math.ceil(1.0f * itemCount / columnCount);
        float sizeWithPadding = count * cellWidth + 2 * edgeRatio * cellWidth;
        int spaceNumber = count - 1;
        this.contentSize = (int) (sizeWithPadding + spaceNumber * spacing);
    }

    @Override
    final void fillVisible(RecyclerView.Recycler recycler, RecyclerView.LayoutManager layoutManager) {
        if (cells != null) {
            CellBounds visibleBounds = getVisibleBounds();
            int totalCount = cells.size();
            // Compared before the field is overwritten so the focus callbacks below fire once per
            // change in item count.
            boolean isChanged = totalCount != previousItemCount;
            previousItemCount = totalCount;
            int startIndex = 0;
            // With focus away from 0 the scan begins one page before it: focusIndex 30 and
            // pageItemCount 21 start at 9 and can stop at the first non-visible cell past index
            // 51.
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

            // After the item count changes, the focused view is reported again as cleared then
            // gained, but only if a view is attached at focusIndex.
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
     * Appends at the end because createCell positions each new cell from cells.get(index - 1);
     * trimming removes from the end so surviving cells keep index equal to list position.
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
     * Places a cell below the previous one, or at the top of a new column when index is a multiple
     * of columnCount. Example: seed at x 20, cellWidth 100, spacing 10, columnCount 3: cells 0 to
     * 2 share x 20 and cell 3 starts at 20 + 100 + 10 = 130, at the seed's top.
     */
    private void createCell(int index) {
        CellItem lastCell;
        if (index == 0) {
            this.lastCell = new CellItem();
            this.lastCell.setSize(0, 0);
            int startX = originX + (int) (edgeRatio * cellWidth);
            int startY = originY + (int) (edgeRatio * cellHeight);
            this.lastCell.setLayoutBounds(startX, startY, 0, 0);
            lastCell = this.lastCell;
        } else {
            lastCell = cells.get(index - 1);
        }
        CellItem cell = new CellItem(index);
        cell.setSize(cellWidth, cellHeight);
        int spacingHori = index == 0 ? 0 : spacing;
        if (index % columnCount == 0) {
            cell.setLayoutBounds(lastCell.left2 + lastCell.width + spacingHori, this.lastCell.top2, 0, 0);
        } else {
            cell.setLayoutBounds(lastCell.left2, lastCell.top2 + lastCell.height + padding, 0, 0);
        }
        cells.add(cell);
    }

    @Override
    protected final CellItem findDownCell() {
        CellItem cell = null;
        // Down stays inside the column: with columnCount 3, focus 2 or 5 is a bottom cell and gets
        // null.
        if (cells != null && (focusIndex + 1) % columnCount != 0 && focusIndex + 1 < cells.size()) {
            cell = cells.get(focusIndex + 1);
        }
        return cell;
    }

    @Override
    protected final CellItem findUpCell() {
        CellItem cell = null;
        // Null for the top cell of a column, where focusIndex is a multiple of columnCount.
        if (cells != null && focusIndex % columnCount != 0) {
            cell = cells.get(focusIndex - 1);
        }
        return cell;
    }

    @Override
    protected final CellItem findRightCell() {
        CellItem cell = null;
        if (cells != null) {
            int totalCount = cells.size();
            // lastLine - 1 is the index of the first cell in the last column. Example: 11 cells
            // and columnCount 3 give lastLine 10, so focus 0 to 8 may move right; from 8 the
            // target 11 is out of range and the last cell, 10, is chosen.
            int lastLine = totalCount - (totalCount - 1) % columnCount;
            if (focusIndex < lastLine - 1) {
                //不是最后一列
                if (focusIndex + columnCount >= totalCount - 1) {
                    cell = cells.get(totalCount - 1);
                } else {
                    cell = cells.get(focusIndex + columnCount);
                }
            }
        }
        return cell;
    }

    @Override
    protected final CellItem findLeftCell() {
        CellItem cell = null;
        if (cells != null && focusIndex >= columnCount && cells.size() > columnCount) {
            cell = cells.get(focusIndex - columnCount);
        }
        return cell;
    }

    @Override
    protected final CellBounds getVisibleBounds() {
        // Window in content coordinates: from scrollOffset, widened left by originX, to
        // scrollOffset + viewportWidth, over the full viewport height.
        return new CellBounds(scrollOffset - originX, 0,
                scrollOffset + viewportWidth, viewportHeight);
    }

    @Override
    protected final void attachCell(RecyclerView.LayoutManager layoutManager, RecyclerView.Recycler recycler, CellItem cell,
                                    int position, boolean addFront) {
        // Takes a view bound to position from the recycler and measures it exactly to the cell
        // size minus its item decoration insets.
        View cellView = recycler.getViewForPosition(position);

        //该处布局添加到RecyclerView中去，便于统一管理
        Rect insets = new Rect();
        layoutManager.calculateItemDecorationsForChild(cellView, insets);
        cellView.measure(View.MeasureSpec.makeMeasureSpec(cell.width - insets.left - insets.right, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(cell.height - insets.top - insets.bottom, View.MeasureSpec.EXACTLY));
        // Inserting at child index 0 during backward fill keeps children ordered by position,
        // which recycleAndFill relies on when it reads the first and last child.
        if (addFront) {
            layoutManager.addView(cellView, 0);
        } else {
            layoutManager.addView(cellView);
        }
        //layout the cell
        layoutManager.layoutDecorated(cellView, cell.left2 - scrollOffset, cell.top2, cell.left2 + cell.width - scrollOffset,
                cell.top2 + cell.height);
        // The layout above shifts the cell's content x by scrollOffset into screen coordinates;
        // this entry lives until recycleInvisible drops it with the view.
        this.cellViews.put(cell, cellView);
    }

    @Override
    public final boolean canScrollVertically() {
        return false;
    }

    @Override
    public final boolean canScrollHorizontally() {
        return true;
    }

    @Override
    protected final boolean recycleInvisible(RecyclerView.Recycler recycler, int offset, RecyclerView.LayoutManager layoutManager) {
        // Checks every child against the visible window and collects the child indexes whose cells
        // fall outside it; offset only sets the collection order, ascending for zero or forward
        // scrolls and descending for backward ones.
        int childCount = layoutManager.getChildCount();
        CellBounds bounds = getVisibleBounds();
        ArrayList<Integer> toRemovedPosition = new ArrayList<>();
        if (offset >= 0) {
            //回收invisible的最左侧的，来自左边的回收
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
            //回收invisible的最右侧的，来自右边的回收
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
     * Both branches remove the highest child index first, since removing a child shifts the
     * indexes of those after it: the ascending list is read from its end, the descending one from
     * its start.
     */
    private static void recycleCells(RecyclerView.Recycler recycler, int offset, ArrayList<Integer> removed, RecyclerView.LayoutManager layoutManager) {
        int size = removed.size();
        if (offset < 0) {
            //直接从前面删除
            for (int i = 0; i < size; i++) {
                layoutManager.removeAndRecycleViewAt(removed.get(i).intValue(), recycler);
            }
        } else {
            //从后面向前删除
            for (int i = size - 1; i >= 0; i--) {
                layoutManager.removeAndRecycleViewAt(removed.get(i).intValue(), recycler);
            }
        }
    }

    @Override
    protected final void recycleAndFill(RecyclerView.Recycler recycler, RecyclerView.State state, int delta, RecyclerView.LayoutManager layoutManager) {
        // Nothing is recycled or filled while state.isPreLayout() is set.
        if (state.isPreLayout()) {
            return;
        }
        // Recycling first leaves only children that still overlap the window, so the last or first
        // child read below marks the edge to fill from.
        recycleInvisible(recycler, delta, layoutManager);
        if (delta >= 0) {
            int lastVisibleIndex = layoutManager.getChildCount();
            if (lastVisibleIndex > 0) {
                View lastView = layoutManager.getChildAt(lastVisibleIndex - 1);
                lastVisibleIndex = layoutManager.getPosition(lastView);
            }
            lastVisibleIndex++;

            Log.e("cell-debug", "findLastViewLayoutPosition+++" + lastVisibleIndex);
            fillForward(recycler, lastVisibleIndex, layoutManager);
        } else {
            // Backward fill starts just before the first child's position.
            int firstVisibleIndex = getFirstVisiblePosition(layoutManager) - 1;
            Log.e("cell-debug", "findFirstVisibleItemPosition+++" + firstVisibleIndex);
            fillBackward(recycler, firstVisibleIndex, layoutManager);
        }
    }

    /**
     * Returns -1 when there are no children, so the backward fill start becomes -2 and its loop
     * does not run.
     */
    private static int getFirstVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        View firstView = layoutManager.getChildAt(0);
        return firstView == null ? -1 : layoutManager.getPosition(firstView);
    }

    @Override
    public final int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state, RecyclerView.LayoutManager layoutManager) {
        // Clamps the scroll so scrollOffset stays between 0 and contentSize - viewportWidth (at least 0), and
        // returns the amount consumed. Example: offset 100 and delta -150 consume -100. The
        // original delta still sets the recycle direction.
        int newDelta = delta;
        //边界判断
        int maxScrollOffset = Math.max(0, this.contentSize - viewportWidth);
        if (scrollOffset + newDelta < 0) {
            if (Math.abs(newDelta) > scrollOffset) {
                newDelta = -scrollOffset;
            } else {
                newDelta -= scrollOffset;
            }
        } else if (scrollOffset + delta > maxScrollOffset) {
            newDelta = maxScrollOffset - this.scrollOffset;
        }
        // Children move opposite to the scroll so their screen position matches the new
        // scrollOffset; recycle and fill run only if the offset really changed.
        this.scrollOffset += newDelta;
        layoutManager.offsetChildrenHorizontal(-newDelta);

        if (newDelta != 0) {
            recycleAndFill(recycler, state, delta, layoutManager);
        }
        return newDelta;
    }

    @Override
    public final int scrollVertically(int delta, RecyclerView.Recycler recycler, RecyclerView.State state, RecyclerView.LayoutManager layoutManager) {
        return layoutManager.scrollVerticallyBy(delta, recycler, state);
    }

    @Override
    public final int computeCellOffset(CellItem cell) {
        CellBounds bounds = getVisibleBounds();
        // Positive when the cell's center lies right of the window's center. Example: cell center
        // 1100 and window center 960 give 140.
        return cell.getCenterX() - bounds.getCenterX();
    }

    @Override
    public final int computeFocusOffset(RecyclerView.LayoutManager layoutManager) {
        // Distance in positions from the first attached child to the focus; with no children the
        // first position is -1, so the result is focusIndex + 1.
        int firstIndex = getFirstVisiblePosition(layoutManager);
        return focusIndex - firstIndex;
    }
}
