package com.iflytek.aichang.tv.app;

import com.iflytek.aichang.tv.adapter.VipCardAdapter;

class GoodsFocusListener implements VipCardAdapter.OnItemFocusListener{
    final PayActivity activity;
    GoodsFocusListener(PayActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onItemFocusChanged(int position, boolean focus) {
        // Only gaining focus scrolls payList to the item position; losing focus does nothing.
        if (focus) {
            activity.payList.smoothScrollToPosition(position);
        }
    }
}
