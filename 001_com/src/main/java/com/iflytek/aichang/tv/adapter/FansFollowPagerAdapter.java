/*
 * Supplies a fixed two-page pager: even positions get a new fans fragment and odd positions a new
 * follow fragment, each built through its generated builder. FragmentStatePagerAdapter calls
 * getItem only when it needs a page instance, so every call returns a fresh fragment.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.iflytek.aichang.tv.app.fragment.MyFansFragment_;
import com.iflytek.aichang.tv.app.fragment.MyFollowFragment_;
import com.iflytek.aichang.tv.model.SongEntity;

import java.util.ArrayList;

public final class FansFollowPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<SongEntity> songs;
    private Context context;

    public FansFollowPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        songs = new ArrayList<>();
    }


    @Override
    public final int getCount() {
        // Fixed at two, so getItem receives only positions 0 and 1.
        return 2;
    }

    @Override
    public final Fragment getItem(int position) {
        Fragment fragment;
        songs.clear();
        if (position % 2 == 0) {
            fragment = MyFansFragment_.builder().build();
        } else {
            fragment = MyFollowFragment_.builder().build();
        }
        return fragment;
    }

}
