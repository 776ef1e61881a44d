package com.iflytek.aichang.tv.controller;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.iflytek.aichang.tv.widget.FocusHighlightLayout;

/**
 * The list focus helper under the name the song-list screens give it: a ListViewFocusHelper (the
 * selected row kept near the middle, the highlight on it), with their names for its members.
 */
public final class ListFocusHelper {
    private final ListViewFocusHelper helper;
    public AdapterView.OnItemSelectedListener onItemSelectedListener;

    public ListFocusHelper(ListView listView, FocusHighlightLayout highlightLayout) {
        this(listView, highlightLayout, true);
    }

    /**
     * With initNow false the caller calls init() itself.
     */
    public ListFocusHelper(ListView listView, FocusHighlightLayout highlightLayout, boolean initNow) {
        helper = new ListViewFocusHelper(listView, highlightLayout);
        helper.itemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(parent, view, position, id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onNothingSelected(parent);
                }
            }
        };
        if (initNow) {
            init();
        }
    }

    public void init() {
        helper.init();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        helper.setItemClickListener(listener);
    }

    public void focusItem(int position, boolean smooth) {
        helper.focusItem(position, smooth);
    }

    public void setAllLoaded(boolean allLoaded) {
        helper.setAllLoaded(allLoaded);
    }
}
