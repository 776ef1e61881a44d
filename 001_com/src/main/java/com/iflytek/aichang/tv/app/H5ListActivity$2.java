package com.iflytek.aichang.tv.app;

import com.iflytek.aichang.tv.app.fragment.listener.IKeyConsumer;

/**
 * Key handler for the tabs. It forwards the key to the current page when that page is a key
 * consumer.
 */
class H5ListActivity$2 implements IKeyConsumer {
    final H5ListActivity activity;
    H5ListActivity$2(H5ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean consumeKey() {
        if (activity.pagerAdapter.currentFragment != null && activity.pagerAdapter.currentFragment instanceof IKeyConsumer) {
            ((IKeyConsumer) activity.pagerAdapter.currentFragment).consumeKey();
        }
        // Always reports the key as consumed, even when there is no current page or it ignores the
        // key. The page's own return value is dropped.
        return true;
    }
}
