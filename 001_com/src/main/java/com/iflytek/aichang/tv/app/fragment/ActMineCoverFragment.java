/*
 * Lists the signed-in user's covers for the current activity in a paged list, lets the user play
 * or delete each one, and keeps the host's tab title showing the count. loadPage fetches pages of
 * 10 into covers, and the selection listener asks for the next page as the selection nears the
 * end. Paging state lives in ListExtra, and the coversRequest and deleteRequest fields each allow
 * one request in flight. The host activity must implement IBestRanking, or onAttach throws, and it
 * is cast to ActMineActivity whenever the tab text changes. showLaunchView is called on the host
 * after loads and after deleting the first row.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.CoverListAdapter2;
import com.iflytek.aichang.tv.app.ActMineActivity;
import com.iflytek.aichang.tv.app.ActivityJump;
import com.iflytek.aichang.tv.componet.ActivityManager2;
import com.iflytek.aichang.tv.controller.ListViewFocusHelper;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.CoverGetAllResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.DelActivityCoverRequest;
import com.iflytek.aichang.tv.http.request.GetActivityUserCoversRequest;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.aichang.tv.widget.ActListView;
import com.iflytek.aichang.tv.widget.DialogHelper;
import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.string.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class ActMineCoverFragment extends BaseFragment {
    ActListView listView;
    CoverListAdapter2 adapter;
    List<CoverEntity> covers;
    IBestRanking ranking;
    private GetActivityUserCoversRequest coversRequest;

    /**
     * Callback on the host activity, fired after each successful load and after the first row is
     * deleted.
     */
    public interface IBestRanking
    {
        void showLaunchView();
    }

    RelativeLayout emptyTip;
    private View loadingView;
    private ListViewFocusHelper listController;

    DelActivityCoverRequest deleteRequest;

    /**
     * startIndex and endIndex are the 1-based server positions of the last loaded page, total
     * stays -1 until a response arrives, and allLoaded stops any further page loads.
     */
    public class ListExtra
    {
        int startIndex=0;
        int endIndex;
        public int total=-1;
        int pageSize=0;
        boolean allLoaded=false;
        boolean loading=false;
    }
    public ListExtra paging =new ListExtra();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.act_mine_cover_fragment, container, false);

        // The list and adapter are created with the view, so a recreated view starts from an empty
        // list and reloads page 1.
        covers = new ArrayList<>();
        adapter = new CoverListAdapter2(getActivity(), covers);
        listView = (ActListView) view.findViewById(R.id.my_cover_list);
        listController = new ListViewFocusHelper(listView, null);
        loadingView = view.findViewById(R.id.ll_loading);
        // The loading view stays up until the first page request answers, with success or error.
        loadingView.setVisibility(View.VISIBLE);
        emptyTip = (RelativeLayout) view.findViewById(R.id.empty_tip);
        listView.setNextFocusLeftId(R.id.tab_mine_act_cover);

        listController.itemSelectedListener = new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected row shows play or delete state according to the list's current
                // focus mode.
                adapter.setPlayState(position, listView.getFlag());
                if (!paging.allLoaded) {
                    // Prefetch once the selection is within the last four rows. With 10 rows,
                    // position 6 passes (6 > 5) and asks for start 11; loadPage drops repeats
                    // while a request is running.
                    if (position > adapter.getCount() - 5)
                    {
                        loadPage(paging.endIndex + 1);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };

        // The list takes focus only through focusList, which needs at least one cover.
        listView.setFocusable(false);

        listController.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // In play mode a click opens the cover; in delete mode it asks for confirmation
                // first. Rows with an empty cover id do nothing in either mode.
                if (listView.getFlag() == ActListView.FocusFlag.PLAY) {

                    if (StringUtils2.isNotEmpty(adapter.getCover(position).coverid)){
                        ActivityJump.playCoverEntity(adapter.getCover(position), false);
                    }
                } else if (listView.getFlag() == ActListView.FocusFlag.DEL){
                    final String coverId = adapter.getCover(position).coverid;
                    if (StringUtils2.isNotEmpty(coverId)){
                        final CommonConfirmDialogFragment.CommonConfirmDialogFragmentBuilder builder = new CommonConfirmDialogFragment.CommonConfirmDialogFragmentBuilder();
                        builder.msg("确定删除活动作品吗？").negativeTitle("取消").positiveTitle("删除");
                        builder.positiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (StringUtils2.isEmpty(coverId) && deleteRequest != null) {
                                    return;
                                }
                                final Dialog dialog = DialogHelper.createWaitingDialog(getActivity(), "", false);
                                // Cancelling the waiting dialog also cancels the delete request
                                // and frees the field for the next delete.
                                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        if (deleteRequest != null) {
                                            deleteRequest.cancelRequest();
                                            deleteRequest = null;
                                        }
                                    }
                                });
                                dialog.show();
                                deleteRequest = new DelActivityCoverRequest(coverId, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
                                    @Override
                                    public void onResponseSuccess(Object result) {
                                        deleteRequest = null;
                                        // The response can arrive after the fragment has left its
                                        // activity, so the list and tab updates need getActivity
                                        // to be non-null.
                                        if (getActivity() != null) {
                                            dialog.dismiss();

                                            // One fewer item on the server shifts every later
                                            // index down by one. Decrementing endIndex keeps the
                                            // next page start in step: with endIndex 10 it becomes
                                            // 9, and the next request starts at 10, the old item
                                            // 11.
                                            covers.remove(position);
                                            paging.total--;
                                            paging.endIndex--;
                                            // At zero the list is hidden and the tab title loses
                                            // its count; otherwise the title shows the new total.
                                            if (paging.total <= 0)
                                            {
                                                ((ActMineActivity)getActivity()).setMineCoverTabText("参赛作品");
                                                listView.setVisibility(View.INVISIBLE);
                                                emptyTip.setVisibility(View.VISIBLE);
                                            }
                                            else
                                            {
                                                ((ActMineActivity)getActivity()).setMineCoverTabText("参赛作品（" + paging.total + "）");
                                                // Reapplies the mode highlight to whichever row is
                                                // now selected after the removal.
                                                adapter.setPlayState(listView.getSelectedItemPosition(), listView.getFlag());
                                            }
                                            // Deleting the first row tells the host to refresh its
                                            // launch view.
                                            if (position == 0) {
                                                if (covers.isEmpty()) {
                                                    ranking.showLaunchView();
                                                }
                                                else {
                                                    covers.get(0);
                                                    ranking.showLaunchView();
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onResponseError(VolleyError error) {
                                        deleteRequest = null;
                                        dialog.dismiss();
                                        ToastUtils.logAndShowResource(R.string.net_error);
                                    }

                                    @Override
                                    public void onResponseFailed(Object failedResult, boolean isRetry) {
                                        deleteRequest = null;
                                        dialog.dismiss();
                                        if (!isRetry) {
                                            ToastUtils.logAndShowResource(R.string.response_failed);
                                        }
                                    }
                                }));
                                deleteRequest.postRequest();
                            }
                        });
                        builder.show(getFragmentManager(), "delete");
                    }
                }
            }
        });
        listView.setOnChangeModeListener(new ActListView.OnChangeModeListener() {
            @Override
            public void onModeChanged(ActListView.FocusFlag cFlag) {
                // Only the selected row's buttons change; the button matching the new mode is
                // enabled and the other disabled.
                View v = listView.getSelectedView();
                if (v!= null) {
                    View del = v.findViewById(R.id.btn_del);
                    View play = v.findViewById(R.id.btn_play);

                    del.setEnabled(cFlag == ActListView.FocusFlag.DEL);
                    play.setEnabled(cFlag == ActListView.FocusFlag.PLAY);
                }

            }
        });


        listView.setAdapter(adapter);
        loadPage(1);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof IBestRanking) {
            ranking = (IBestRanking) activity;
        } else {
            throw new IllegalArgumentException(activity.getClass().getName() + " need implements IBestRanking");
        }
    }

    /**
     * Returns false with no covers so the caller can send focus elsewhere. Otherwise it selects
     * row 0 when nothing is selected, switches to play mode and focuses the list.
     */
    public final boolean focusList() {
        boolean listFocused = false;
        if (!covers.isEmpty()) {
            listFocused = true;
            if (listView != null) {
                listView.setFocusable(true);
                int index = listView.getSelectedItemPosition();
                if (index < 0) {
                    index = 0;
                    listView.setSelection(index);
                }
                listView.flag = ActListView.FocusFlag.PLAY;
                listView.requestFocus();
                adapter.setPlayState(index, ActListView.FocusFlag.PLAY);
            }
        }
        return listFocused;
    }

    public final void loadPage(int startIndex)
    {
        // Skips the call when everything is loaded or a page request is still running.
        if (!paging.allLoaded && coversRequest == null) {
            // Covers are requested for the activity held by ActivityManager2, 10 per page.
            String uuid = ActivityManager2.getInstance().activityInfo.uuid;
            coversRequest = new GetActivityUserCoversRequest(uuid, startIndex, 10, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
                @Override
                public void onResponseSuccess(Object response) {
                    ResponseEntity<CoverGetAllResult> result = (ResponseEntity<CoverGetAllResult>) response;
                    paging.loading = false;
                    loadingView.setVisibility(View.GONE);
                    if (result.Result != null && getActivity() != null) {
                        coversRequest = null;
                        paging.total = result.Result.Total;
                        paging.startIndex = result.Result.Start;
                        // Last loaded index is Start + Count - 1; Start 11 with Count 10 gives 20,
                        // and a total of 20 then marks the list fully loaded.
                        paging.endIndex = result.Result.Start + result.Result.Count - 1;
                        if (paging.total == paging.endIndex) {
                            paging.allLoaded = true;
                        }
                        // A positive total shows the list and appends the page; zero or less shows
                        // the server message in the empty tip.
                        if (paging.total > 0)
                        {
                            ((ActMineActivity)getActivity()).setMineCoverTabText("参赛作品（" + paging.total + "）");
                            listView.setVisibility(View.VISIBLE);
                            CoverGetAllResult responseEntity = result.Result;
                            if (responseEntity != null) {
                                // A page starting at 1 replaces the whole list; later pages are
                                // appended.
                                if (paging.startIndex == 1) {
                                    covers.clear();
                                }
                                covers.addAll(responseEntity.coverEntities);
                                adapter.notifyDataSetChanged();
                                if (covers.isEmpty()) {
                                    ranking.showLaunchView();
                                } else {
                                    covers.get(0);
                                    ranking.showLaunchView();
                                }
                            }
                        }
                        else
                        {
                            ((ActMineActivity)getActivity()).setMineCoverTabText("参赛作品");
                            listView.setVisibility(View.INVISIBLE);
                            emptyTip.setVisibility(View.VISIBLE);
                            TextView tipText = (TextView) emptyTip.findViewById(R.id.tip_txt);
                            tipText.setText(result.Message);
                            ranking.showLaunchView();
                        }
                    }
                }

                @Override
                public void onResponseError(VolleyError error) {
                    // A network error clears the request with no toast, so the next near-end
                    // selection tries again.
                    coversRequest = null;
                    paging.loading = false;
                    loadingView.setVisibility(View.GONE);
                }

                @Override
                public void onResponseFailed(Object failedResult, boolean isRetry) {
                    coversRequest = null;
                    paging.loading = false;
                    loadingView.setVisibility(View.GONE);
                    // Only a final failure shows a toast; a failure that will be retried stays
                    // silent.
                    if (!isRetry) {
                        ToastUtils.logAndShowResource(R.string.response_failed);
                    }
                }
            }));
            // The loading flag is set before posting and cleared by every response path.
            paging.loading = true;
            coversRequest.postRequest();
        }
    }
}
