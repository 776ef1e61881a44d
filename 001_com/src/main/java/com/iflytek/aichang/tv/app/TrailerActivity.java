/*
 * Concert trailer page that shows the selected concert's poster, blurred background, date with
 * weekday, location, description and a countdown to its start, beside a horizontal list of
 * concerts. ConcertListResponseListener fills the list from a concert-list response and moves the
 * concert named by initialUuid, or the current one, to the front. On first load it also shows the
 * first entry. ConcertSelectListener switches the shown concert and the arrow hints as the list
 * selection moves, and each switch runs showLaunchView, which restarts the once-per-second
 * countdown driven by handler. FirstItemFocusListener gives the first list item focus once the
 * list has laid out.
 */
package com.iflytek.aichang.tv.app;

import android.os.Handler;
import android.os.Message;
import android.support.v4.util.SparseArrayCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.TrailerAdapter;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.http.request.ConcertListRequest;
import com.iflytek.aichang.tv.model.ConcertBanner;
import com.iflytek.aichang.tv.widget.HorizontalFocusRecyclerView;
import com.iflytek.aichang.tv.widget.LoadingImage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import android.text.TextUtils;
import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.ConcertListResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.utils.common.ToastUtils;
import java.util.Iterator;
import java.util.List;
import android.support.v7.widget.LinearLayoutManager;

@PageName("page_concert_trailer")
@EActivity(R.layout.activity_trailer)
public class TrailerActivity extends BaseActivity {

    @ViewById(R.id.empty_tip) View emptyTip;
    @ViewById(R.id.tip_text) TextView tipText;

    /**
     * The concert whose details are shown; null until the first list response picks one.
     */
    @Extra ConcertBanner selectedConcert;
    /**
     * Uuid of the concert to put first and show on first load; when it is empty or null, the
     * server order is kept.
     */
    @Extra String initialUuid;
    @ViewById(R.id.iv_img) SimpleDraweeView coverImage;
    @ViewById(R.id.sdv_background) SimpleDraweeView backgroundImage;
    @ViewById(R.id.sdv_tag) SimpleDraweeView tagImage;
    @ViewById(R.id.tv_title) TextView titleText;
    @ViewById(R.id.tv_date_content) TextView dateText;
    @ViewById(R.id.tv_location_content) TextView locationText;
    @ViewById(R.id.tv_desc) TextView descText;
    @ViewById(R.id.right) View rightArrow;
    @ViewById(R.id.left) View leftArrow;
    @ViewById(R.id.tv_date) View dateLayout;
    @ViewById(R.id.tv_location) View locationLayout;
    @ViewById(R.id.tv_count) View countLayout;
    @ViewById(R.id.rl_item) View itemLayout;
    @ViewById(R.id.divider) View dividerView;
    @ViewById(R.id.btn_start) Button startButton;
    @ViewById(R.id.li_loading) LoadingImage loadingView;

    @ViewById(R.id.hfr_trailer) HorizontalFocusRecyclerView trailerList;

    @ViewById(R.id.tv_num_second) TextView secondText;

    @ViewById(R.id.tv_num_minute) TextView minuteText;

    @ViewById(R.id.tv_num_hour) TextView hourText;

    @ViewById(R.id.tv_num_day) TextView dayText;

    @ViewById(R.id.tv_second) View secondLabel;

    @ViewById(R.id.tv_minute) View minuteLabel;

    @ViewById(R.id.tv_hour) View hourLabel;

    @ViewById(R.id.tv_day) View dayLabel;

    SparseArrayCompat<String> titles;

