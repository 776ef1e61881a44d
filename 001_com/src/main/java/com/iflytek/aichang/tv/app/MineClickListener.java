/*
 * Opens the user's own prize list. Each click shows the loading view, reports the click and
 * requests the list. A successful reply builds the dialog on first use or refreshes it later, then
 * shows it. Failures hide the loading view; login-related failures also show a toast.
 */
package com.iflytek.aichang.tv.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.WinningLogAdapter;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.GetWinningLogResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetMyActivityAwardRequest;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.common.ToastUtils;

import java.util.List;

class MineClickListener implements View.OnClickListener {
    final LotteryActivity activity;

    MineClickListener(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // All three callbacks hide this again, so the loading view never stays up after a reply.
        this.activity.loadingView.setVisibility(View.VISIBLE);
        GetMyActivityAwardRequest myActivityAwardRequest = new GetMyActivityAwardRequest(1, 50, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
            public void onResponseFailed(Object extra, boolean needLogin) {
                MineClickListener.this.activity.loadingView.setVisibility(View.GONE);
                // showOnFailure gets needLogin and picks its message from it.
                ToastUtils.showOnFailure(needLogin);
            }

            public void onResponseSuccess(Object response) {
                ResponseEntity responseEntity = (ResponseEntity) response;
                MineClickListener.this.activity.loadingView.setVisibility(View.GONE);
                // Result is cast and read directly, so a success reply must carry a non-null
                // Result.
                List data = ((GetWinningLogResult) responseEntity.Result).list;
                // The dialog, its list and its key handling are built once and stored on the
                // activity for reuse.
                if (MineClickListener.this.activity.mineDialog == null) {
                    MineClickListener.this.activity.mineDialog = new Dialog(MineClickListener.this.activity, R.style.DialogNoTitleStyleTranslucentBg);
                    MineClickListener.this.activity.mineDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            boolean result = true;
                            // D-pad down and up scroll the list by one position and consume the
                            // key. Every other key returns false, so the dialog keeps its normal
                            // handling, back included.
                            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                                    MineClickListener.this.activity.mineList.smoothScrollByOffset(1);
                                    return result;
                                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                                    MineClickListener.this.activity.mineList.smoothScrollByOffset(-1);
                                    return result;
                                }
                            }
                            result = false;
                            return result;
                        }
                    });
                    // Inflated without a parent; the size comes from the params, fhd_940 by
                    // fhd_488.
                    View view = LayoutInflater.from(MineClickListener.this.activity).inflate(R.layout.lottery_mine_dialog, null);

                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DeviceUtils.getDimensionPx(R.dimen.fhd_940), DeviceUtils.getDimensionPx(R.dimen.fhd_488));
                    MineClickListener.this.activity.mineDialog.setContentView(view, params);
                    MineClickListener.this.activity.mineList = (ListView) view.findViewById(R.id.mine_list);
                    // The empty-list text is shown when the dialog is first built without prizes.
                    if (data != null && data.size() > 0) {
                        MineClickListener.this.activity.mineAdapter = new WinningLogAdapter(MineClickListener.this.activity, data);
                        MineClickListener.this.activity.mineList.setAdapter(MineClickListener.this.activity.mineAdapter);
                    } else {
                        view.findViewById(R.id.no_prize_tv).setVisibility(View.VISIBLE);
                    }
                } else {
                    // On later opens the list is refreshed, or created, only when the data is
                    // non-empty. An empty result keeps the old rows.
                    if (MineClickListener.this.activity.mineAdapter != null && data != null && data.size() > 0) {
                        MineClickListener.this.activity.mineAdapter.setLogs(data);
                    } else if (data != null && data.size() > 0) {
                        MineClickListener.this.activity.mineAdapter = new WinningLogAdapter(MineClickListener.this.activity, data);
                        MineClickListener.this.activity.mineList.setAdapter(MineClickListener.this.activity.mineAdapter);
                        MineClickListener.this.activity.mineDialog.findViewById(R.id.no_prize_tv).setVisibility(View.GONE);
                    }
                }
                // Shown on every successful reply, whether the dialog is new or reused.
                MineClickListener.this.activity.mineDialog.show();
            }

            public void onResponseError(VolleyError error) {
                MineClickListener.this.activity.loadingView.setVisibility(View.GONE);
            }
        }));
        myActivityAwardRequest.postRequest();
        this.activity.addRequest(myActivityAwardRequest);
        // Reported at click time, before and whatever the reply.
        EventReporter.getInstance().reportLotteryMine();
    }
}
