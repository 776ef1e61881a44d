/*
 * Shows a dialog that lists the audio qualities available for the song MusicPlayer is currently
 * playing and reports the user's pick through rateListener. onCreateView reads the current bean
 * and MusicPlayer.rateIndex, then calls addRateItem once for each of the four streams (nq, hq, sq,
 * zq) whose url is non-empty, so the row order always follows the 0–3 quality index. Focus goes to
 * the row matching the current rate, or to the first row when none matches. getQualityName is a
 * static helper that other screens can call without opening the dialog.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.graphics.Color;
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

/**
 * 音质选择对话框
 */
public class MusicRatesDialogFragment extends DialogFragment {

    /**
     * Called only when the user picks a quality different from the one selected when the row was
     * clicked; currentIsVip is the isVip() flag of the chosen stream.
     */
    public interface OnRateClickListener {
        void onRateClick(int rateIndex, boolean currentIsVip);
    }

    /**
     * Must be assigned by the caller before the user clicks a different quality, because the click
     * handler calls it without a null check.
     */
    public OnRateClickListener rateListener;

    /**
     * Keys 0–3 match MusicPlayer.rateIndex and the nq, hq, sq, zq order used in onCreateView, so
     * one index both labels a row and identifies the stream.
     */
    private static Map<Integer, String> qualityNames = new HashMap<Integer, String>();

    static {
        qualityNames.put(0, "标准音质");
        qualityNames.put(1, "高品音质");
        qualityNames.put(2, "无损音质");
        qualityNames.put(3, "至臻音质");
    }

    private MusicBean music;
    private LinearLayout qualityContainer;
    /**
     * Holds the quality index of the current rate, and then of the clicked row; -1 means no
     * quality yet.
     */
    private int selectedQuality = -1;
    /**
     * Set by addRateItem when a row matches selectedQuality; it is reset before the rows are
     * rebuilt so the fallback focus below sees a fresh result.
     */
    private boolean hasSelected = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.iflytek_dialog_video_rates, null);
        qualityContainer = (LinearLayout) view.findViewById(R.id.video_quality_content);
        TextView qualityTitle = (TextView) view.findViewById(R.id.video_quality_title);
        qualityTitle.setText("将音质切换为");

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        music = MusicPlayer.getInstance().getCurrentBean();
        selectedQuality = MusicPlayer.getInstance().rateIndex;
        hasSelected = false;
        // Clears rows left from an earlier onCreateView so items are not added twice.
        if (qualityContainer.getChildCount() != 0) {
            qualityContainer.removeAllViews();
        }
        // A stream is offered only when both the object and its url are present; for example, with
        // only nq and sq set the dialog shows two rows with indices 0 and 2.
        if (music.nq != null && !TextUtils.isEmpty(music.nq.url)) {
            addRateItem(0, qualityNames.get(0), music.nq.isVip());
        }
        if (music.hq != null && !TextUtils.isEmpty(music.hq.url)) {
            addRateItem(1, qualityNames.get(1), music.hq.isVip());
        }
        if (music.sq != null && !TextUtils.isEmpty(music.sq.url)) {
            addRateItem(2, qualityNames.get(2), music.sq.isVip());
        }
        if (music.zq != null && !TextUtils.isEmpty(music.zq.url)) {
            addRateItem(3, qualityNames.get(3), music.zq.isVip());
        }

        // 当前音质不在列表中时，默认聚焦第一项
        if (!hasSelected) {
            View ll = qualityContainer.getChildAt(0);
            final Button button = (Button) ll.findViewById(R.id.quality_button_type);
            // Focus is requested after the first layout pass, when the button is attached and
            // sized; the listener removes itself so later layouts do not steal focus back.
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

    /**
     * Returns the current label without its "音质" suffix, e.g. rateIndex 1 gives "高品"; an index
     * outside 0–3 (such as -1) finds no entry and yields "".
     */
    public static String getQualityName() {
        String qualityName = qualityNames.get(MusicPlayer.getInstance().rateIndex);
        return TextUtils.isEmpty(qualityName) ? "" : qualityName.replace("音质", "");
    }

    @Override
    public void onResume() {
        super.onResume();
        qualityContainer.getChildAt(selectedQuality);
    }

    private void addRateItem(final int quality, String name, final boolean currentIsVip) {
        // Inflates against the container without attaching, so the row gets the container's layout
        // params and is added explicitly at the end of this method.
        RelativeLayout rate_item = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.iflytek_dialog_video_rates_item2, qualityContainer, false);
        final TextView typeButton = (TextView) rate_item.findViewById(R.id.quality_button_type);
        View flag_vip = rate_item.findViewById(R.id.flag_vip);

        // INVISIBLE rather than GONE keeps the VIP badge's space, so non-VIP rows line up with VIP
        // rows.
        if (currentIsVip) {
            flag_vip.setVisibility(View.VISIBLE);
        } else {
            flag_vip.setVisibility(View.INVISIBLE);
        }

        final View rl_rate = rate_item.findViewById(R.id.rl_rate);
        rl_rate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicking the already selected quality only closes the dialog; the listener fires
                // only on a real change.
                if (selectedQuality != quality) {
                    rateListener.onRateClick(quality, currentIsVip);
                }
                selectedQuality = quality;
                typeButton.setSelected(true);
                // Allows state loss so a click arriving after the activity saved its state does
                // not throw.
                dismissAllowingStateLoss();
            }
        });
        typeButton.setText(name);
        // Marks the row for the current rate: it gets focus once it is laid out, and hasSelected
        // stops onCreateView from focusing the first row instead.
        if (selectedQuality == quality) {
            rl_rate.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    rl_rate.requestFocus();
                    rl_rate.setFocusableInTouchMode(true);
                    rl_rate.requestFocusFromTouch();
                    rl_rate.removeOnLayoutChangeListener(this);
                    rl_rate.setSelected(true);
                }
            });
            hasSelected = true;
        }

        qualityContainer.addView(rate_item);
    }
}
