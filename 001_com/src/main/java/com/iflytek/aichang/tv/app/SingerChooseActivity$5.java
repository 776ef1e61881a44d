package com.iflytek.aichang.tv.app;

import com.iflytek.aichang.tv.app.fragment.listener.IKeyConsumer;

/**
 * Passes a key from the tab row to the current grid fragment.
 */
class SingerChooseActivity$5 implements IKeyConsumer {
    final SingerChooseActivity activity;

    SingerChooseActivity$5(SingerChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean consumeKey() {
        if (activity.pagerAdapter.currentFragment != null && activity.pagerAdapter.currentFragment instanceof IKeyConsumer) {
            ((IKeyConsumer) activity.pagerAdapter.currentFragment).consumeKey();
        }
        // Always reports the key as handled, even when there is no fragment or it cannot take
        // keys.
        return true;
    }
}
