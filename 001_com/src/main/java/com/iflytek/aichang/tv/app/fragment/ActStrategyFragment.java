/*
 * Shows a fixed layout: it inflates the strategy screen with no parent container and holds no
 * state or logic.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.aichang.tv.R;

public class ActStrategyFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.act_strategy_fragment, null);
    }
}
