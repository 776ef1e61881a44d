/*
 * Supplies a cyclic pager with one singer grid fragment per singer column, keyed by that column's
 * uuid. Both the count and the real count equal the list size, or 0 for a null list.
 */
package com.iflytek.aichang.tv.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.iflytek.aichang.tv.app.fragment.SingerGridFragment_;
import com.iflytek.aichang.tv.model.KTVSingerClm;
import com.iflytek.aichang.tv.widget.CyclicFragmentPagerAdapter;

import java.util.List;

public final class SingerPagerAdapter extends CyclicFragmentPagerAdapter {
    private List<KTVSingerClm> singers;

    public SingerPagerAdapter(FragmentManager fm, List<KTVSingerClm> singers) {
        super(fm);
        this.singers = singers;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment for the column at this position, passing only its uuid.
        return SingerGridFragment_.builder().uuid(singers.get(position).uuid).build();
    }

    @Override
    public int getCount() {
        return singers == null ? 0 : singers.size();
    }

    @Override
    public int getRealCount() {
        return singers == null ? 0 : singers.size();
    }
}
