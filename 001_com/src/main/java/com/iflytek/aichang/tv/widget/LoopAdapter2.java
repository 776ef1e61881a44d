/*
 * Uses the same looping scheme as LoopAdapter: an Integer.MAX_VALUE count whenever real pages
 * exist, and positions folded by position % getRealCount(). setPrimaryItem always forwards to the
 * super and logs nothing. destroyItem logs its call stack and position on every call.
 * destroyItemDirect removes a fragment through the stored FragmentManager in its own transaction,
 * outside the adapter's slot and saved-state handling.
 */
package com.iflytek.aichang.tv.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ViewGroup;

import com.iflytek.log.Logger;

public abstract class LoopAdapter2 extends FragmentStatePagerAdapter {
    private static final boolean DEBUG = false;
    private static final String TAG = "LoopAdapter";

    public abstract int getRealCount();

    public Fragment currentFragment;

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Unlike LoopAdapter, this forwards to the super without checking for null or for an
        // attached FragmentManager.
        currentFragment = (Fragment) object;
         super.setPrimaryItem(container, position, object);
    }

    FragmentManager mfm;

    public LoopAdapter2(FragmentManager fm) {
        super(fm);
        mfm = fm;
    }

    @Override
    public int getCount() {
        return getRealCount() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Logger.log().d("instantiateItem:" + position);

        Object object = super.instantiateItem(container, position % getRealCount());
        Logger.log().d("instantiateItem:" + object.toString());
        return object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Writes the full call stack at error level each time a page is destroyed.
        Log.e("destroyItem",Log.getStackTraceString(new Throwable()));
        Logger.log().d("destroyItem:" + position);
        Fragment f = (Fragment) object;
        if (!f.isRemoving() && f.isAdded()) {
            // This is the slot index instantiateItem used. For example, position 10 with 4 real
            // pages gives slot 2.
            int i = position % getRealCount();
            if(object==null || i>getRealCount())return;
            super.destroyItem(container, i, object);
        }
    }
    /**
     * Commits a separate remove transaction on mfm for the fragment; position is only logged. It
     * does nothing when the fragment is already removing, is not added, or there are no real
     * pages.
     */
    public void destroyItemDirect(ViewGroup container, int position, Object object) {
        Logger.log().d("destroyItemDirect:" + position);
        Fragment f = (Fragment) object;
        if (!f.isRemoving() && f.isAdded()) {
            if (getRealCount() == 0) return;
            FragmentTransaction ft = mfm.beginTransaction();
            ft.remove(f).commit();

        }
    }
}
