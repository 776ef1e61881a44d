/*
 * Lays cells out in a single row from left to right. Each cell is cellWidth wide with spacing
 * between cells, after a leading margin of originX plus edgeRatio times cellWidth. layoutCells
 * grows or trims the cell list to the item count and records the viewport and content size.
 * fillVisible attaches views for the cells that intersect the viewport. scrollBy clamps the
 * offset, shifts the children, recycles those that left the viewport and attaches new ones at the
 * edge it moved toward. Only left and right moves return cells.
 */
package com.iflytek.aichang.tv.widget.cell;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

public final class HorizontalCellArranger extends CellArranger {

    /**
     * Cell count seen by the previous fillVisible call, used to detect that the item count
     * changed.
     */
    private int lastCount;

    private int viewportWidth;
    private int viewportHeight;

    /**
     * Number of cells that fit the viewport width, rounded up; width 1000 with cellWidth 300 gives
     * 4.
     */
    private int visibleCount;

    public HorizontalCellArranger(CellArranger.ArrangerConfig config) {
        super(config);
    }

    @Override
    protected final CellItem findDownCell() {
        return null;
    }

    @Override
    protected final CellItem findUpCell() {
        return null;
    }

    @Override
    protected final CellItem findRightCell() {
        // Walks by focusIndex, so the result is the list neighbour of the index last set through
        // setFocusCell; null at the last cell.
        if (cells == null || focusIndex >= cells.size() - 1) {
            return null;
        } else {
            return cells.get(focusIndex + 1);
        }
    }

    @Override
    protected final CellItem findLeftCell() {
        if (cells == null || focusIndex == 0) {
            return null;
        } else {
            return cells.get(focusIndex - 1);
        }
    }

    @Override
    protected final CellBounds getVisibleBounds() {
        // Viewport in content coordinates, widened left by originX; with scrollOffset 200, originX
        // 20 and width 1000, it runs from 180 to 1200.
        return new CellBounds(scrollOffset - originX, 0, scrollOffset + viewportWidth, viewportHeight);
    }

