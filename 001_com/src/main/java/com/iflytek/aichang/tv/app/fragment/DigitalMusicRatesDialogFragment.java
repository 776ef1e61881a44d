/*
 * Lists the current song's available audio qualities as focusable rows and reports the one the
 * user picks. onCreateView reads the current bean and rate index from MusicPlayer and adds one row
 * for each quality that has a URL. It then focuses the row matching the current rate, or the first
 * row when none matches. Clicking a different quality passes it to rateClickListener, and every
 * click closes the dialog.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.model.MusicBean;
import com.iflytek.aichang.tv.music.MusicPlayer;

import java.util.HashMap;
import java.util.Map;

public class DigitalMusicRatesDialogFragment extends DialogFragment {

    /**
     * Maps quality index 0 to 3 to its label, in the same order as nq, hq, sq and zq below.
     */
    private static Map<Integer,String> qualityLabels = new HashMap<>();
    static {
        qualityLabels.put(0,"标准音质");
        qualityLabels.put(1,"高品音质");
        qualityLabels.put(2,"无损音质");
        qualityLabels.put(3,"至臻音质");
    }

    private LinearLayout container;

    public MusicRatesDialogFragment.OnRateClickListener rateClickListener;
    /**
     * Quality index of what is playing now; rows compare against it to decide focus and whether a
     * click is a change.
     */
    private int  currentRate = -1;
    private MusicBean music;
    private boolean playing;
    /**
     * Set by addRateItem when a row matches currentRate; stays false when the current rate has no
     * row.
     */
    private boolean hasSelection = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.iflytek_dialog_video_rates, null);
        this.container = (LinearLayout) view.findViewById(R.id.video_quality_content);
        ((TextView)view.findViewById(R.id.video_quality_title)).setText("将音质切换为");

        // Color 0 is fully transparent, so only the inflated layout shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        music = MusicPlayer.getInstance().getCurrentBean();
        currentRate = MusicPlayer.getInstance().rateIndex;
        hasSelection = false;
        playing = MusicPlayer.getInstance().isServicePlaying();

        if(this.container.getChildCount() != 0){
            this.container.removeAllViews();
        }
        // When canPlayAllDigital() is true, no row gets the badge; otherwise each row's badge
        // follows its quality's isDigitalPay().
        boolean vip = music.canPlayAllDigital();
        // Only qualities with a non-empty URL get a row, so row positions can differ from quality
        // indexes: with only hq and sq present, index 1 is row 0.
        if(music.nq != null && !TextUtils.isEmpty(music.nq.url))addRateItem(0, "标准音质",vip?false:music.nq.isDigitalPay());
        if(music.hq != null && !TextUtils.isEmpty(music.hq.url))addRateItem(1,"高品音质",vip?false:music.hq.isDigitalPay());
        if(music.sq != null && !TextUtils.isEmpty(music.sq.url))addRateItem(2,"无损音质",vip?false:music.sq.isDigitalPay());
        if(music.zq != null && !TextUtils.isEmpty(music.zq.url))addRateItem(3,"至臻音质",vip?false:music.zq.isDigitalPay());

        // Falls back to focusing the first row, which requires at least one quality to have had a
        // URL.
        if (!hasSelection){
            final Button button = (Button) ((RelativeLayout) this.container.getChildAt(0)).findViewById(R.id.quality_button_type);

            // Focus is set after the first layout pass, and the listener then removes itself so
            // later layouts leave focus alone.
            button.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    button.requestFocus();
                    button.setFocusableInTouchMode(true);
                    button.requestFocusFromTouch();
                    button.removeOnLayoutChangeListener(this);
                    button.setSelected(true);
                }
            });
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        View childAt = container.getChildAt(currentRate);
    }

    /**
     * isVip decides whether the flag_vip badge shows and is passed back to rateClickListener with
     * the clicked quality.
     */
    private void addRateItem(final int qualityType, String typeLabel, final boolean isVip){
        final RelativeLayout item = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.iflytek_dialog_digital_rates_item, container, false);

        final TextView fileType = (TextView) item.findViewById(R.id.quality_button_type);
        View flagVip = item.findViewById(R.id.flag_vip);
        if (isVip) {
            flagVip.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space in the row layout.
            flagVip.setVisibility(View.INVISIBLE);
        }
        final View rlRate = item.findViewById(R.id.rl_rate);
        rlRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener fires only for a quality other than the current one.
                // rateClickListener must be set before any click.
                if(currentRate != qualityType){
                    rateClickListener.onRateClick(qualityType, isVip);
                }
                // Every click, changed or not, records the quality, marks the row selected and
                // closes the dialog.
                currentRate = qualityType;
                fileType.setSelected(true);
                dismissAllowingStateLoss();
            }
        });
        fileType.setText(typeLabel);
        // The row for the playing quality gets focus once laid out, in the same way as the
        // first-row fallback.
        if (currentRate == qualityType){
            rlRate.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    rlRate.requestFocus();
                    rlRate.setFocusableInTouchMode(true);
                    rlRate.requestFocusFromTouch();
                    rlRate.removeOnLayoutChangeListener(this);
                    rlRate.setSelected(true);
                }
            });
            hasSelection = true;
        }

        container.addView(item);
    }
}
