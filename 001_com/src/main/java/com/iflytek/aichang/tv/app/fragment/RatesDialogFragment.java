/*
 * Shows a video-quality picker dialog built from the "rates" list and "current" level passed in
 * the fragment arguments, with one row per entry and a badge on VIP entries. onCreateView resolves
 * the current entry into selectedRate and then calls buildRateViews. That method inserts the rows
 * in ascending level order and gives focus to the current row once it is laid out, or to the first
 * row if there is none. Clicking a row that is not already selected sends its level and VIP flag
 * to rateClickListener, and every click closes the dialog. The caller must set rateClickListener
 * before any such click.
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
import com.iflytek.aichang.tv.model.RateUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RatesDialogFragment extends DialogFragment {
	private LinearLayout contentLayout;
	private List<RateUrl> rateUrls;
	/**
	 * The entry whose rateLevel equals the "current" argument; it stays unchanged when no entry
	 * matches.
	 */
	RateUrl selectedRate;
	private List<RateUrl> addedRates;
	public RatesDialogFragment.OnRateClickListener rateClickListener;

	public static interface OnRateClickListener {
		void onRateClick(int level, boolean vip);
	}

	/**
	 * Maps a rate level from 0 to 6 to its row text; any other level maps to null.
	 */
	private static Map<Integer, String> detailLabels = new HashMap<>();
	private static Map<Integer, String> shortLabels = new HashMap<>();

	static {
		detailLabels.put(0, "流  畅 144P");
		detailLabels.put(1, "清  晰 360P");
		detailLabels.put(2, "标  清 480P");
		detailLabels.put(3, "高  清 720P");
		detailLabels.put(4, "超  清 1080P");
		detailLabels.put(5, "2k超清 2048P");
		detailLabels.put(6, "4k超清 4096P");

		shortLabels.put(0, "流畅");
		shortLabels.put(1, "清晰");
		shortLabels.put(2, "标清");
		shortLabels.put(3, "高清");
		shortLabels.put(4, "超清");
		shortLabels.put(5, "2k超清");
		shortLabels.put(6, "4k超清");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.iflytek_dialog_video_rates, null);
		contentLayout = ((LinearLayout) view.findViewById(R.id.video_quality_content));
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		rateUrls = (List<RateUrl>) getArguments().get("rates");
		// Unboxes the argument, so a missing "current" key throws instead of yielding a default.
		int current = (int) getArguments().get("current");
		for (RateUrl rate : rateUrls) {
			if (rate.rateLevel == current) {
				selectedRate = rate;
				break;
			}
		}
		// buildRateViews only ever sets this flag to true, so it must be cleared before each
		// rebuild or the first-row fallback would never run.
		selectedFound = false;
		// Starts the ordering pass empty; leftover entries would skew every insert position.
		addedRates = new ArrayList<>();
		buildRateViews();

		return view;
	}

	/**
	 * Returns "" for levels with no mapping, because the map yields null and TextUtils.isEmpty
	 * treats null as empty.
	 */
	public static String getShortLabel(int rateLevel) {
		String label = shortLabels.get(rateLevel);
		return TextUtils.isEmpty(label) ? "" : label;
	}

	private boolean selectedFound = false;

	private void buildRateViews() {
		if (contentLayout.getChildCount() != 0)
			contentLayout.removeAllViews();
		for (final RateUrl rateUrl : rateUrls) {
			final String label = detailLabels.get(rateUrl.rateLevel);

			/** 首先确定输出位置 */
			int position = 0;
			// The insert index is the number of already-added levels lower than this one, which
			// keeps the rows sorted ascending. Example: with levels 0 and 3 already added, level 2
			// gives position 1 and lands between them. An equal level goes before the existing
			// one.
			for (RateUrl added : addedRates) {
				position = rateUrl.rateLevel > added.rateLevel ? position + 1 : position;
			}
			// Added after the count, so the index never exceeds the current child count.
			addedRates.add(rateUrl);

			/** 布局要插入的节点 */
			final RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.iflytek_dialog_video_rates_item2, contentLayout, false);
			final TextView button = (TextView) layout.findViewById(R.id.quality_button_type);
			View flag = layout.findViewById(R.id.flag_vip);
			if (rateUrl.isVip()) {
				flag.setVisibility(View.VISIBLE);
			} else {
				flag.setVisibility(View.INVISIBLE);
			}

			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Tapping the row that is already current just closes the dialog without
					// notifying the listener.
					if (!layout.isSelected()) {
						// 不是当前清晰度， 需要切换
						rateClickListener.onRateClick(rateUrl.rateLevel, rateUrl.isVip());
					}
                    selectedRate = rateUrl;
                    layout.setSelected(true);
					dismissAllowingStateLoss();
				}
			});
			button.setText(label);
			// Matches by level rather than by object, so an entry equal in level to selectedRate
			// counts as current.
			if (selectedRate != null && selectedRate.rateLevel == rateUrl.rateLevel) {
				/** 当前选中的项设置选中样式， 并自动请求焦点 */
				button.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
					@Override
					public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
						// Runs on the first layout pass, when the row can take focus, and then
						// unregisters itself so later layouts do not steal focus back.
						layout.requestFocus();
						layout.setFocusableInTouchMode(true);
						layout.requestFocusFromTouch();
						button.removeOnLayoutChangeListener(this);
						layout.setSelected(true);
					}
				});
				selectedFound = true;
			}

			contentLayout.addView(layout, position);
		}

		// With no current row, focus falls to child 0, which is the lowest level after sorting.
		// This needs at least one rate, because getChildAt(0) returns null for an empty layout.
		if (!selectedFound) {
			RelativeLayout layout = (RelativeLayout) contentLayout.getChildAt(0);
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
