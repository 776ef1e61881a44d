/*
 * Clock panel that shows the current time, date and weekday. onViewCreated finds the three text
 * views and fills them. onResume refreshes them and registers a receiver for minute ticks and date
 * changes, and onPause unregisters it, so the text updates only while the fragment is resumed.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.util.AppUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFragment extends BaseFragment {


    private TextView weekView;
    private TextView dateView;
    private TextView timeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the layout params declared on the layout's root element are not
        // applied.
        return inflater.inflate(R.layout.fragment_datatime, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        timeView = (TextView) view.findViewById(R.id.tv_cur_time);
        weekView = (TextView) view.findViewById(R.id.tv_cur_weekly);
        dateView = (TextView) view.findViewById(R.id.tv_cur_date);
        updateViews();
    }

    /**
     * ACTION_TIME_TICK arrives once a minute while registered. ACTION_DATE_CHANGED updates
     * the date and the weekday text.
     */
    BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                // "HH:mm" is a 24-hour format, so a quarter past two in the afternoon shows as
                // 14:15.
                SimpleDateFormat df = new SimpleDateFormat("HH:mm");
                timeView.setText(df.format(new Date()));
            } else if (Intent.ACTION_DATE_CHANGED.equals(intent.getAction())) {
                // 设置日期
                dateView.setText(AppUtil.getTodayDate());
                // The weekday text comes from AppUtil.getFormattedTime, which needs the activity
                // as its context.
                weekView.setText(AppUtil.getFormattedTime(getActivity()));
            }
        }
    };

    private void updateViews() {
        SimpleDateFormat aFormat = new SimpleDateFormat("HH:mm");
        timeView.setText(aFormat.format(new Date()));
        dateView.setText(AppUtil.getTodayDate());
        weekView.setText(AppUtil.getFormattedTime(getActivity()));
    }

    @Override
    public void onResume() {
        // Refreshes first because ticks sent while the fragment was paused were not received.
        updateViews();
        IntentFilter broadcastFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
        broadcastFilter.addAction(Intent.ACTION_DATE_CHANGED);
        getActivity().registerReceiver(timeReceiver, broadcastFilter);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must match the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        getActivity().unregisterReceiver(timeReceiver);
    }

}
