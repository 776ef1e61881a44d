/*
 * Shows a paged list of covers for one campaign, fetched 20 at a time, and loads more as the D-pad
 * selection moves past the middle of what is held. loadCovers sends one request at a time, tracked
 * by request and loading. Its listener appends results to coverEntities, passes them to the
 * adapter and the shared RandomListenQueue, and records total so allLoaded can be set.
 * onItemSelected drives further loads and sizes the focus helper's bottom spacer, while
 * onItemClick starts playback at the clicked position. The ActNewCoverFragment_ subclass binds the
 * views, adapter and focus helper, then starts the first load.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.ActFocusRecyclerViewAdapter;
import com.iflytek.aichang.tv.componet.RandomListenQueue;
import com.iflytek.aichang.tv.controller.ListViewFocusHelper;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.CoverGetAllResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetActivityCoversRequest;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.aichang.tv.widget.FocusHighlightLayout;
import com.iflytek.utils.common.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.act_new_cover_fragment)
public class ActNewCoverFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    @FragmentArg String uuid;
    /**
     * Chooses the first request argument: "0" when set, "1" otherwise.
     */
    @FragmentArg boolean hotCover;
    @ViewById FocusHighlightLayout highlightLayout;
    // 显示翻唱列表
    @ViewById public ListView coverListView;
    // show this when list is empty
    @ViewById RelativeLayout emptyTipLayout;
    // 空状态提示
    @ViewById TextView tipText;
    // loading
    @ViewById View loadingView;

    /**
     * Built over coverEntities by the subclass and refreshed with notifyDataSetChanged after each
     * appended page.
     */
    ActFocusRecyclerViewAdapter.CoverListAdapter2 adapter;

    ListViewFocusHelper coverController;

    /**
     * Non-null only while a page request is in flight. Every listener callback clears it, which
     * lets loadCovers send the next or a retried request.
     */
    private JsonRequest<CoverGetAllResult> request;
    private boolean loading;
    public List<CoverEntity> coverEntities = new ArrayList<>();
    /**
     * Server-reported count of all covers. It stays 0 until the first successful page, and
     * loadCovers treats 0 as unknown and still requests.
     */
    private int total = 0;
    boolean allLoaded = false;

    /**
     * The built fragment, as the campaign page adds it.
     */
    public ActNewCoverFragment create() {
        return this;
    }

    /**
     * Requests the next page, starting right after the covers already held. Example: with 40 held
     * and total 45, start is 41 and 41 <= 45, so a request goes out; once 45 are held, 46 > 45 and
     * nothing is sent.
     */
    final void loadCovers() {
        if (request == null && (total == 0 || coverEntities.size() + 1 <= total)) {
            request = new GetActivityCoversRequest(hotCover ? "0" : "1", uuid, coverEntities.size() + 1, 20,
                    new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
                @Override
                public void onResponseFailed(Object response, boolean isFromCache) {
                    request = null;
                    loading = false;
                    loadingView.setVisibility(View.GONE);
                    // Failures served from cache skip the toast. The request is still cleared, so
                    // a later selection can retry.
                    if(!isFromCache) {
                        ToastUtils.logAndShowResource(R.string.response_failed);
                    }
                }

                @Override
                public void onResponseSuccess(Object response) {
                    ResponseEntity<CoverGetAllResult> responseEntity = (ResponseEntity<CoverGetAllResult>) response;
                    request = null;
                    loading = false;
                    loadingView.setVisibility(View.GONE);
                    // A reply without a result list is shown as a failure and leaves total and the
                    // list untouched.
                    if(responseEntity.Result == null || responseEntity.Result.coverEntities == null)
                    {
                        ToastUtils.logAndShowResource(R.string.response_failed);
                        return;
                    }
                    total = responseEntity.Result.Total;
                    // A page starting at 1 replaces whatever was held instead of being appended.
                    if(responseEntity.Result.Start == 1)
                    {
                        coverEntities.clear();
                    }
                    // An empty campaign shows the server message in the empty tip instead of the
                    // list.
                    if(total == 0)
                    {
                        tipText.setText(responseEntity.Message);
                        emptyTipLayout.setVisibility(View.VISIBLE);
                    }else
                    {
                        emptyTipLayout.setVisibility(View.GONE);
                        coverEntities.addAll(responseEntity.Result.coverEntities);
                        // The same page is appended to the shared random-listen queue, which item
                        // clicks play from by position.
                        RandomListenQueue.getInstance().addCovers(responseEntity.Result.coverEntities);
                        adapter.notifyDataSetChanged();
                        // Set only when the held count exactly equals total. Once set,
                        // onItemSelected stops asking for pages.
                        if(total == coverEntities.size())
                        {
                            allLoaded = true;
                        }
                    }
                }

                @Override
                public void onResponseError(VolleyError error) {
                    request = null;
                    loading = false;
                    loadingView.setVisibility(View.GONE);
                    ToastUtils.logAndShowResource(R.string.net_error);
                }
            }));
            request.postRequest();
            loading = true;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 从点击的位置开始播放
        RandomListenQueue.getInstance().playAt(position);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Loads the next page once the selection passes the middle of what is held, unless a
        // request is in flight or all is loaded. Example: with 20 held, positions 11 and up
        // trigger a load and 10 does not.
        if (!allLoaded) {
            if (!loading) {
                if (position > coverEntities.size() / 2) {
                    loadCovers();
                }
            }
        }
        // 全部加载完后去掉列表底部的占位高度
        ListViewFocusHelper helper = coverController;
        boolean loadedAll = allLoaded;
        if (helper.spacer != null) {
            ViewGroup.LayoutParams layoutParams = helper.spacer.getLayoutParams();
            // Layout params are changed only when the height would change: 0 once all is loaded,
            // centerOffset before that.
            if ((!loadedAll || layoutParams.height != 0) && (loadedAll || layoutParams.height != helper.centerOffset)) {
                layoutParams.height = loadedAll ? 0 : helper.centerOffset;
                // pendingOffset is kept equal to the spacer height just set.
                helper.pendingOffset = layoutParams.height;
                helper.spacer.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
