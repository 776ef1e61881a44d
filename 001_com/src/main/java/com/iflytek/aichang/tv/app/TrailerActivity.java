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

/**
 * Concert trailer page. It shows the selected concert's details and a countdown to its start.
 */
@PageName("page_concert_trailer")
@EActivity(R.layout.activity_trailer)
public class TrailerActivity extends BaseActivity {

    @ViewById(R.id.empty_tip) View emptyTip;
    @ViewById(R.id.tip_text) TextView tipText;

    @Extra ConcertBanner selectedConcert;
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
     * Fills the detail area from selectedConcert, which must be non-null. It also restarts the
     * countdown.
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
        // start_time is in seconds. For example, 1,700,000,000 s becomes 1,700,000,000,000 ms.
        long startMillis = selectedConcert.start_time * 1000L;
        Date startDate = new Date(startMillis);
        // Produces "yyyy/MM/dd weekday HH:mm" in the device's default time zone.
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
                // Not reached, because DAY_OF_WEEK is always SUNDAY through SATURDAY.
                weekDay = "";
                break;
        }
        dateBuilder.append(weekDay)
                .append(" ")
                .append(new SimpleDateFormat("HH:mm").format(startDate));
        // This is negative for a concert that has already started. The tick clamps it to 0.
        remainingSeconds = (int) ((startMillis - System.currentTimeMillis()) / 1000);
        dateText.setText(dateBuilder.toString());
        locationText.setText(selectedConcert.address);
        descText.setText(selectedConcert.desc);
        // 101: 倒计时刷新消息
        handler.removeMessages(101);
        // Clearing pending ticks first keeps a single countdown chain when the selection changes.
        handler.sendEmptyMessage(101);
    }

    ConcertListRequest concertRequest;
    int firstVisible;
    int lastVisible;
    TrailerAdapter adapter;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    // At zero or below, the start button shows and no further tick is scheduled.
                    if (remainingSeconds <= 0) {
                        startButton.setVisibility(View.VISIBLE);
                        remainingSeconds = 0;
                    } else {
                        startButton.setVisibility(View.GONE);
                        // One tick per 1000 ms, and each tick subtracts one second from
                        // remainingSeconds.
                        handler.sendEmptyMessageDelayed(101, 1000);
                    }
                    // For example, 90061 s shows 1 day, 1 hour, 1 minute and 1 second.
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

    private int remainingSeconds;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending ticks so nothing updates the views after destroy.
        handler.removeCallbacksAndMessages(null);
    }
}
