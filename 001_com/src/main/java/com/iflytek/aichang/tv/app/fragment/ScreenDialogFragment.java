/*
 * Dialog that shows one button per entry in the "screen_id" argument list, labelled "视角1", "视角2"
 * and so on, and gives focus to the current choice. onCreateView reads the arguments and rebuilds
 * the buttons each time the view is created. A click stores that button's index in selectedIndex
 * and dismisses the dialog. selectedIndex is read from the "current" argument only while it is
 * still -1, so a value set by a click survives a rebuild of the view on the same instance.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;

import java.util.ArrayList;
import java.util.List;

public class ScreenDialogFragment extends DialogFragment {
    /**
     * Only its size matters here: it sets how many buttons are built.
     */
    private List<String> screenIds;
    private LinearLayout qualityContainer;
    private List<Integer> rateIndexes;

    public interface OnScreenClickListener {
    }

    OnScreenClickListener clickListener;
    /**
     * Stays -1 until the first onCreateView copies "current" into it, and afterwards changes only
     * when a button is clicked.
     */
    int selectedIndex = -1;
    /**
     * Reset before each build. If no button matches selectedIndex, the first button gets focus
     * instead.
     */
    private boolean hasSelection = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.iflytek_dialog_video_rates, null);
        ((TextView) view.findViewById(R.id.video_quality_title)).setText("请选择视角");
        qualityContainer = (LinearLayout) view.findViewById(R.id.video_quality_content);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Requires a "screen_id" argument holding a List<String>; the cast is unchecked.
        screenIds = (List<String>) getArguments().get("screen_id");
        if (selectedIndex == -1)
            selectedIndex = getArguments().getInt("current");
        hasSelection = false;
        rateIndexes = new ArrayList<>();
        addRateButtons();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        qualityContainer.getChildAt(selectedIndex);
    }

    private void addRateButtons() {
        // Old buttons are removed so that rebuilding the view does not add the set twice.
        if (qualityContainer.getChildCount() != 0) {
            qualityContainer.removeAllViews();
        }
        for (int i = 0; i < screenIds.size(); i++) {
            final int index = i;
            String item = screenIds.get(i);
            // Labels are 1-based, so index 0 reads "视角1".
            String rate = "视角" + (i + 1);
            LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.iflytek_dialog_video_rates_item, null);
            final Button button = (Button) layout.findViewById(R.id.quality_button_type);


            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!button.isSelected()) {
                        OnScreenClickListener listener = clickListener;
                    }
                    // The index is stored before the dismiss, so a later rebuild on this instance
                    // highlights the clicked button.
                    selectedIndex = index;
                    button.setSelected(true);
                    dismissAllowingStateLoss();
                }
            });
            button.setText(rate);
            if (selectedIndex == i) {
                // Focus is requested on the button's first layout change, once it is attached and
                // measured. The listener then removes itself, so this happens only once.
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
                hasSelection = true;
            }
            qualityContainer.addView(layout);
        }
        if (!hasSelection) {
            // Fallback that focuses the first button. It needs at least one screen id, because
            // getChildAt(0) returns null when the container is empty.
            final Button button = (Button) ((LinearLayout) qualityContainer.getChildAt(0)).findViewById(R.id.quality_button_type);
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
    }
}
