/*
 * Supplies a view pager with one list fragment per column, each built from that column's numeric
 * id passed as a string. The fragment that the pager marks as primary is kept in currentFragment
 * for outside use. The base class only takes part in that step once the fragment is attached to a
 * fragment manager.
 */
package com.iflytek.aichang.tv.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.iflytek.aichang.tv.app.fragment.H5ListFragment_;
import com.iflytek.aichang.tv.model.H5ColumnVo;

import java.util.List;

public final class H5ColumnPagerAdapter extends FragmentStatePagerAdapter {

    public H5ColumnPagerAdapter(FragmentManager fm, List<H5ColumnVo> columns, String mCategory) {
        super(fm);
        this.columns = columns;
        this.category = mCategory;
    }

    public Fragment currentFragment;


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (object != null) {
            currentFragment = (Fragment) object;
            // 仅在 Fragment 已关联 FragmentManager 时交给父类处理
            if (currentFragment.getFragmentManager() != null) {
                super.setPrimaryItem(container, position, object);
            }
        }

    }

    private List<H5ColumnVo> columns;
    private String category;

    @Override
    public Fragment getItem(int position) {
        return H5ListFragment_.builder().columnId(String.valueOf(columns.get(position).id)).build();
    }

    @Override
    public int getCount() {
        // A null column list yields an empty pager rather than a crash.
        return columns == null ? 0 : columns.size();
    }
}
