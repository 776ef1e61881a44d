package com.iflytek.aichang.tv.app.fragment;

import android.view.View;

import com.iflytek.aichang.tv.componet.CoverResultListener;
import com.iflytek.aichang.tv.componet.CoverStatus;
import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.string.StringUtils;

class FamilyCoverFragment$3 implements CoverResultListener {
    final FamilyCoverFragment fragment;

    FamilyCoverFragment$3(FamilyCoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStatusChanged(int status, String message) {
        // SUCCESS only hides loading. FAILURE calls onUpdate only when logged in with a callback
        // set.
        if (status == CoverStatus.SUCCESS) {
            fragment.loadingCoverView.setVisibility(View.GONE);
        } else if (status == CoverStatus.FAILURE && fragment.updateCallBack != null && fragment.isLogin) {
            fragment.updateCallBack.onUpdate();
        }
        // Any non-blank message is shown, whatever the status.
        if (StringUtils.isNotBlank(message)) {
            ToastUtils.show(message);
        }
    }
}
