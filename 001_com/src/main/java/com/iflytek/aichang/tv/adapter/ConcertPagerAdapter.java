/*
 * Pages between two concert list tabs, building a ConcertListFragment_ for each page from a
 * title/type pair, and remembers which fragment the pager is currently showing.
 */
package com.iflytek.aichang.tv.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.Pair;
import android.view.ViewGroup;

import com.iflytek.aichang.tv.app.fragment.ConcertListFragment_;

import java.util.List;

public final class ConcertPagerAdapter extends FragmentStatePagerAdapter {

    public Fragment currentFragment;
    private List<Pair> tabs;

    public ConcertPagerAdapter(FragmentManager fm, List<Pair> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        // Fixed at two pages, so tabs needs at least two pairs or getItem fails at index 1.
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        // first must be a String title and second an Integer type, or the casts throw.
        Pair pair = tabs.get(position);
        return ConcertListFragment_.builder().title((String) pair.first).type((Integer)(pair.second)).position(position).build();
    }

    @Override
    public void setPrimaryItem(ViewGroup container , int position , Object object)
    {
        // The object is recorded as currentFragment even when it has no FragmentManager, but it
        // reaches the base class only once attached. A null object changes nothing.
        if (object != null) {
            currentFragment = (Fragment) object;
            if (currentFragment.getFragmentManager() != null) {
                super.setPrimaryItem(container, position, object);
            }
        }
    }
}
