package com.iflytek.aichang.tv.app;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.aichang.tv.R;

class GoodsItemDecoration extends RecyclerView.ItemDecoration {
    final PayActivity activity;
    GoodsItemDecoration(PayActivity activity){
        this.activity = activity;
    }
    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Adds a left gap of fhd_30 to every item view whose adapter position is nonzero.
        // Other items keep the default offsets.
        if (parent.getChildAdapterPosition(view) != 0) {
            outRect.left = (int) activity.getResources().getDimension(R.dimen.fhd_30);
        }
    }
}
