package com.iflytek.aichang.tv.app;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.HotSearchResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.model.SearchHistory;
import com.iflytek.aichang.tv.storage.SearchHistoryManager;

import java.util.Collections;
import java.util.List;

/**
 * Listener for the hot-search request. Every outcome hides the loader, fills the history tags in
 * reversed stored order, and shows the tag area unless the result tabs are already visible.
 */
class SearchActivity$2 implements DefaultResponseDelivery1.ResponseListener {
    final SearchActivity activity;

    SearchActivity$2(SearchActivity searchactivity) {
        activity = searchactivity;
    }

    /**
     * A failure still builds the history tags, so the empty-search screen is not left blank.
     */
    @Override
    public void onResponseFailed(Object obj, boolean flag) {
        activity.loadingImage.setVisibility(View.GONE);
        String[] arrays = new String[1];
        // Stored on the activity on every path because `onKeypadText` inflates history tags with
        // it later.
        activity.inflater = LayoutInflater.from(activity);
        for (String history : arrays) {
            if (!TextUtils.isEmpty(history)) {
                TextView tvHistory = (TextView) activity.inflater
                        .inflate(R.layout.search_history_item, activity.hotLayout, false);
                tvHistory.setText(history);
                activity.hotLayout.addView(tvHistory);
                tvHistory.setOnClickListener(activity.createHistoryClickListener(tvHistory.getText().toString()));

            }
        }
        List<SearchHistory> list = SearchHistoryManager.getInstance().getHistory();
        if (list == null || list.size() == 0)
        {
            activity.historyLayout.setVisibility(View.INVISIBLE);
            activity.historyLabel.setVisibility(View.INVISIBLE);
        }
        else
        {
            // Reversing gives the opposite of the order returned by `getHistory()`.
            Collections.reverse(list);
            for (SearchHistory history : list) {
                {
                    TextView tvHistory = (TextView) activity.inflater
                            .inflate(R.layout.search_history_item, activity.historyLayout, false);
                    tvHistory.setText(history.searchText);
                    activity.historyLayout.addView(tvHistory);
                    tvHistory.setOnClickListener(activity.createHistoryClickListener(tvHistory.getText().toString()));
                }
            }
        }
        activity.tagLayout.setVisibility(View.VISIBLE);
        // If typed text has already made the result tabs visible, the tag area is hidden again.
        if (activity.tabLayout.getVisibility() == View.VISIBLE)
            activity.tagLayout.setVisibility(View.GONE);
        activity.loadingImage.setVisibility(View.GONE);

    }

