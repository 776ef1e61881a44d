package com.iflytek.aichang.tv.app.fragment;

class ColumnViewHolder$1 implements Runnable {
    final ColumnViewHolder holder;

    ColumnViewHolder$1(ColumnViewHolder holder) {
        this.holder = holder;
    }

    /**
     * setVisibility(0) is View.VISIBLE. This runs only if it is not removed before its delay ends.
     */
    @Override
    public void run() {
        holder.loadingView.setVisibility(0);
    }
}
