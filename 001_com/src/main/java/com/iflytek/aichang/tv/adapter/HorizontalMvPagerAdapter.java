/*
 * Pages a fixed pair of fragments, each built from one string pair plus a shared category name.
 * FragmentStatePagerAdapter calls getItem to build a page and setPrimaryItem whenever the shown
 * page changes. The page most recently made primary is kept in the public currentFragment field
 * for outside callers.
 */
package com.iflytek.aichang.tv.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.Pair;
import android.view.ViewGroup;

import com.iflytek.aichang.tv.app.fragment.HorizontalMVFragment_;

import java.util.List;

public final class HorizontalMvPagerAdapter extends FragmentStatePagerAdapter {
    private List<Pair> pairs;

    public Fragment currentFragment;

    private String categoryName;


    public HorizontalMvPagerAdapter(FragmentManager fm, List<Pair> pairs, String categoryName) {
        super(fm);
        this.pairs = pairs;
        this.categoryName = categoryName;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Every non-null primary object is recorded, but it is handed to the base class only while
        // the fragment still has a FragmentManager.
        if (object != null) {
            currentFragment = (Fragment) object;
            if (currentFragment.getFragmentManager() != null) {
                super.setPrimaryItem(container, position, object);
            }
        }
    }

    @Override
    public Fragment getItem(int position) {

        // Both halves of the pair are cast to String, so each pair must hold strings; the page
        // position is passed to the fragment as well.
        Pair cell = pairs.get(position);
        return HorizontalMVFragment_.builder()
                .first((String) cell.first)
                .second((String) cell.second)
                .category(categoryName)
                .position(position)
                .build();
    }

    @Override
    public int getCount() {
        // The count is fixed at two whatever the size of pairs, so pairs needs at least two
        // entries or getItem(1) throws an IndexOutOfBoundsException.
        return 2;
    }
}
