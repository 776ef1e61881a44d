/*
 * Shows the current user's winning records as a list in a transparent dialog. onViewCreated
 * connects the RecyclerView to the adapter field and then posts a GetUserBattleRecordRequest for
 * the current user's ucid. A non-empty winning list is appended to the adapter; an empty reply, an
 * error or a failure goes to showEmptyState. The adapter is created together with the fragment, so
 * it exists before the view is built and before any reply arrives.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.SimpleRecyclerAdapter;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetUserBattleRecordRequest;
import com.iflytek.aichang.tv.http.request.GetWinningListRequest;
import com.iflytek.aichang.util.ViewFinder;
import com.iflytek.utils.common.DateUtil;
import com.iflytek.utils.common.ToastUtils;

import java.util.Date;
import java.util.List;

public final class TreasureHistoryFragment extends DialogFragment {
    View titleLayer;
    View emptyTip;
    RecyclerView recyclerView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.iflytek_dialog_treasure_history, container, false);
        // 0x000000 has zero alpha, so the window background is fully transparent and only the
        // layout draws.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x000000));
        return view;
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        titleLayer = view.findViewById(R.id.titleLayer);
        // The title row cannot take focus, so D-pad focus moves over the list rows only.
        titleLayer.setFocusable(false);
        emptyTip = view.findViewById(R.id.empty_tip);
        TextView tipTxt = (TextView) emptyTip.findViewById(R.id.tip_text);
        tipTxt.setText("暂无夺宝记录，快去开启夺宝之旅吧！");
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        new GetUserBattleRecordRequest(LoginManager.getInstance().getCurrentUser().getUcid(), new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
            @Override
            public void onResponseSuccess(Object result) {
                ResponseEntity<GetUserBattleRecordRequest.Result> response = (ResponseEntity<GetUserBattleRecordRequest.Result>) result;
                List<GetWinningListRequest.WinningInfo> infos = response.Result == null ? null : response.Result.winningList;
                if (infos == null || infos.isEmpty()) {
                    showEmptyState();
                } else {
                    adapter.appendItems(infos);
                    // The start is the size after appending minus the new count; with size 8 and 3
                    // new items, positions 5 to 7 are reported as inserted.
                    adapter.notifyItemRangeInserted(adapter.getSize() - infos.size(), infos.size());
                }
            }

            @Override
            public void onResponseError(VolleyError volleyError) {
                ToastUtils.showMessage("服务器连接错误");
                showEmptyState();
            }

            @Override
            public void onResponseFailed(Object result, boolean isError) {
                showEmptyState();
            }

            // Switches to the empty tip only when the adapter holds nothing, so a late failure
            // never hides rows that are already shown.
            private void showEmptyState() {
                if (adapter.isEmpty()) {
                    emptyTip.setVisibility(View.VISIBLE);
                    titleLayer.setVisibility(View.INVISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        })).postRequest();
    }

    final SimpleRecyclerAdapter<GetWinningListRequest.WinningInfo> adapter = new SimpleRecyclerAdapter<GetWinningListRequest.WinningInfo>() {

        @Override
        public final View onCreateItemView(LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.item_treasure_history, parent, false);
        }

        @Override
        public final void bindItemView(ViewFinder viewHolder, int position) {
            // Reads the item from the adapter field by position. Position is zero-based, so the
            // index column shows position + 1.
            GetWinningListRequest.WinningInfo info = adapter.getItemAt(position);
            viewHolder.bindView(R.id.indexTxt).setText2("" + (position + 1));
            viewHolder.bindView(R.id.phoneTxt).setText2(info.phone);
            viewHolder.bindView(R.id.codeTxt).setText2(info.cashCode);
            viewHolder.bindView(R.id.resultTxt).setText2(info.prizeName);
            // date is in seconds. Multiplying by the long 1000L gives milliseconds in long
            // arithmetic, so 90 becomes 90000.
            viewHolder.bindView(R.id.dateTxt).setText2(DateUtil.format(new Date(info.date * 1000L), "yyyy-MM-dd HH:mm:ss"));
        }
    };
}
