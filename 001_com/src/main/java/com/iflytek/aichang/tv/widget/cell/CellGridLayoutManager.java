/*
 * Lays out a grid with a fixed number of columns and equally sized cells for a RecyclerView that
 * scrolls vertically, and moves focus between those cells. layoutCells sizes the cells, works out
 * every cell's position through createCell, and sets the total content height. fillVisible,
 * fillForward and fillBackward then attach the views whose cells intersect the visible bounds.
 * attachCell places each view at its content position minus scrollOffset. scrollVertically clamps
 * each scroll to the content, shifts the attached children and calls recycleAndFill, which
 * detaches off-screen views before filling in the scroll direction. focusIndex, set through
 * setFocusCell, drives the neighbour lookups and decides where fillVisible starts.
 */
package com.iflytek.aichang.tv.widget.cell;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

/*
  网格布局
 */
public final class CellGridLayoutManager extends CellArranger {
    /**
     * Number of cells on one screen: the visible rows, rounded up, times spanCount. layoutCells
     * sets it, and fillVisible uses it to bound its search around focusIndex.
     */
    private int pageItemCount;
    /**
     * Cell count seen by the previous fillVisible call; when it changes, fillVisible sends focus
     * to the focused view again.
     */
    private int lastItemCount;
    /**
     * Zero-sized anchor created with cell 0, placed at the origin plus the edge margins; every
     * first-column cell takes its left edge from it.
     */
    private CellItem headCell;
    //屏幕的宽高
    private int viewWidth;
    /**
     * layoutCells fills these two fields crosswise: this field holds the width argument and
     * viewWidth holds the height argument. getVisibleBounds, pageItemCount and scrollVertically
     * read them that way.
     */
    private int viewHeight;
    /**
     * Number of columns, fixed at construction and used in every row and column computation.
     */
    private int spanCount;

    public CellGridLayoutManager(ArrangerConfig config, int spanCount) {
        super(config);
        this.spanCount = spanCount;
    }

    /**
     * Attaches cells from startIndex onward and stops at the first one outside the visible bounds,
     * relying on cells being stored row by row from top to bottom. Null entries are skipped.
     * Positions that are already attached are not checked, so startIndex has to lie past them, as
     * recycleAndFill arranges.
     */
    @Override
    final void fillForward(RecyclerView.Recycler recycler, int startIndex, RecyclerView.LayoutManager layoutManager) {
        int cellLen = cells.size();
        CellBounds bounds = getVisibleBounds();
        for (int i = startIndex; i < cellLen; i++) {
            CellItem cell = cells.get(i);
            if (cell == null) {
                continue;
            }
            if (!CellBounds.intersects(bounds, cell)) {
                break;
            }
            attachCell(layoutManager, recycler, cell, i, false);
        }
    }

    /**
     * Walks from startIndex down toward 0 while cells intersect the visible bounds, attaching only
     * positions that have no view yet. Views go in at child index 0 so the children stay ordered
     * by position, which getFirstVisiblePosition depends on. With a startIndex below 0 the loop
     * does not run.
     */
    @Override
    final void fillBackward(RecyclerView.Recycler recycler, int startIndex, RecyclerView.LayoutManager layoutManager) {
        CellBounds bounds = getVisibleBounds();
        for (int i = startIndex; i >= 0; i--) {
            CellItem cell = cells.get(i);
            if (!CellBounds.intersects(bounds, cell)) {
                break;
            }
            View view = layoutManager.findViewByPosition(i);
            if (view == null) {
                attachCell(layoutManager, recycler, cell, i, true);
            }
        }
    }

    /**
     * Only records the cell's index; nothing is laid out or scrolled here. The call is ignored
     * when cells or cell is null.
     */
    @Override
    final void setFocusCell(CellItem cell) {
        if (cells == null || cell == null) {
            return;
        }
        focusIndex = cell.index;
    }

    /**
     * Creates the list on first use, then grows or shrinks it to count; existing cells keep the
     * positions they were built with.
     */
    @Override
    final void ensureCellCount(int count) {
        if (cells == null) {
            cells = new ArrayList<>();
        }
        int cellSize = cells.size();
        resizeCells(cellSize, count);
    }

