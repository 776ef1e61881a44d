package com.iflytek.aichang.tv.app.fragment;

import com.iflytek.aichang.tv.app.FamilyMembersActivity$EditMode;
import com.iflytek.aichang.tv.componet.CoverHelper;
import com.iflytek.aichang.tv.componet.CoverOperationListener;
import com.iflytek.aichang.tv.componet.CoverStatus;
import com.iflytek.aichang.tv.componet.SessionManager;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.string.StringUtils;

class FamilyCoverFragment$2 implements CoverOperationListener {
    final FamilyCoverFragment fragment;

    FamilyCoverFragment$2(FamilyCoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStatusChanged(int status) {
        if (status == CoverStatus.SUCCESS) {
            fragment.loadingCoverView.setVisibility(8);
            CoverHelper coverHelper = fragment.coverHelper;
            String accountid = fragment.accountId;
            SessionManager sessionManager = CoverHelper.sessionManager;
            int count;
            // An empty account id counts every session cover. Otherwise only covers whose
            // accountid matches by isSameId are counted.
            if (StringUtils.isEmpty(accountid)) {
                count = sessionManager.coverEntities.size();
            } else {
                count = 0;
                for (CoverEntity coverEntity : sessionManager.coverEntities) {
                    if (StringUtils.isSameId(accountid, coverEntity.accountid)) {
                        count++;
                    }
                }
            }
            if (coverHelper.coverStore.count + count > 0 && fragment.isLogin) {
            }
        } else if (status == CoverStatus.FAILURE && fragment.isLogin) {
            // updateCallBack is public and may be unset; the toast shows either way.
            if (fragment.updateCallBack != null) {
                fragment.updateCallBack.onUpdate();
                fragment.updateCallBack.onEditModeChanged(FamilyMembersActivity$EditMode.EDIT);
            }
            ToastUtils.show("删除成功");
        }
        fragment.coverAdapter.notifyDataSetChanged();
        // 0 is View.VISIBLE and 8 is View.GONE. The placeholder follows the adapter's count after
        // the refresh.
        if (fragment.coverAdapter.getCount() == 0) {
            fragment.noCoverView.setVisibility(0);
        } else {
            fragment.noCoverView.setVisibility(8);
        }
    }
}