    @Override
    protected final void attachCell(RecyclerView.LayoutManager manager, RecyclerView.Recycler recycler, CellItem cell, int position, boolean
        headView) {
        // The view is measured exactly to the cell size minus its item decoration insets, and laid
        // out at left2 shifted left by scrollOffset. headView inserts it as child 0, which
        // fillBackward relies on so that child order follows position order for firstVisibleIndex.
        View item = recycler.getViewForPosition(position);
        Rect insets = new Rect();
        manager.calculateItemDecorationsForChild(item, insets);
        item.measure(View.MeasureSpec.makeMeasureSpec(cell.width - insets.left - insets.right, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(cell.height - insets.top - insets.bottom, View.MeasureSpec.EXACTLY));
        if (headView) {
            manager.addView(item, 0);
        } else {
            manager.addView(item);
        }

        manager.layoutDecorated(item, cell.left2 - this.scrollOffset, cell.top2, cell.left2 + cell.width - this.scrollOffset, cell.top2 + cell.height);
        this.cellViews.put(cell, item);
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
    protected final boolean recycleInvisible(RecyclerView.Recycler recycler, int dx, RecyclerView.LayoutManager manager) {
        boolean changed = false;
        // Each child's adapter position indexes cells directly. The result is true only when at
        // least one view was removed.
        int count = manager.getChildCount();
        CellBounds bounds = getVisibleBounds();
        ArrayList<Integer> positions = new ArrayList<>();
        CellItem cell;
        int position;
        // Together with removeCellViews, both branches hand the collected child indices to
        // removeAndRecycleViewAt from highest to lowest, whatever the sign of dx.
        if (dx >= 0) {
            for (int i = 0; i < count; i++) {
                position = manager.getPosition(manager.getChildAt(i));
                cell = this.cells.get(position);
                if (!CellBounds.intersects(bounds, cell)) {
                    cellViews.remove(cell);
                    positions.add(i);
                }
            }
        } else {
            for (int i = count - 1; i >= 0; i--) {
                position = manager.getPosition(manager.getChildAt(i));
                cell = cells.get(position);
                if (!CellBounds.intersects(bounds, cell)) {
                    positions.add(i);
                    cellViews.remove(cell);
                }
            }
        }
        if (positions.size() > 0) {
            removeCellViews(recycler, dx, positions, manager);
            changed = true;
        }
        return changed;
    }

    private static void removeCellViews(RecyclerView.Recycler recycler, int dx, ArrayList<Integer> positions, RecyclerView
        .LayoutManager manager) {
        // Removing the highest child index first keeps the indices still waiting for removal
        // pointing at the same children.
        int index;
        int size = positions.size();
        if (dx < 0) {
            for (int i = 0; i < size; i++) {
                index = positions.get(i);
                manager.removeAndRecycleViewAt(index, recycler);
            }
        } else {
            for (int i = size - 1; i >= 0; i--) {
                index = positions.get(i);
                manager.removeAndRecycleViewAt(index, recycler);
            }
        }
    }

    @Override
    protected final void recycleAndFill(RecyclerView.Recycler recycler, RecyclerView.State scrolling, int dx, RecyclerView
        .LayoutManager manager) {
        // Nothing happens during pre-layout. Forward fills start after the last child's position,
        // or at position 1 when no child is left (0 plus 1). Backward fills start before the first
        // child; with no children firstVisibleIndex gives -1, so position is -2 and fillBackward's
        // loop does not run.
        if (!scrolling.isPreLayout()) {
            recycleInvisible(recycler, dx, manager);
            int position;
            if (dx >= 0) {
                int count = manager.getChildCount();
                int firstPosition;
                if (count > 0) {
                    firstPosition = manager.getPosition(manager.getChildAt(count - 1));
                } else {
                    firstPosition = 0;
                }
                position = firstPosition + 1;
                fillForward(recycler, position, manager);
            } else {
                int firstPosition = firstVisibleIndex(manager);
                position = firstPosition - 1;
                fillBackward(recycler, position, manager);
            }
        }
    }

    private static int firstVisibleIndex(RecyclerView.LayoutManager manager) {
        View firstVisible = manager.getChildAt(0);
        int firstPosition;
        if (firstVisible == null) {
            firstPosition = -1;
        } else {
            firstPosition = manager.getPosition(firstVisible);
        }
        return firstPosition;
    }

    @Override
    public final int scrollBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State scrolling, RecyclerView.LayoutManager manager) {
        int scroll;
        // Example: contentSize 2000 with viewport 1000 gives trailing 1000, and from offset 900 a
        // dx of 300 is clamped to 100. From offset 50, a dx of -80 gives -50 and ends at 0.
        int trailing = Math.max(0, this.contentSize - viewportWidth);

        if (scrollOffset + dx < 0) {
            if (Math.abs(dx) > this.scrollOffset) {
                scroll = -scrollOffset;
            } else {
                scroll = dx - scrollOffset;
            }
        } else if (scrollOffset + dx > trailing) {
            scroll = trailing - scrollOffset;
        } else {
            scroll = dx;
        }

        scrollOffset += scroll;

        // Children move opposite to the scroll. Recycling and filling run only when the offset
        // actually changed, and they take their direction from the requested dx.
        manager.offsetChildrenHorizontal(-scroll);

        if (scroll != 0) {
            recycleAndFill(recycler, scrolling, dx, manager);
        }
        return scroll;
    }

    @Override
    public final int scrollVertically(int dy, RecyclerView.Recycler recycler, RecyclerView.State scrolling, RecyclerView.LayoutManager
        manager) {
        // Hands the request back to the manager's scrollVerticallyBy; canScrollVertically returns
        // false here, so RecyclerView does not ask this arranger to scroll vertically.
        return manager.scrollVerticallyBy(dy, recycler, scrolling);
    }

    @Override
    public final int computeCellOffset(CellItem cell) {
        // Signed distance from the centre of getVisibleBounds to the cell centre, positive when
        // the cell lies to the right; 0 when visibleCount exceeds the number of cells.
        if (visibleCount > cells.size()) {
            return 0;
        } else {
            CellBounds bounds = getVisibleBounds();
            return cell.getCenterX() - bounds.getCenterX();
        }
    }

    @Override
    public final int computeFocusOffset(RecyclerView.LayoutManager manager) {
        // Focus position relative to the first attached child; with no children firstVisibleIndex
        // is -1, so the result is focusIndex plus 1.
        return this.focusIndex - this.firstVisibleIndex(manager);
    }

    @Override
    final void setFocusCell(CellItem cell) {
        if (cells == null || cell == null) {
            return;
        }
        // createCell gives each cell its list position as its index, so this index addresses cells
        // directly.
        focusIndex = cell.index;
    }

    @Override
    final void ensureCellCount(int totalCount) {
        if (cells == null) {
            cells = new ArrayList<>();
        }
        int previousCount = cells.size();
        adjustCellCount(previousCount, totalCount);
    }

    @Override
    final void layoutCells(int itemCount, int width, int height, int paddingLeft, int paddingTop) {
        ensureCellCount(itemCount);
        this.viewportHeight = height;
        this.viewportWidth = width;
        // Division in float before rounding up, so a partly visible cell still counts.
        this.visibleCount = (int) Math.ceil(width * 1.0f / this.cellWidth);
        boundsCell.setSize(width, height);
        boundsCell.setLayoutBounds(0, 0, paddingLeft, paddingTop);
        // Five cells of width 300, with edgeRatio 0.5 and spacing 20, give 1500 + 300 + 80 = 1880.
        contentSize = (int) (cellWidth * itemCount + cellWidth * edgeRatio * 2) + (itemCount - 1) * spacing;
    }

    private void adjustCellCount(int previousCount, int newCount) {
        // Existing cells are kept, so a later change to cellWidth, cellHeight or spacing affects
        // only cells created afterwards. Growth appends cells and shrinking removes them from the
        // end; equal counts reach the removal loop, which then does nothing.
        if (previousCount == 0) {
            for (int i = 0; i < newCount; i++) {
                createCell(i);
            }
        } else if (previousCount < newCount) {
            for (int i = previousCount; i < newCount; i++) {
                createCell(i);
            }
        } else {
            for (int i = previousCount - 1; i >= newCount; i--) {
                cells.remove(i);
            }
        }

    }

    private void createCell(int index) {
        CellItem lastCell;
        // Cell 0 chains from a zero-size anchor without spacing, while later cells need the
        // previous cell already in the list. Example: originX 20, edgeRatio 0.5, cellWidth 300 and
        // spacing 20 put cell 0 at 170 and cell 1 at 490.
        if (index == 0) {
            lastCell = new CellItem();
            lastCell.setSize(0, 0);
            lastCell.setLayoutBounds(originX + (int) (edgeRatio * cellWidth), originY + (int) (edgeRatio * cellHeight), 0, 0);
        } else {
            lastCell = cells.get(index - 1);
        }
        CellItem cell = new CellItem(index);
        cell.setSize(cellWidth, cellHeight);
        int left = lastCell.left2 + lastCell.width + (index != 0 ? spacing : 0);
        int top = lastCell.top2;
        cell.setLayoutBounds(left, top, 0, 0);
        cells.add(cell);
    }

    @Override
    final void fillVisible(RecyclerView.Recycler recycler, RecyclerView.LayoutManager manager) {
        if (cells == null)
            return;
        CellBounds bounds = getVisibleBounds();
        int count = cells.size();
        boolean countChanged = count != lastCount;
        lastCount = count;
        int startIndex;
        // Runs after onLayoutChildren scraps all views, so each intersecting cell is attached
        // without checking for an existing view. Scanning starts visibleCount cells before the
        // focus, clamped to 0. It stops at the first non-intersecting cell past focusIndex plus
        // visibleCount: with focus 10 and visibleCount 4, the scan starts at 6 and may stop from
        // 15 on.
        if (focusIndex != 0) {
            startIndex = focusIndex - visibleCount;
            if (startIndex < 0) {
                startIndex = 0;
            }
        } else {
            startIndex = 0;
        }
        for (int i = startIndex; i < count; i++) {
            CellItem cell = cells.get(i);
            if (CellBounds.intersects(bounds, cell)) {
                attachCell(manager, recycler, cell, i, false);
            } else {
                if (i > focusIndex + visibleCount) {
                    break;
                } else {
                    continue;
                }
            }
        }
        // After the cell count changes with focus away from 0, the listener gets focus cleared,
        // then gained with the focused position's view. Nothing is sent when findViewByPosition gives null.
        if (listener != null) {
            if (countChanged && focusIndex != 0) {
                View view = manager.findViewByPosition(focusIndex);
                if (view != null) {
                    listener.onFocusCleared();
                    listener.onFocusGained(view);
                }
            }
        }

    }

    @Override
    final void fillBackward(RecyclerView.Recycler recycler, int position, RecyclerView.LayoutManager manager) {
        CellBounds bounds = getVisibleBounds();
        // Walks toward index 0 and stops at the first cell outside the visible bounds. Positions
        // for which findViewByPosition already returns a view are not attached again.
        while (position >= 0) {
            CellItem cell = cells.get(position);
            if (!CellBounds.intersects(bounds, cell)) {
                break;
            } else {
                if (manager.findViewByPosition(position) == null) {
                    attachCell(manager, recycler, cell, position, true);
                }
                position--;
            }
        }
    }

    @Override
    final void fillForward(RecyclerView.Recycler recycler, int position, RecyclerView.LayoutManager manager) {
        // Attaches cells from position onward until the first cell outside the visible bounds.
        // Unlike fillBackward it does not check for an already attached view, so its caller starts
        // after the last child's position.
        int count = cells.size();
        CellBounds bounds = getVisibleBounds();
        while (position < count) {
            CellItem cell = cells.get(position);
            if (cell != null) {
                if (CellBounds.intersects(bounds, cell)) {
                    attachCell(manager, recycler, cell, position, false);
                } else {
                    break;
                }
            }
            position++;
        }
    }

}