    /**
     * cellWidth is shrunk before ensureCellCount is called, so any cells created in this call use
     * the reduced width.
     */
    @Override
    final void layoutCells(int count, int viewWidth, int viewHeight, int viewPadding1, int viewPadding2) {
        this.viewHeight = viewWidth;
        this.viewWidth = viewHeight;
        //必须保证所有的内容完全显示，放不下时调整item宽度
        int step = (spanCount - 1) * spacing;
        // The row must fit inside this.viewHeight. With spanCount 4, spacing 20, edgeRatio 0.5 and
        // cellWidth 300, step is 60, and a 1000 limit gives cellWidth = (1000 - 60) / 5 = 188.
        float area = cellWidth * spanCount + step + edgeRatio * cellWidth * 2;
        if (area > this.viewHeight) {
            cellWidth = (int) ((this.viewHeight - step) / (spanCount + edgeRatio * 2));
            Log.e("CellRecyclerView", "reset the item width, please recheck the item width");
        }
        //一页可显示的item数
        pageItemCount = (int) Math.ceil(this.viewWidth * 1.0f / cellHeight) * spanCount;
        ensureCellCount(count);

        // boundsCell takes the view size and paddings exactly as passed in, not the crosswise
        // fields.
        boundsCell.setSize(viewWidth, viewHeight);
        boundsCell.setLayoutBounds(0, 0, viewPadding1, viewPadding2);

        // r is the number of rows, rounded up. contentSize adds the two edge margins and one
        // padding between each pair of rows. For example, count 10, spanCount 4, cellHeight 200,
        // edgeRatio 0.5 and padding 20 give r = 3 and 600 + 200 + 40 = 840.
        int r = (int) Math.ceil(count * 1.0f / spanCount);
        float value = cellHeight * r + edgeRatio * cellHeight * 2;
        contentSize = (int) (value + (r - 1) * padding);
    }

    /**
     * Attaches every visible cell. When focus is not 0, the scan starts one page before the
     * focused cell, and it breaks at the first non-visible cell more than a page past focus. For
     * example, focusIndex 30 and pageItemCount 16 start the scan at 14, and the scan can end at
     * any non-visible cell after 46.
     */
    @Override
    final void fillVisible(RecyclerView.Recycler recycler, RecyclerView.LayoutManager layoutManager) {
        if (cells == null) {
            return;
        }
        CellBounds bounds = getVisibleBounds();
        int cellSize = cells.size();
        // True when the cell count changed since the previous call; lastItemCount is updated at
        // once, so only this call sees the change.
        boolean click = cellSize != lastItemCount;
        lastItemCount = cellSize;
        int startIndex = 0;
        //即update的时候，不能从头get
        if (focusIndex != 0) {
            startIndex = focusIndex - pageItemCount;
            startIndex = startIndex < 0 ? 0 : startIndex;
        }
        for (int i = startIndex; i < cellSize; i++) {
            CellItem cell = cells.get(i);
            if (CellBounds.intersects(bounds, cell)) {
                attachCell(layoutManager, recycler, cell, i, false);
            } else if (i > focusIndex + pageItemCount) {
                break;
            }
        }

        if (listener != null) {
            if (click) {
                Log.e("CellGrid", "checkAndScroll++++cellSize" + cellSize + "+++" + (cellSize - pageItemCount / 2)
                        + "++++" + focusIndex);
                // Focus at index 0 is not sent again. Otherwise the listener is first told that
                // focus was cleared, then that it was gained on the view now at focusIndex.
                if (focusIndex != 0) {
                    View selectedChild = layoutManager.findViewByPosition(focusIndex);
                    if (null != selectedChild) {
                        listener.onFocusCleared();
                        listener.onFocusGained(selectedChild);
                    }
                }
            }
        }
    }

    /**
     * Creates missing cells in ascending index order, which createCell needs because each cell is
     * placed relative to the one before it. Shrinking removes cells from the end. Cells below
     * oldSize are never rebuilt.
     */
    private void resizeCells(int oldSize, int newSize) {
        if (oldSize == 0) {
            for (int i = 0; i < newSize; i++) {
                createCell(i);
            }
        } else if (oldSize < newSize) {
            for (int i = oldSize; i < newSize; i++) {
                createCell(i);
            }
        } else {
            for (int i = oldSize - 1; i >= newSize; i--) {
                cells.remove(i);
            }
        }
    }

    /**
     * Places a cell in content coordinates, and rebuilds headCell when the index is 0. A
     * first-column cell sits at headCell's left, below the previous cell: its top is the previous
     * top plus the previous height plus padding, with no padding for cell 0. Any other cell sits
     * spacing to the right of the previous cell, on the same top. For example, with spanCount 3,
     * cellWidth 100, spacing 10 and headCell.left2 50, cells 0, 1 and 2 start at x 50, 160 and
     * 270, and cell 3 returns to 50 one row lower.
     */
    private void createCell(int index) {
        CellItem itemLeft;
        if (index == 0) {
            headCell = new CellItem();
            headCell.setSize(0, 0);
            headCell.setLayoutBounds(originX + (int) (cellWidth * edgeRatio),
                    originY + (int) (cellHeight * edgeRatio), 0, 0);
            itemLeft = headCell;
        } else {
            itemLeft = cells.get(index - 1);
        }
        CellItem cell = new CellItem(index);
        cell.setSize(cellWidth, cellHeight);

        int marginTop = (index == 0) ? 0 : padding;
        if (index % spanCount == 0) {
            int left = headCell.left2;
            int top = itemLeft.top2 + itemLeft.height + marginTop;
            cell.setLayoutBounds(left, top, 0, 0);
        } else {
            int left = itemLeft.left2 + itemLeft.width + spacing;
            int top = itemLeft.top2;
            cell.setLayoutBounds(left, top, 0, 0);
        }

        cells.add(cell);
    }

