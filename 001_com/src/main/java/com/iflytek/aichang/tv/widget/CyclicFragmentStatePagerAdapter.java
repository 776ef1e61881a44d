/*
 * Presents getRealCount() fragments as an endless pager: any non-zero real count is reported as
 * Integer.MAX_VALUE pages, and each virtual position is reduced modulo the real count before
 * FragmentStatePagerAdapter sees it. Because many virtual positions share one fragment,
 * instantiateItem counts each hand-out in refCounts, and destroyItem passes the fragment to the
 * superclass only on its last release.
 */
package com.iflytek.aichang.tv.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import com.iflytek.log.Logger;

/**
 * 可以循环滚动的viewpager adapter
 *
 */
public abstract class CyclicFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    public Fragment currentFragment;
    public FragmentManager fragmentManager;
    // Number of virtual positions currently showing each fragment.
    private final Map<Object, Integer> refCounts = new HashMap<Object, Integer>();

    public CyclicFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getCount() {
        // With no real pages the pager is given zero pages, so it has no positions to reduce by a
        // zero divisor.
        if (getRealCount() == 0) {
            return 0;
        }
        return Integer.MAX_VALUE;
    }

    public abstract int getRealCount();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Logger.getInstance().log("instantiateItem:" + position);
        // With 3 real pages, virtual position 7 resolves to 7 % 3 = 1.
        Object item = super.instantiateItem(container, position % getRealCount());
        Logger.getInstance().log("instantiateItem:" + item.toString());
        Integer count = refCounts.get(item);
        refCounts.put(item, count == null ? 1 : count + 1);

        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Logger.getInstance().log("destroyItem:" + position);
        Integer count = refCounts.get(object);
        if (count != null && count > 1) {
            // Another virtual position still shows this fragment.
            refCounts.put(object, count - 1);
            return;
        }
        refCounts.remove(object);
        Fragment fg = (Fragment) object;
        // Only a fragment that is attached and not already being removed goes to the superclass
        // for removal.
        if (!fg.isRemoving() && fg.isAdded()) {
            position %= getRealCount();
            if (object != null && position <= getRealCount())
                super.destroyItem(container, position, object);
        }
    }
}
