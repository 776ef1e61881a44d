package com.iflytek.aichang.tv.app.fragment;

import android.view.View;

import com.iflytek.aichang.tv.model.AccessUserInfo;

import java.util.List;

class DeviceListDialogFragment$1 implements View.OnClickListener {
    final DeviceListDialogFragment fragment;
    final List users;

    DeviceListDialogFragment$1(DeviceListDialogFragment fragment, List list) {
        this.fragment = fragment;
        this.users = list;
    }

    @Override
    public void onClick(View v) {
        // The tag is the index set when the row was built and is only valid for this same list.
        Integer index = (Integer) v.getTag();
        fragment.listener.onDeviceChosen(((AccessUserInfo) users.get(index)).getUcid());
        // Dismiss after the callback, so the host receives the choice first.
        fragment.dismiss();
    }
}