    /**
     * Returns the cell one row below, or null when focus is already in the last row. When the row
     * below is too short to have a cell under focus, the last cell is returned. For example, with
     * 10 cells and spanCount 4, lastCellColumn is 1 and only focus below 8 can move down. Focus 6
     * points at 10, which is past 9, so cell 9 is returned.
     */
    @Override
    protected final CellItem findDownCell() {
        CellItem nextCell = null;
        if (cells != null) {
            int cellLen = cells.size();
            int lastCellColumn = (cellLen - 1) % spanCount;
            if (focusIndex < cellLen - lastCellColumn - 1) {
                if (focusIndex + spanCount >= cellLen - 1) {
                    nextCell = cells.get(cellLen - 1);
                } else {
                    nextCell = cells.get(focusIndex + spanCount);
                }
            }
        }
        return nextCell;
    }

    /**
     * Cell one row above, or null on the first row.
     */
    @Override
    protected final CellItem findUpCell() {
        return cells != null && focusIndex >= spanCount && cells.size() > spanCount ?
                cells.get(focusIndex - spanCount) : null;
    }

    /**
     * Next cell, unless focus is in the last column or on the last cell.
     */
    @Override
    protected final CellItem findRightCell() {
        return cells != null && (focusIndex + 1) % spanCount != 0
                && focusIndex + 1 < cells.size() ? cells.get(focusIndex + 1) : null;
    }

    /**
     * Previous cell, unless focus is in the first column.
     */
    @Override
    protected final CellItem findLeftCell() {
        return cells != null && focusIndex % spanCount != 0 ? cells.get(focusIndex - 1) : null;
    }

    /**
     * Viewport in content coordinates, moved by scrollOffset and built as a new object on each
     * call. Because of the crosswise fields, viewHeight supplies the horizontal extent and
     * viewWidth the vertical one.
     */
    @Override
    protected final CellBounds getVisibleBounds() {
        return new CellBounds(0, scrollOffset - originY,
                viewHeight, scrollOffset + viewWidth);
    }

