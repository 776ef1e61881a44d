/*
 * Reports each resume and pause of the fragment to the ThirdPartyLog singleton, after
 * super.onResume and before super.onPause; enter() returns false here.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.support.v4.app.Fragment;

import com.iflytek.aichang.reportlog.ThirdPartyLog;

public class BaseFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        ThirdPartyLog.getInstance().onFragmentResume(this);
    }

    @Override
    public void onPause() {
        ThirdPartyLog.getInstance().onFragmentPause(this);
        super.onPause();
    }
    public boolean enter(){
        return false;
    }
}
