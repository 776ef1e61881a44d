/*
 * Lists the covers of one account in a list with a focus highlight. newInstance stores the login
 * flag and account id in the arguments, onCreate reads them, and onCreateView builds the
 * CoverHelper for that account and wires the adapter, focus helper and listeners into its cover
 * store and the static session manager. Covers are requested when the view is created and again
 * when the selection comes within five items of the end. Status callbacks hide the loading view,
 * refresh the adapter and switch between the list and the no-cover placeholder. onDestroy detaches
 * the listeners from the static session manager, which outlives the fragment.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.CoverAdapter;
import com.iflytek.aichang.tv.adapter.CoverItemClickListener;
import com.iflytek.aichang.tv.app.FamilyMembersActivity;
import com.iflytek.aichang.tv.componet.CoverHelper;
import com.iflytek.aichang.tv.componet.CoverLoadListener;
import com.iflytek.aichang.tv.componet.CoverOperationListener;
import com.iflytek.aichang.tv.componet.CoverResultListener;
import com.iflytek.aichang.tv.componet.CoverStatus;
import com.iflytek.aichang.tv.componet.SessionManager;
import com.iflytek.aichang.tv.controller.ListFocusHelper;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.aichang.tv.widget.FocusHighlightLayout;
import com.iflytek.aichang.tv.widget.MemListView;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.string.StringUtils;

public class FamilyCoverFragment extends BaseFragment {
    CoverAdapter coverAdapter;
    boolean isLogin;
    String accountId;
    View loadingCoverView;
    CoverHelper coverHelper;
    public IUpdateCallBack updateCallBack;
    View noCoverView;

    private MemListView coverListView;
    private ListFocusHelper focusController;
    private FocusHighlightLayout focusLayout;

    /**
     * Keys of the arguments Bundle; newInstance writes them and onCreate reads them back.
     */
    private static String IS_LOGIN_KEY = "isLogin";
    private static String ACCOUNT_ID_KEY = "accountID";

    /**
     * uid may be null; updateCoverVisibility then falls back to coverHelper.defaultAccountId.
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
        // getArguments is used without a null check, so the fragment must be created through
        // newInstance.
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

        // coverHelper and coverAdapter are built only here, so they are null until the view
        // exists; setUserVisibleHint checks for this.
        coverHelper = new CoverHelper(accountId);

        coverAdapter = new CoverAdapter(getActivity(), coverHelper);
        focusController = new ListFocusHelper(coverListView, focusLayout, false);
        focusController.init();
        coverListView.setAdapter(coverAdapter);
        coverListView.setTag(coverAdapter);
        coverListView.setOnItemClickListener(new CoverItemClickListener(coverAdapter));

        focusController.itemSelectedListener = new CoverSelectedListener(this);

        coverHelper.statusListener = new CoverOperationStatusListener(this);
        // One listener instance serves both the per-account cover store and the static session
        // manager, so results from either reach this fragment.
        CoverResultToastListener resultListener = new CoverResultToastListener(this);
        coverHelper.coverStore.resultListener = resultListener;
        CoverHelper.sessionManager.resultListener = resultListener;
        // The load request is made before the loading view is shown; the status listeners hide it
        // again on success.
        updateCoverVisibility();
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
            // The session is refreshed only for a logged-in account.
            CoverHelper.sessionManager.refresh();
        }
    }

    final void updateCoverVisibility() {
        String id = accountId == null ? coverHelper.defaultAccountId : accountId;
        // Only a true result hides the placeholder; false leaves its visibility as it is.
        if (coverHelper.coverStore.load(id)) {
            noCoverView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The session manager is static, so the listeners are cleared here, or it would keep
        // calling into this destroyed fragment.
        CoverHelper.sessionManager.setLoadListener((CoverLoadListener) null, (String) null);
        CoverHelper.sessionManager.setOperationListener((CoverOperationListener) null, (String) null);
        CoverHelper.sessionManager.resultListener = null;
        coverHelper.coverStore.callback = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before onCreateView; the null checks skip the refresh until the
        // adapter and views exist.
        if (isVisibleToUser && accountId != null && coverAdapter != null && noCoverView != null) {
            Logger.getInstance().debug("Family static coverAdapter isVisibleToUser--" + accountId);
            coverAdapter.notifyDataSetChanged();
        }
    }

    static final class CoverSelectedListener implements AdapterView.OnItemSelectedListener {
        final FamilyCoverFragment fragment;

        CoverSelectedListener(FamilyCoverFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Example with 10 covers: position 5 gives 10, which is not above 10; position 6 gives
            // 11, so another load is requested. Any of the last five positions triggers it.
            if (position + 5 > fragment.coverAdapter.getCount()) {
                fragment.updateCoverVisibility();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    static final class CoverOperationStatusListener implements CoverOperationListener {
        final FamilyCoverFragment fragment;

        CoverOperationStatusListener(FamilyCoverFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onStatusChanged(int status) {
            if (status == CoverStatus.SUCCESS) {
                fragment.loadingCoverView.setVisibility(View.GONE);
                CoverHelper coverHelper = fragment.coverHelper;
                String accountid = fragment.accountId;
                SessionManager sessionManager = CoverHelper.sessionManager;
                int count;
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
                // Failure for a logged-in account asks the host to update and switch to EDIT mode,
                // but only when a callback has been set.
                if (fragment.updateCallBack != null) {
                    fragment.updateCallBack.onUpdate();
                    fragment.updateCallBack.onEditModeChanged(FamilyMembersActivity.EditMode.EDIT);
                }
                ToastUtils.show("删除成功");
            }
            // The adapter is refreshed before the check, so the placeholder follows the updated
            // count whatever the status was.
            fragment.coverAdapter.notifyDataSetChanged();
            // The placeholder follows the adapter's count after the refresh.
            if (fragment.coverAdapter.getCount() == 0) {
                fragment.noCoverView.setVisibility(View.VISIBLE);
            } else {
                fragment.noCoverView.setVisibility(View.GONE);
            }
        }
    }

    static final class CoverResultToastListener implements CoverResultListener {
        final FamilyCoverFragment fragment;

        CoverResultToastListener(FamilyCoverFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onStatusChanged(int status, String message) {
            // Success hides the loading view; failure notifies the host only when logged in with a
            // callback set. A non-blank message is shown as a toast whatever the status.
            if (status == CoverStatus.SUCCESS) {
                fragment.loadingCoverView.setVisibility(View.GONE);
            } else if (status == CoverStatus.FAILURE && fragment.updateCallBack != null && fragment.isLogin) {
                fragment.updateCallBack.onUpdate();
            }
            if (StringUtils.isNotBlank(message)) {
                ToastUtils.show(message);
            }
        }
    }
}
