/*
 * Dialog listing the available video qualities of an MV, each row showing a full quality name and
 * a VIP mark, and passing the picked MVUrl to rateClickListener. onCreateView reads the "rates"
 * list and the "current" definition from the arguments, then populateRates builds one row per
 * MVUrl and arranges for the current row, or else the first row, to take focus after its first
 * layout. Two static maps turn definition numbers 0 to 6 into full and short names, and
 * getShortQualityName exposes the short form to other classes.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.model.MVUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MVRatesDialogFragment extends DialogFragment {


    private LinearLayout contentLayout;
    private List<MVUrl> rates;
    private List<Integer> definitions;
    private View rootView;
    public OnRateClickListener rateClickListener;

    /**
     * Keyed by definition number 0 to 6; any other number looks up to null.
     */
    private static Map<Integer, String> fullQualityNames = new HashMap<>();
    private static Map<Integer, String> shortQualityNames = new HashMap<>();

    static {
        fullQualityNames.put(0, "流  畅 144P");
        fullQualityNames.put(1, "清  晰 360P");
        fullQualityNames.put(2, "标  清 480P");
        fullQualityNames.put(3, "高  清 720P");
        fullQualityNames.put(4, "超  清 1080P");
        fullQualityNames.put(5, "2k超清 2048P");
        fullQualityNames.put(6, "4k超清 4096P");

        shortQualityNames.put(0, "流畅");
        shortQualityNames.put(1, "清晰");
        shortQualityNames.put(2, "标清");
        shortQualityNames.put(3, "高清");
        shortQualityNames.put(4, "超清");
        shortQualityNames.put(5, "2k超清");
        shortQualityNames.put(6, "4k超清");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.iflytek_dialog_video_rates, null);

        contentLayout = (LinearLayout) rootView.findViewById(R.id.video_quality_content);

        // A transparent window background leaves only the layout's own drawing visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Expects a List of MVUrl stored under "rates"; the cast is unchecked.
        rates = (List<MVUrl>) getArguments().get("rates");

        // The argument is read only while the value is still -1, so after a click the clicked
        // definition survives a new view.
        if (currentDefinition == -1) {
            currentDefinition = getArguments().getInt("current");
        }
        // Reset so that populateRates decides afresh whether any row matched.
        hasSelectedRate = false;
        definitions = new ArrayList<>();

        populateRates();

        return rootView;
    }

    /**
     * Example: definition 3 gives "高清"; a number outside 0 to 6 gives null.
     */
    public static String getShortQualityName(int definition){
        return shortQualityNames.get(definition);
    }

    /**
     * -1 means no definition has been read yet.
     */
    int currentDefinition = -1;
    private boolean hasSelectedRate = false;

    @Override
    public void onResume() {
        super.onResume();


        contentLayout.getChildAt(currentDefinition);
    }


    private void populateRates() {
        // Old rows are removed so a rebuilt view does not show each rate twice.
        if (contentLayout.getChildCount() != 0) {
            contentLayout.removeAllViews();
        }

        for (final MVUrl url : rates) {

            final String fullName = fullQualityNames.get(url.getDefinition());
            RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.iflytek_dialog_video_rates_item2, contentLayout, false);
            final TextView qualityText = (TextView) inflate.findViewById(R.id.quality_button_type);
            final View vipFlag = inflate.findViewById(R.id.flag_vip);

            final View relativeLayout = inflate.findViewById(R.id.rl_rate);
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The listener is called only when the row is not the current definition, so it
                    // must be set before any click. The dialog is dismissed either way, and state
                    // loss is allowed.
                    if (currentDefinition != url.getDefinition()) {
                        rateClickListener.onRateClick(url);
                    }
                    currentDefinition = url.getDefinition();
                    qualityText.setSelected(true);
                    MVRatesDialogFragment.this.dismissAllowingStateLoss();


                }
            });


            qualityText.setText(fullName);
            // A free value of 1 shows the VIP mark; any other value uses INVISIBLE, which keeps
            // the mark's space so rows stay aligned.
            if (url.free == 1) {
                vipFlag.setVisibility(View.VISIBLE);
            } else {
                vipFlag.setVisibility(View.INVISIBLE);
            }


            // Focus waits for the row's first layout, after it is added below; the listener
            // removes itself, so this runs once.
            if (currentDefinition == url.getDefinition()) {
                relativeLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        relativeLayout.requestFocus();
                        relativeLayout.setFocusableInTouchMode(true);
                        relativeLayout.requestFocusFromTouch();
                        relativeLayout.removeOnLayoutChangeListener(this);
                        relativeLayout.setSelected(true);
                    }
                });
                hasSelectedRate = true;
            }
            contentLayout.addView(inflate);
        }

        // When no row matches the current definition, the first row gets the same focus treatment;
        // e.g. current 5 with rates for 1, 2 and 3 focuses the row for 1.
        if (!hasSelectedRate) {
            final View firstRate = ((RelativeLayout) contentLayout.getChildAt(0)).findViewById(R.id.rl_rate);
            firstRate.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    firstRate.requestFocus();
                    firstRate.setFocusableInTouchMode(true);
                    firstRate.requestFocusFromTouch();
                    firstRate.removeOnLayoutChangeListener(this);
                    firstRate.setSelected(true);
                }
            });
        }


    }

    /**
     * Receives the MVUrl of a row whose definition differs from the current one.
     */
    public interface OnRateClickListener {
        void onRateClick(MVUrl url);
    }

}
