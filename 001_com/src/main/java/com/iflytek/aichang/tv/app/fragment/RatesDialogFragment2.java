/*
 * Shows a quality picker like RatesDialogFragment, but for plain Integer levels labelled from
 * qualityLabels. onCreateView takes "current" only while selectedValue is still -1, so a value
 * chosen earlier on the same instance survives a rebuilt view. buildRateViews inserts buttons
 * sorted by level and focuses the matching button after layout, or the first button otherwise. A
 * click stores the button's level in selectedValue, marks it selected and closes the dialog.
 * OnRateClickListener declares no methods, so nothing is reported to rateClickListener.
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

import com.iflytek.aichang.tv.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RatesDialogFragment2 extends DialogFragment {
	private LinearLayout contentLayout;
	private List<Integer> rateValues;
	/**
	 * -1 marks that no level has been chosen yet, so a real level of -1 cannot be told apart from
	 * unset.
	 */
	int selectedValue = -1;
	private List<Integer> addedValues;
    OnRateClickListener rateClickListener;

	public static interface OnRateClickListener {
	}

	/**
	 * Keys 0 to 6; other levels produce a null label.
	 */
	private static Map<Integer, String> qualityLabels = new HashMap<>();

	static {
		qualityLabels.put(0, "流  畅");
		qualityLabels.put(1, "清  晰");
		qualityLabels.put(2, "标  清");
		qualityLabels.put(3, "高  清");
		qualityLabels.put(4, "超  清");
		qualityLabels.put(5, "2k超清");
		qualityLabels.put(6, "4k超清");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.iflytek_dialog_video_rates, null);
		contentLayout = (LinearLayout) view.findViewById(R.id.video_quality_content);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		rateValues = (List<Integer>) getArguments().get("rates");
		// getInt returns 0 when "current" is missing, so level 0 then counts as current.
		if (selectedValue == -1)
			selectedValue = getArguments().getInt("current");
		// Reset here because buildRateViews only sets it to true.
		selectedFound = false;
		addedValues = new ArrayList<>();
		buildRateViews();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		final View view = contentLayout.getChildAt(selectedValue);
	}

	private boolean selectedFound = false;

	private void buildRateViews() {
		if (contentLayout.getChildCount() != 0)
			contentLayout.removeAllViews();
		for (final int intValue : rateValues) {
			final String label = qualityLabels.get(intValue);

			/** 首先确定输出位置 */
			int position = 0;
			// Counts added values smaller than this one to get a sorted insert index. Example:
			// with 1 and 4 added, value 3 gives position 1.
			for (int value : addedValues) {
				position = intValue > value ? position + 1 : position;
			}
			addedValues.add(intValue);

			/** 布局要插入的节点 */
			LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.iflytek_dialog_video_rates_item, null);
			final Button button = (Button) layout.findViewById(R.id.quality_button_type);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (!button.isSelected()) {
						OnRateClickListener listener = rateClickListener;
					}
					// Updated even when the button was already selected.
					selectedValue = intValue;
					button.setSelected(true);
					dismissAllowingStateLoss();
				}
			});
			button.setText(label);
			// A plain int comparison, so a duplicated level marks more than one button.
			if (selectedValue == intValue) {
				/** 当前选中的项设置选中样式， 并自动请求焦点 */
				button.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
					@Override
					public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
						// Focus waits for the first layout, and the listener removes itself so it
						// fires only once.
						button.requestFocus();
						button.setFocusableInTouchMode(true);
						button.requestFocusFromTouch();
						button.removeOnLayoutChangeListener(this);
						button.setSelected(true);
					}
				});
				selectedFound = true;
			}

			contentLayout.addView(layout, position);
		}

        // The fallback uses child 0, the smallest level, and assumes at least one value exists.
        if (!selectedFound) {
            LinearLayout layout = (LinearLayout) contentLayout.getChildAt(0);
            final Button button = (Button) layout.findViewById(R.id.quality_button_type);
            button.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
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
