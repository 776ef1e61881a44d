package com.iflytek.aichang.tv.widget.cell;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

public final class CellLayoutManager extends RecyclerView.i {

    /**
     * Must be assigned before any scroll or layout call reaches this manager, since every override
     * dereferences it.
     */
    CellArranger arranger;

    @Override
    public final RecyclerView.j b() {
        return new RecyclerView.j();
    }

    /**
     * A zero delta or an n() of 0 returns 0 without consulting the arranger.
     */
    @Override
    public final int b(int dy, RecyclerView.n recycler, RecyclerView.s state) {
        if (dy == 0 || n() == 0) {
            return 0;
        }
        return arranger.scrollVertically(dy, recycler, state, this);
    }

    @Override
    public final int a(int dx, RecyclerView.n recycler, RecyclerView.s state) {
        if (dx == 0 || n() == 0) {
            return 0;
        } else {
            return arranger.scrollBy(dx, recycler, state, this);
        }
    }

    @Override
    public final boolean f() {
        return arranger.canScrollVertically();
    }

    @Override
    public final boolean e() {
        return arranger.canScrollHorizontally();
    }

    @Override
    public final void c(RecyclerView.n recycler, RecyclerView.s state) {
        CellArranger abstr = arranger;
        int viewCount = u();
        // A non-positive size falls back to the ViewCompat minimum, so layoutCells never receives
        // a negative width or height from here.
        int width = o() - q() - s();
        if (width <= 0) {
            width = ViewCompat.getMinimumWidth(r);
        }
        int height = p() - r() - t();
        if (height <= 0) {
            height = ViewCompat.getMinimumHeight(r);
        }
        // Runs before fillVisible, which depends on the viewport size, visibleCount and cell list
        // set up here.
        abstr.layoutCells(viewCount, width, height, q(), t());

        if (u() == 0) {
            a(recycler);
        } else if (n() != 0 || !state.j) {
            a(recycler);
            arranger.fillVisible(recycler, this);
        }

    }
}
