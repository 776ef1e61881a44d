/*
 * Holds the number of lottery chances granted and a lottery type, both from extras, plus the text
 * and button views. NewRightsActivity_ binds the views, fills the text and handles the button.
 */
package com.iflytek.aichang.tv.app;

import android.widget.Button;
import android.widget.TextView;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@PageName("page_new_rights")
@EActivity(R.layout.activity_new_rights)
public class NewRightsActivity extends BaseActivity {
    //获得的抽奖次数
    @Extra
    int times;

    //0 跳转 LotteryActivity，其他跳转 PacketLotteryActivity
    @Extra("type")
    int lotteryType;

    @ViewById(R.id.tv_times)
    TextView timesText;

    @ViewById(R.id.bt_try)
    Button tryButton;
}
