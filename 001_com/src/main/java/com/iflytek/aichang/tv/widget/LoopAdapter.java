/*
 * Presents a fixed set of fragments as an endless pager: the reported count is Integer.MAX_VALUE
 * whenever getRealCount() is non-zero, and each pager position is folded with position %
 * getRealCount() before it reaches FragmentStatePagerAdapter. Positions that differ by a multiple
 * of the real count therefore map to the same fragment slot. setPrimaryItem records the shown
 * fragment for getCurrentFragment().
 */
package com.iflytek.aichang.tv.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.iflytek.log.Logger;

public abstract class LoopAdapter extends FragmentStatePagerAdapter {
    private static final boolean DEBUG = false;
    private static final String TAG = "LoopAdapter";
    public abstract int getRealCount();
    public Fragment currentFragment;
    public Fragment getCurrentFragment() {
        return currentFragment;
    }
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // currentFragment is updated even when the fragment has no manager, but the super call
        // runs only once it is attached to one.
        if (object != null) {
            currentFragment = (Fragment) object;
            if (currentFragment.getFragmentManager() != null) {
                super.setPrimaryItem(container, position, object);
            }
        }
    }
    FragmentManager mfm;
    public LoopAdapter(FragmentManager fm) {
        super(fm);
        mfm = fm;
    }

    @Override
    public int getCount() {
        // With 3 real pages this reports MAX_VALUE. With 0 it reports 0, so the pager creates no
        // pages and the modulo below never divides by zero.
        return getRealCount()==0?0:Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Logger.log().d("instantiateItem:" + position);

        // With 3 real pages, position 7 becomes slot 1.
        Object object = super.instantiateItem(container, position % getRealCount());
        Logger.log().d("instantiateItem:" + object.toString());
        return object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        Fragment f = (Fragment) object;
        // Fragments already being removed or not added are skipped. Others are released from the
        // same folded slot that instantiateItem used.
        if (!f.isRemoving() && f.isAdded()) {
            int i = position % getRealCount();

            super.destroyItem(container, i, object);
        }
    }
}
