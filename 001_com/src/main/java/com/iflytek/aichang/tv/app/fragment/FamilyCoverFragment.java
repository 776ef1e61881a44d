package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.CoverAdapter;
import com.iflytek.aichang.tv.adapter.CoverItemClickListener;
import com.iflytek.aichang.tv.componet.CoverHelper;
import com.iflytek.aichang.tv.componet.CoverLoadListener;
import com.iflytek.aichang.tv.componet.CoverOperationListener;
import com.iflytek.aichang.tv.controller.ListFocusHelper;
import com.iflytek.aichang.tv.widget.FocusHighlightLayout;
import com.iflytek.aichang.tv.widget.MemListView;
import com.iflytek.log.Logger;

/**
 * Shows covers for one account. accountId and isLogin come from the arguments, and a null
 * accountId falls back to the helper's default account.
 */
public class FamilyCoverFragment extends BaseFragment {
    CoverAdapter coverAdapter;
    boolean isLogin;
    String accountId;
    View loadingCoverView;
    CoverHelper coverHelper;
    public FamilyCoverFragment$IUpdateCallBack updateCallBack;
    View noCoverView;

    private MemListView coverListView;
    private ListFocusHelper focusController;
    private FocusHighlightLayout focusLayout;

    private static String IS_LOGIN_KEY = "isLogin";
    private static String ACCOUNT_ID_KEY = "accountID";

    /**
     * Create through this factory. onCreate reads these arguments and needs getArguments() to be
     * non-null.
     */
    public static FamilyCoverFragment newInstance(boolean isLogin, String uid) {
        FamilyCoverFragment fragment = new FamilyCoverFragment();
        Bundle args = new Bundle();
        args.putString(ACCOUNT_ID_KEY, uid);
        args.putBoolean(IS_LOGIN_KEY, isLogin);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountId = getArguments().getString(ACCOUNT_ID_KEY);
        isLogin = getArguments().getBoolean(IS_LOGIN_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_family_cover, container, false);

        coverListView = (MemListView) contentView.findViewById(R.id.coverlistview);
        noCoverView = contentView.findViewById(R.id.no_cover_view);
        loadingCoverView = contentView.findViewById(R.id.loading_cover);
        focusLayout = (FocusHighlightLayout) contentView.findViewById(R.id.focus_highlight_cover);

        // A new helper per view, so the listeners below are rebound each time the view is
        // recreated.
        coverHelper = new CoverHelper(accountId);

        coverAdapter = new CoverAdapter(getActivity(), coverHelper);
        focusController = new ListFocusHelper(coverListView, focusLayout, false);
        focusController.init();
        coverListView.setAdapter(coverAdapter);
        coverListView.setTag(coverAdapter);
        coverListView.setOnItemClickListener(new CoverItemClickListener(coverAdapter));

        focusController.itemSelectedListener = new FamilyCoverFragment$1(this);

        coverHelper.statusListener = new FamilyCoverFragment$2(this);
        FamilyCoverFragment$3 resultListener = new FamilyCoverFragment$3(this);
        // One listener serves both this fragment's store and the static sessionManager. The static
        // reference outlives the fragment and is cleared in onDestroy.
        coverHelper.coverStore.resultListener = resultListener;
        CoverHelper.sessionManager.resultListener = resultListener;
        updateCoverVisibility();
        // Loading is always shown here and is hidden by a SUCCESS status from either listener.
        loadingCoverView.setVisibility(View.VISIBLE);
        return contentView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.getInstance().info("onResume 恢复上传");
        if (isLogin) {
            // Only logged-in users refresh the session covers, on every resume.
            CoverHelper.sessionManager.refresh();
        }
    }

    final void updateCoverVisibility() {
        String id = accountId == null ? coverHelper.defaultAccountId : accountId;
        // noCoverView is only hidden here when load returns true; showing it again is left to the
        // status listener.
        if (coverHelper.coverStore.load(id)) {
            noCoverView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the static sessionManager's references so it stops calling into this fragment.
        CoverHelper.sessionManager.setLoadListener((CoverLoadListener) null, (String) null);
        CoverHelper.sessionManager.setOperationListener((CoverOperationListener) null, (String) null);
        CoverHelper.sessionManager.resultListener = null;
        coverHelper.coverStore.callback = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The null checks cover calls made before onCreateView, when the adapter and views don't
        // exist yet.
        if (isVisibleToUser && accountId != null && coverAdapter != null && noCoverView != null) {
            Logger.getInstance().debug("Family static coverAdapter isVisibleToUser--" + accountId);
            coverAdapter.notifyDataSetChanged();
        }
    }
}