    @Override
    public void onResponseSuccess(Object obj) {
        ResponseEntity entity = (ResponseEntity) obj;
        // `hotSearch` is comma-separated and empty entries are skipped, e.g. `"a,,b"` gives tags
        // "a" and "b". `split` also drops trailing empties, so `"a,b,"` gives two tags.
        if (!TextUtils.isEmpty(((HotSearchResult) entity.Result).hotSearch)) {
            String[] arrays = ((HotSearchResult) entity.Result).hotSearch.split(",");
            activity.inflater = LayoutInflater.from(activity);
            for (String history : arrays) {
                if (!TextUtils.isEmpty(history)) {
                    TextView tvHistory = (TextView) activity.inflater
                            .inflate(R.layout.search_history_item, activity.hotLayout, false);
                    tvHistory.setText(history);
                    activity.hotLayout.addView(tvHistory);
                    // Clicking a hot tag searches with its text.
                    tvHistory.setOnClickListener(activity.createHistoryClickListener(tvHistory.getText().toString()));

                }
            }
            List<SearchHistory> list = SearchHistoryManager.getInstance().getHistory();
            if (list == null || list.size() == 0)
            {
                activity.historyLayout.setVisibility(View.INVISIBLE);
                activity.historyLabel.setVisibility(View.INVISIBLE);
            }
            else
            {
                Collections.reverse(list);
                for (SearchHistory history : list) {
                    {
                        TextView tvHistory = (TextView) activity.inflater
                                .inflate(R.layout.search_history_item, activity.historyLayout, false);
                        tvHistory.setText(history.searchText);
                        activity.historyLayout.addView(tvHistory);
                        tvHistory.setOnClickListener(activity.createHistoryClickListener(tvHistory.getText().toString()));
                    }
                }
            }
            activity.tagLayout.setVisibility(View.VISIBLE);
            if (activity.tabLayout.getVisibility() == View.VISIBLE)
                activity.tagLayout.setVisibility(View.GONE);
        } else {
            String[] arrays = new String[1];
            activity.inflater = LayoutInflater.from(activity);
            for (String history : arrays) {
                if (!TextUtils.isEmpty(history)) {
                    TextView tvHistory = (TextView) activity.inflater
                            .inflate(R.layout.search_history_item, activity.hotLayout, false);
                    tvHistory.setText(history);
                    activity.hotLayout.addView(tvHistory);
                    tvHistory.setOnClickListener(activity.createHistoryClickListener(tvHistory.getText().toString()));

                }
            }
            List<SearchHistory> list = SearchHistoryManager.getInstance().getHistory();
            if (list == null || list.size() == 0)
            {
                activity.historyLayout.setVisibility(View.INVISIBLE);
                activity.historyLabel.setVisibility(View.INVISIBLE);
            }
            else
            {
                Collections.reverse(list);
                for (SearchHistory history : list) {
                    {
                        TextView tvHistory = (TextView) activity.inflater
                                .inflate(R.layout.search_history_item, activity.historyLayout, false);
                        tvHistory.setText(history.searchText);
                        activity.historyLayout.addView(tvHistory);
                        tvHistory.setOnClickListener(activity.createHistoryClickListener(tvHistory.getText().toString()));
                    }
                }
            }
            activity.tagLayout.setVisibility(View.VISIBLE);
            if (activity.tabLayout.getVisibility() == View.VISIBLE)
                activity.tagLayout.setVisibility(View.GONE);
        }
        // Hidden after both branches.
        activity.loadingImage.setVisibility(View.GONE);
    }

    /**
     * An error is handled the same way as a failed response.
     */
    @Override
    public void onResponseError(VolleyError error) {
        activity.loadingImage.setVisibility(View.GONE);
        String[] arrays = new String[1];
        activity.inflater = LayoutInflater.from(activity);
        for (String history : arrays) {
            if (!TextUtils.isEmpty(history)) {
                TextView tvHistory = (TextView) activity.inflater
                        .inflate(R.layout.search_history_item, activity.hotLayout, false);
                tvHistory.setText(history);
                activity.hotLayout.addView(tvHistory);
                tvHistory.setOnClickListener(activity.createHistoryClickListener(tvHistory.getText().toString()));

            }
        }
        List<SearchHistory> list = SearchHistoryManager.getInstance().getHistory();
        if (list == null || list.size() == 0)
        {
            activity.historyLayout.setVisibility(View.INVISIBLE);
            activity.historyLabel.setVisibility(View.INVISIBLE);
        }
        else
        {
            Collections.reverse(list);
            for (SearchHistory history : list) {
                {
                    TextView tvHistory = (TextView) activity.inflater
                            .inflate(R.layout.search_history_item, activity.historyLayout, false);
                    tvHistory.setText(history.searchText);
                    activity.historyLayout.addView(tvHistory);
                    tvHistory.setOnClickListener(activity.createHistoryClickListener(tvHistory.getText().toString()));
                }
            }
        }
        activity.tagLayout.setVisibility(View.VISIBLE);
        if (activity.tabLayout.getVisibility() == View.VISIBLE)
            activity.tagLayout.setVisibility(View.GONE);
        activity.loadingImage.setVisibility(View.GONE);

    }
}