    /**
     * Measures the view to exactly the cell size minus the item-decoration insets, adds it, and
     * lays it out at the cell's content position shifted up by scrollOffset. reattach puts the
     * view at child index 0 so backward fills keep the children in position order. The view is
     * also recorded in cellViews under its cell.
     */
    @Override
    protected final void attachCell(RecyclerView.LayoutManager layoutManager,
                                    RecyclerView.Recycler recycler,
                                    CellItem cell, int position, boolean reattach) {
        View view = recycler.getViewForPosition(position);            // 在recycler里面取出childView
        Rect insets = new Rect();
        layoutManager.calculateItemDecorationsForChild(view, insets);
        view.measure(View.MeasureSpec.makeMeasureSpec(cell.width - insets.left - insets.right, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(cell.height - insets.top - insets.bottom, View.MeasureSpec.EXACTLY));
        if (reattach) {
            layoutManager.addView(view, 0);            // 在RecycleView中添加该View节点
        } else {
            layoutManager.addView(view);
        }
        layoutManager.layoutDecorated(view, cell.left2, cell.top2 - scrollOffset,
                cell.left2 + cell.width, cell.top2 + cell.height - scrollOffset);
        cellViews.put(cell, view);
    }

    /**
     * Only vertical scrolling is offered; scrollVertically does the work.
     */
    @Override
    public final boolean canScrollVertically() {
        return true;
    }

    @Override
    public final boolean canScrollHorizontally() {
        return false;
    }

    /**
     * 依据滑动方向，回收不再可见的子View
     */
    @Override
    protected final boolean recycleInvisible(RecyclerView.Recycler recycler, int orientation,
                                             RecyclerView.LayoutManager layoutManager) {
        // Collects the child indexes whose cells have left the visible bounds, in ascending order
        // when scrolling forward and descending order when scrolling backward, and drops their
        // cellViews entries. Returns whether anything was removed.
        int childCount = layoutManager.getChildCount();
        CellBounds bounds = getVisibleBounds();

        ArrayList<Integer> collectIndexes = new ArrayList<>();
        if (orientation >= 0) {
            for (int i = 0; i < childCount; i++) {
                View view = layoutManager.getChildAt(i);
                int position = layoutManager.getPosition(view);
                CellItem cell = cells.get(position);
                if (!CellBounds.intersects(bounds, cell)) {
                    cellViews.remove(cell);
                    collectIndexes.add(i);
                }
            }
        } else {
            for (int i = childCount - 1; i >= 0; i--) {
                View view = layoutManager.getChildAt(i);
                int position = layoutManager.getPosition(view);
                CellItem cell = cells.get(position);
                if (!CellBounds.intersects(bounds, cell)) {
                    collectIndexes.add(i);
                    cellViews.remove(cell);
                }
            }
        }
        boolean res = false;
        if (collectIndexes.size() > 0) {
            removeCells(recycler, orientation, collectIndexes, layoutManager);
            res = true;
        }
        return res;
    }

    /**
     * Both branches remove the highest child index first, because removing a child shifts the
     * indexes of every child after it. The list is ascending for orientation >= 0 and descending
     * otherwise.
     */
    private static void removeCells(RecyclerView.Recycler recycler,
                                    int orientation,
                                    ArrayList<Integer> collectIndexes,
                                    RecyclerView.LayoutManager layoutManager) {
        int size = collectIndexes.size();
        if (orientation < 0) {
            for (int i = 0; i < size; i++) {
                layoutManager.removeAndRecycleViewAt(collectIndexes.get(i), recycler);
            }
        } else {
            for (int i = size - 1; i >= 0; i--) {
                layoutManager.removeAndRecycleViewAt(collectIndexes.get(i), recycler);
            }
        }
    }

    /**
     * Skipped during pre-layout. Off-screen views are recycled first, then the gap opened by the
     * scroll is filled: forward from the position after the last child, or backward from the first
     * child. The sign of orientation gives the direction.
     */
    @Override
    protected final void recycleAndFill(RecyclerView.Recycler recycler, RecyclerView.State state,
                                        int orientation, RecyclerView.LayoutManager layoutManager) {
        if (state.isPreLayout()) {
            return;
        }
        recycleInvisible(recycler, orientation, layoutManager);
        if (orientation >= 0) {
            int pos = 0;
            int childCount = layoutManager.getChildCount();
            if (childCount > 0) {
                View lastView = layoutManager.getChildAt(childCount - 1);
                pos = layoutManager.getPosition(lastView);
            }
            fillForward(recycler, pos + 1, layoutManager);
        } else {
            int pos = getFirstVisiblePosition(layoutManager);
            // Starts just before the first attached position.
            fillBackward(recycler, pos - 1, layoutManager);
        }
    }

    /**
     * Position of child 0, or -1 when there are no children.
     */
    private static int getFirstVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        View firstView = layoutManager.getChildAt(0);
        return firstView == null ? -1 : layoutManager.getPosition(firstView);
    }

    @Override
    public final int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state,
                              RecyclerView.LayoutManager layoutManager) {
        return layoutManager.scrollHorizontallyBy(delta, recycler, state);
    }

    /**
     * Clamps the scroll so scrollOffset stays between 0 and contentSize minus the viewport height
     * (the viewWidth field). It then moves the attached children by the consumed amount and
     * returns that amount. For example, contentSize 840, viewport 600, scrollOffset 200 and delta
     * 100 give maxDelta 240, so 40 is consumed.
     */
    @Override
    public final int scrollVertically(int delta, RecyclerView.Recycler recycler, RecyclerView.State state,
                                      RecyclerView.LayoutManager layoutManager) {
        int maxDelta = Math.max(0, contentSize - viewWidth);
        int delta2;
        if (scrollOffset + delta < 0) {
            if (Math.abs(delta) > scrollOffset) {
                delta2 = -scrollOffset;
            } else {
                delta2 = delta - scrollOffset;
            }
        } else if (scrollOffset + delta > maxDelta) {
            delta2 = maxDelta - scrollOffset;
        } else {
            delta2 = delta;
        }
        scrollOffset += delta2;
        layoutManager.offsetChildrenVertical(-delta2);
        // Recycling and filling use the sign of the requested delta, and are skipped entirely when
        // the scroll is fully blocked.
        if (delta2 != 0) {
            this.recycleAndFill(recycler, state, delta, layoutManager);
        }
        return delta2;
    }

    /**
     * Distance from the viewport's centre to the cell's centre; it is positive when the cell is
     * below the centre, so scrolling by it centres the cell.
     */
    @Override
    public final int computeCellOffset(CellItem cell) {
        //使中心对齐
        int offset;
        CellBounds visibleBounds = this.getVisibleBounds();
        offset = cell.getCenterY() - visibleBounds.getCenterY();
        return offset;
    }

    /**
     * Subtracts the position of the first attached child, which is the lowest position because
     * children are kept in order. With no child attached, that position is taken as -1.
     */
    @Override
    public final int computeFocusOffset(RecyclerView.LayoutManager layoutManager) {
        //focusIndex 相当于item位置
        return focusIndex - getFirstVisiblePosition(layoutManager);
    }
}
