package com.iflytek.aichang.tv.app;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.ConcertListResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.model.ConcertBanner;
import com.iflytek.utils.common.ToastUtils;

import java.util.Iterator;
import java.util.List;

/**
 * Handles the concert list response.
 */
class TrailerActivity$3 implements DefaultResponseDelivery1.ResponseListener {

    final TrailerActivity activity;

    TrailerActivity$3(TrailerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResponseFailed(Object msg, boolean isToast) {
        // The loading view is hidden on failure, success and error alike.
        this.activity.loadingView.setVisibility(View.GONE);
        ToastUtils.showOnFailure(isToast);
    }

    @Override
    public void onResponseSuccess(Object msg) {
        ResponseEntity response = (ResponseEntity)msg;
        this.activity.loadingView.setVisibility(View.GONE);
        List<ConcertBanner> concertList = ((ConcertListResult)response.Result).concertList;
        if(concertList != null && concertList.size() != 0) {
            this.activity.trailerList.setVisibility(View.VISIBLE);
            this.activity.itemLayout.setVisibility(View.VISIBLE);
            this.activity.dividerView.setVisibility(View.VISIBLE);
            // The right arrow appears only above 5 items, the same threshold used by the selection
            // and layout listeners.
            if(concertList.size() > 5) {

                this.activity.rightArrow.setVisibility(View.VISIBLE);
            }

            boolean first = false;
            // On the first response nothing is selected yet, so the match uses initialUuid. Later
            // responses keep the current selection's uuid.
            if(this.activity.selectedConcert == null) {
                first = true;
            }

            String currentSelectId = null;
            if(first) {
                currentSelectId = this.activity.initialUuid;
            } else {
                currentSelectId = this.activity.selectedConcert.uuid;
            }

            if(!TextUtils.isEmpty(currentSelectId)) {
                Iterator<ConcertBanner> iterator = concertList.iterator();

                ConcertBanner banner;
                while(iterator.hasNext()) {
                    banner = iterator.next();
                    // The match is moved to index 0 so the list starts with the selected concert.
                    // The break stops iterating right after the list is modified.
                    if(banner != null && banner.uuid.equals(currentSelectId)) {
                        this.activity.selectedConcert = banner;
                        concertList.remove(banner);
                        concertList.add(0, this.activity.selectedConcert);
                        break;
                    }
                }
            }

            // If nothing matched, the first concert is shown. Later responses leave the details
            // already on screen.
            if(first) {
                this.activity.selectedConcert = concertList.get(0);
                this.activity.showLaunchView();
            }

            this.activity.adapter.addItems(concertList);
            this.activity.trailerList.setAdapter(this.activity.adapter);
        } else {
            // A null or empty list shows the tip and hides every countdown number and label.
            this.activity.emptyTip.setVisibility(View.VISIBLE);
            this.activity.tipText.setText("近期暂无演唱会预告，敬请期待！");
            FrescoHelper.loadResource(this.activity.backgroundImage, R.drawable.bg_all_page);
            this.activity.secondText.setVisibility(View.INVISIBLE);
            this.activity.minuteText.setVisibility(View.INVISIBLE);
            this.activity.hourText.setVisibility(View.INVISIBLE);
            this.activity.dayText.setVisibility(View.INVISIBLE);
            this.activity.secondLabel.setVisibility(View.INVISIBLE);
            this.activity.minuteLabel.setVisibility(View.INVISIBLE);
            this.activity.hourLabel.setVisibility(View.INVISIBLE);
            this.activity.dayLabel.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onResponseError(VolleyError error) {
        // Unlike onResponseFailed, no toast is shown here.
        this.activity.loadingView.setVisibility(View.GONE);
    }
}
