/*
 * Supplies one MemberCoverFragment_ per user in the given list, built with only that user's ucid.
 * getRealCount gives the base pager adapter the list size, or 0 for a null list.
 */
package com.iflytek.aichang.tv.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.iflytek.aichang.tv.app.BaseActivity;
import com.iflytek.aichang.tv.app.fragment.MemberCoverFragment_;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.widget.CyclicFragmentStatePagerAdapter;

import java.util.List;

public final class MemberCoverPagerAdapter extends CyclicFragmentStatePagerAdapter {

    private List<AccessUserInfo> users;
    BaseActivity activity;

    public MemberCoverPagerAdapter(FragmentManager fragmentManager, BaseActivity activity, List<AccessUserInfo> infos) {
        super(fragmentManager);
        this.activity = activity;
        this.users = infos;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call; position must lie within 0..getRealCount()-1.
        return MemberCoverFragment_.builder().ucid(users.get(position).ucid).build();
    }

    @Override
    public int getRealCount() {
        return users == null ? 0 : users.size();
    }
}
