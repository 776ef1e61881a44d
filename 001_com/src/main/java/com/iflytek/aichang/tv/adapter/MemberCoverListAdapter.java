/*
 * Supplies member cover pages to a LoopAdapter2 pager. Each position becomes a
 * MemberCoverFragment_ built with the account ID (ucid) of the matching user in the list given at
 * construction, and the real count is that list's size.
 */
package com.iflytek.aichang.tv.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.iflytek.aichang.tv.app.BaseActivity;
import com.iflytek.aichang.tv.app.fragment.MemberCoverFragment_;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.widget.LoopAdapter2;

import java.util.List;

public class MemberCoverListAdapter extends LoopAdapter2 {
    private List<AccessUserInfo> userInfos;
    BaseActivity activity;

    public MemberCoverListAdapter(FragmentManager fm, BaseActivity activity, List<AccessUserInfo> userInfos) {
        super(fm);
        this.activity = activity;
        this.userInfos = userInfos;
    }

    @Override
    public Fragment getItem(int position) {
        return (MemberCoverFragment_) MemberCoverFragment_.builder().accountID(userInfos.get(position).ucid).build();
    }


    @Override
    public int getRealCount() {
        // A null list counts as zero pages rather than failing.
        return userInfos == null ? 0 : userInfos.size();
    }


}
