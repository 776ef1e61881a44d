package com.iflytek.aichang.tv.app.fragment;

import java.util.Observable;
import java.util.Observer;

class ColumnViewHolder$5 implements Observer {
    final ColumnViewHolder holder;

    ColumnViewHolder$5(ColumnViewHolder holder) {
        this.holder = holder;
    }

    /**
     * Any notification refreshes the adapter; observable and data are ignored.
     */
    @Override
    public void update(Observable observable, Object data) {
        holder.adapter.notifyDataSetChanged();
    }
}
