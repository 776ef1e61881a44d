/*
 * Lists recommended apps in a horizontal focus list. Each onStart sends a request. A non-empty
 * result fills a new AppRecommendAdapter and focuses the first app after the first layout; an
 * empty result shows the empty text; a refused request shows the empty view. A click reports the
 * app's name, then shows a tip for type 0. For type 1 it shows a tip when the package is
 * installed, or otherwise a confirm dialog that leads to a download dialog.
 */
package com.iflytek.aichang.tv.app;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.ReportAgent;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.AppRecommendAdapter;
import com.iflytek.aichang.tv.adapter.common.BaseRecyclerAdapter;
import com.iflytek.aichang.tv.app.fragment.CommonConfirmDialogFragment;
import com.iflytek.aichang.tv.app.fragment.DownloadDialogProgressFragment;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.AppRecommendResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.AppRecommendRequest;
import com.iflytek.aichang.tv.model.RecommendApp;
import com.iflytek.aichang.tv.widget.HorizontalFocusRecyclerView;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.common.ToastUtils;

import java.io.File;
import java.util.HashMap;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@PageName("page_recommend_app")
@EActivity(R.layout.recommend_activity)
public class ApplicationRecommendActivity extends BaseActivity {
    @ViewById(R.id.loading)
    LoadingImage loadingView;
    @ViewById(R.id.recommend_recycler_view)
    HorizontalFocusRecyclerView recommendList;
    @ViewById(R.id.empty_text)
    TextView emptyText;
    @ViewById
    View emptyView;
    /**
     * A new adapter is built on each successful response, and the click listener reads it to find
     * the clicked app.
     */
    AppRecommendAdapter adapter;

    @Override
    protected void onStart() {
        // The request is sent on every start. Returning to this page therefore rebuilds the list
        // and adds another one-shot layout listener.
        super.onStart();
        addRequest((Request) new AppRecommendRequest(0, Integer.MAX_VALUE, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
            @Override
            public void onResponseSuccess(Object result) {
                ResponseEntity response = (ResponseEntity) result;
                loadingView.setVisibility(View.GONE);
                // A null Result, a null app list and an empty list all count as empty: the list is
                // hidden and emptyText is shown. emptyView, which only the refusal path uses, is
                // left untouched.
                if (response.Result == null || ((AppRecommendResult) response.Result).apps == null || ((AppRecommendResult) response.Result).apps.size() <= 0) {
                    recommendList.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    return;
                }
                adapter = new AppRecommendAdapter(ApplicationRecommendActivity.this);
                adapter.addItems(((AppRecommendResult) response.Result).apps);
                recommendList.setAdapter(adapter);
                adapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public final void onItemClick(View v, final int position) {
                        // The click is reported for every app type before the type is checked.
                        // Types other than 0 and 1 do nothing further.
                        final RecommendApp app = (RecommendApp) adapter.getItem(position);
                        EventReporter eventReporter = EventReporter.getInstance();
                        String name = ((RecommendApp) adapter.getItem(position)).name;
                        HashMap<String, String> params = new HashMap<>();
                        params.put("name", name);
                        ReportAgent.onEvent(eventReporter.context, "Application_Recommend_List_Item_Click", params);
                        if (app.type == 0) {
                            ToastUtils.logAndShowResource(R.string.recommend_phone_app_tip);
                        } else if (app.type == 1) {
                            // An installed package gets a tip and no dialog.
                            if (DeviceUtils.isPackageInstalled(app.packageName)) {
                                ToastUtils.logAndShowResource(R.string.recommend_tv_app_tip);
                                return;
                            } else {
                                CommonConfirmDialogFragment.CommonConfirmDialogFragmentBuilder builder = new CommonConfirmDialogFragment.CommonConfirmDialogFragmentBuilder();
                                builder.title(getString(R.string.not_install, app.name));
                                CommonConfirmDialogFragment.CommonConfirmDialogFragmentBuilder confirmBuilder = builder
                                        .msg(getString(R.string.start_install, app.name))
                                        .positiveTitle(getString(R.string.ok));
                                confirmBuilder.positiveListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The file name is the last path segment of packageName
                                        // plus .apk. For a package name without slashes that is
                                        // the whole name, so com.example.app becomes
                                        // com.example.app.apk.
                                        DownloadDialogProgressFragment.UpdateDialogProgressFragmentBuilder ugpb = new DownloadDialogProgressFragment.UpdateDialogProgressFragmentBuilder();
                                        ugpb.setCancelText(getString(R.string.cancel))
                                                .setUrl(app.downloadUrl)
                                                .setFilePath(new File(app.packageName).getName() + ".apk")
                                                .show(getSupportFragmentManager(), "download progress");
                                    }
                                });
                                confirmBuilder.negativeTitle(getString(R.string.cancel))
                                        .show(getSupportFragmentManager(), "confirmInstallDialog");
                            }
                        }
                    }
                });
                final LinearLayoutManager layoutManager = new LinearLayoutManager(ApplicationRecommendActivity.this);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recommendList.setLayoutManager(layoutManager);
                recommendList.setItemSpacing(DeviceUtils.getDimensionPx(R.dimen.fhd_64));
                // Focus can only be given once children exist. The listener removes itself on the
                // first layout with children, so centering on layoutManager.findLastVisibleItemPosition() + 1 and focusing
                // the first app run once. The first app is found by its position: a focused item is brought to the
                // front, so it need not be child 0.
                recommendList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        if (recommendList.getChildCount() > 0) {
                            recommendList.removeOnLayoutChangeListener(this);
                            // With positions 0 to 3 visible, computeCenterLayout receives 4.
                            recommendList.computeCenterLayout(layoutManager.findLastVisibleItemPosition() + 1);
                            layoutManager.findViewByPosition(0).requestFocus();
                            recommendList.setHasFocused(true);
                        }
                    }
                });
            }

            // A refused request shows the toast only when it is not a repeat, then swaps the
            // spinner and the list for emptyView.
            @Override
            public void onResponseFailed(Object errCodeDescribe, boolean repeat) {
                if (!repeat) {
                    ToastUtils.logAndShowResource(R.string.response_failed);
                }
                emptyView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                recommendList.setVisibility(View.GONE);
            }

            // A network error only hides the spinner; the list and both empty views keep their
            // current visibility.
            @Override
            public void onResponseError(VolleyError volleyError) {
                loadingView.setVisibility(View.GONE);
            }
        })).postRequest());
    }
}