    /**
     * Requires selectedConcert to be set. The detail rows stay hidden until a concert is shown,
     * and dateLayout's visibility serves as the check for all three rows.
     */
    final void showLaunchView() {
        if (dateLayout.getVisibility() != View.VISIBLE) {
            dateLayout.setVisibility(View.VISIBLE);
            locationLayout.setVisibility(View.VISIBLE);
            countLayout.setVisibility(View.VISIBLE);
        }
        FrescoHelper.load(coverImage, selectedConcert.poster);
        FrescoHelper.loadBlurred(backgroundImage, selectedConcert.poster);
        FrescoHelper.loadResource(tagImage, R.drawable.tag_preview);
        titleText.setText(selectedConcert.activityName);
        // start_time holds seconds; multiplying by 1000L keeps the product in long arithmetic.
        long startMillis = selectedConcert.start_time * 1000L;
        Date startDate = new Date(startMillis);
        // Both formats use the device's default time zone; the weekday name comes separately from
        // the Calendar field.
        StringBuilder dateBuilder = new StringBuilder(new SimpleDateFormat("yyyy/MM/dd").format(startDate)).append(" ");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        String weekDay;
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                weekDay = "星期天";
                break;
            case Calendar.MONDAY:
                weekDay = "星期一";
                break;
            case Calendar.TUESDAY:
                weekDay = "星期二";
                break;
            case Calendar.WEDNESDAY:
                weekDay = "星期三";
                break;
            case Calendar.THURSDAY:
                weekDay = "星期四";
                break;
            case Calendar.FRIDAY:
                weekDay = "星期五";
                break;
            case Calendar.SATURDAY:
                weekDay = "星期六";
                break;
            default:
                weekDay = "";
                break;
        }
        dateBuilder.append(weekDay)
                .append(" ")
                .append(new SimpleDateFormat("HH:mm").format(startDate));
        // Whole seconds until the start, negative once it has passed; a start 90061 s away shows 1
        // day, 1 hour, 1 minute, 1 second.
        remainingSeconds = (int) ((startMillis - System.currentTimeMillis()) / 1000);
        dateText.setText(dateBuilder.toString());
        locationText.setText(selectedConcert.address);
        descText.setText(selectedConcert.desc);
        // 101: 倒计时刷新消息
        handler.removeMessages(101);
        // Because pending ticks were removed just before, this starts the only countdown chain;
        // otherwise switching concerts would leave two chains, each decrementing once per second.
        handler.sendEmptyMessage(101);
    }

    ConcertListRequest concertRequest;
    int firstVisible;
    int lastVisible;
    TrailerAdapter adapter;

    /**
     * Handles only message 101, one countdown tick on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    // At zero or below, the start button is shown and no next tick is queued, so
                    // the chain stops. Otherwise the button stays hidden and another tick is
                    // queued one second later.
                    if (remainingSeconds <= 0) {
                        startButton.setVisibility(View.VISIBLE);
                        remainingSeconds = 0;
                    } else {
                        startButton.setVisibility(View.GONE);
                        handler.sendEmptyMessageDelayed(101, 1000);
                    }
                    // The digits show the value before the decrement below; for example, 3725 s
                    // gives 0 days, 1 hour, 2 minutes, 5 seconds.
                    int day = remainingSeconds / 60 / 60 / 24;
                    dayText.setText(String.valueOf(day));
                    int hour = remainingSeconds / 60 / 60 % 24;
                    hourText.setText(String.valueOf(hour));
                    int minute = remainingSeconds / 60 % 60;
                    minuteText.setText(String.valueOf(minute));
                    int second = remainingSeconds % 60;
                    secondText.setText(String.valueOf(second));
                    // 倒计时结束后停在0
                    if (remainingSeconds > 0) {
                        remainingSeconds--;
                    }
                    break;
            }
        }
    };

    /**
     * Seconds left until the start, set by showLaunchView and counted down by handler; after any
     * tick it is not below zero.
     */
    private int remainingSeconds;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued ticks so the handler stops updating views once the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    static class ConcertSelectListener implements HorizontalFocusRecyclerView.OnItemSelectListener {

        final TrailerActivity activity;

        ConcertSelectListener(TrailerActivity activity)
        {
            this.activity = activity;

        }

        @Override
        public final void onItemSelected(int position) {
            // Compares by reference, so re-selecting the item already shown does nothing and the
            // countdown is not restarted.
            if(this.activity.selectedConcert != this.activity.adapter.getItem(position)) {
                // Arrow hints, for example with 8 items: position 0 hides the left arrow, 1 shows
                // it, 6 shows the right arrow and 7 hides it. With 5 or fewer items, this method
                // only ever hides arrows.
                if(position == 0) {
                    this.activity.leftArrow.setVisibility(View.INVISIBLE);
                }

                if(position == this.activity.adapter.getItemCount() - 1) {
                    this.activity.rightArrow.setVisibility(View.INVISIBLE);
                }

                if(this.activity.adapter.getItemCount() > 5) {
                    if(position == 1) {
                        this.activity.leftArrow.setVisibility(View.VISIBLE);
                    } else if(position == this.activity.adapter.getItemCount() - 2) {
                        this.activity.rightArrow.setVisibility(View.VISIBLE);
                    }
                }

                this.activity.selectedConcert = (ConcertBanner)this.activity.adapter.getItem(position);
                // Refreshes the details and restarts the countdown for the newly selected concert.
                this.activity.showLaunchView();
            }

        }
    }

    static class ConcertListResponseListener implements DefaultResponseDelivery1.ResponseListener {

        final TrailerActivity activity;

        ConcertListResponseListener(TrailerActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onResponseFailed(Object msg, boolean isToast) {
            this.activity.loadingView.setVisibility(View.GONE);
            // Whether a toast appears is left to isToast.
            ToastUtils.showOnFailure(isToast);
        }

        @Override
        public void onResponseSuccess(Object msg) {
            ResponseEntity response = (ResponseEntity)msg;
            this.activity.loadingView.setVisibility(View.GONE);
            // The response's Result is read as a ConcertListResult.
            List<ConcertBanner> concertList = ((ConcertListResult)response.Result).concertList;
            if(concertList != null && concertList.size() != 0) {
                this.activity.trailerList.setVisibility(View.VISIBLE);
                this.activity.itemLayout.setVisibility(View.VISIBLE);
                this.activity.dividerView.setVisibility(View.VISIBLE);
                if(concertList.size() > 5) {

                    this.activity.rightArrow.setVisibility(View.VISIBLE);
                }

                // selectedConcert is null only before any concert has been shown, which marks the
                // first load.
                boolean first = false;
                if(this.activity.selectedConcert == null) {
                    first = true;
                }

                String currentSelectId = null;
                if(first) {
                    currentSelectId = this.activity.initialUuid;
                } else {
                    currentSelectId = this.activity.selectedConcert.uuid;
                }

                // The matching concert becomes selectedConcert and is moved to index 0. The break
                // ends the loop at once, because the list has just been changed under the
                // iterator.
                if(!TextUtils.isEmpty(currentSelectId)) {
                    Iterator<ConcertBanner> iterator = concertList.iterator();

                    ConcertBanner banner;
                    while(iterator.hasNext()) {
                        banner = iterator.next();
                        if(banner != null && banner.uuid.equals(currentSelectId)) {
                            this.activity.selectedConcert = banner;
                            concertList.remove(banner);
                            concertList.add(0, this.activity.selectedConcert);
                            break;
                        }
                    }
                }

                // On first load, the front item is shown: either the matched concert or, when
                // nothing matched, the server's first entry. On later loads selectedConcert is
                // only swapped for the new matching object, and the details are not refreshed.
                if(first) {
                    this.activity.selectedConcert = concertList.get(0);
                    this.activity.showLaunchView();
                }

                // The adapter gets the reordered list, so any matched concert sits at position 0.
                this.activity.adapter.addItems(concertList);
                this.activity.trailerList.setAdapter(this.activity.adapter);
            } else {
                // A null or empty list shows the empty tip and a generic background and hides
                // every countdown digit and label.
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
            // Network errors only hide the loading view; no toast is shown.
            this.activity.loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Layout listener that focuses the first list item once and then removes itself.
     */
    static class FirstItemFocusListener implements View.OnLayoutChangeListener {

        final TrailerActivity activity;

        final LinearLayoutManager layoutManager;

        FirstItemFocusListener(TrailerActivity activity, LinearLayoutManager layoutManager)
        {
            this.activity = activity;
            this.layoutManager = layoutManager;
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Nothing happens until the list has at least one child.
            if(this.activity.trailerList.getChildCount() > 0) {
                if(this.activity.adapter.getItemCount() <= 5) {
                    this.activity.trailerList.getChildAt(0).requestFocus();
                    this.activity.trailerList.removeOnLayoutChangeListener(this);
                    this.activity.trailerList.setHasFocused(true);
                } else {
                    // With more than 5 items, the number of visible items is passed to
                    // computeCenterLayout; for example, first 0 and last 4 give 5.
                    this.activity.firstVisible = this.layoutManager.findFirstVisibleItemPosition();
                    this.activity.lastVisible = this.layoutManager.findLastVisibleItemPosition();
                    // While the last visible position is 0, the listener stays attached and tries
                    // again at the next layout.
                    if(this.activity.lastVisible != 0) {
                        this.activity.trailerList.computeCenterLayout(this.activity.lastVisible - this.activity.firstVisible + 1);
                        this.activity.trailerList.getChildAt(0).requestFocus();
                        this.activity.trailerList.removeOnLayoutChangeListener(this);
                        this.activity.trailerList.setHasFocused(true);
                    }
                }
            }

        }

    }
}
