package com.iflytek.aichang.tv.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.HashMap;

import com.iflytek.log.Logger;

/**
 * cyclical pager adapter
 */
public abstract class CyclicFragmentPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The fragment last passed to setPrimaryItem.
     */
    public Fragment currentFragment;
    FragmentManager fragmentManager;
    /**
     * How many pages each fragment is handed to now: pages of the same real position share one fragment.
     */
    private final HashMap<Object, Integer> pages = new HashMap<>();

    public CyclicFragmentPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
    }

    /**
     * A null object is ignored. The base class runs only for a fragment attached to a
     * FragmentManager.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (object != null) {
            currentFragment = (Fragment) object;
            if (currentFragment.getFragmentManager() != null) {
                super.setPrimaryItem(container, position, object);
            }
        }
    }

    /**
     * Any non-empty list reports Integer.MAX_VALUE pages so paging can go on. An empty list
     * reports 0, which also keeps the modulo below from dividing by zero.
     */
    @Override
    public int getCount() {
        if (getRealCount() == 0) {
            return 0;
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Logger.getInstance().log("instantiateItem:" + position);
        // Maps the virtual position to a real one. With 3 real pages, position 7 becomes 1.
        Object item = super.instantiateItem(container, position % getRealCount());
        pages.merge(item, 1, Integer::sum);
        Logger.getInstance().log("instantiateItem:" + item.toString());

        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fg = (Fragment) object;
        // A fragment that another page still holds (the same real position) stays for that page.
        if (pages.merge(fg, -1, Integer::sum) > 0) {
            container.requestLayout(); // its view is laid out again for the page that keeps it
            return;
        }
        pages.remove(fg);
        // Only fragments still added and not already being removed are handed to the base class.
        if (!fg.isRemoving() && fg.isAdded()) {
            super.destroyItem(container, position % getRealCount(), object);
        }
    }

    public abstract int getRealCount();
}
