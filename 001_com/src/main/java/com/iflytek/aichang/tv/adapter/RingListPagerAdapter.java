/*
 * Serves exactly two ring-list pages, each a RingListFragment whose "type" argument is its
 * position, 0 or 1. The context given to the constructor must be a RingListActivity, since it is
 * cast to one.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.iflytek.aichang.tv.app.RingListActivity;
import com.iflytek.aichang.tv.app.fragment.RingListFragment;

public final class RingListPagerAdapter extends FragmentStatePagerAdapter {
    private RingListActivity activity;
    private Context context;

    public RingListPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        this.activity = (RingListActivity) context;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        // The position becomes the fragment's type argument, e.g. the second page gets type 1.
        bundle.putInt("type", position);
        return RingListFragment.instantiate(context, RingListFragment.class.getName(), bundle);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
