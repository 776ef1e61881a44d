/*
 * Declares the payment result screen: its layout, an image view, a text view, and a success flag
 * taken from the launch intent.
 */
package com.iflytek.aichang.tv.app;

import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.pay_result_activity)
public class PayResultActivity extends BaseActivity {

    @ViewById(R.id.pay_result_img)
    ImageView payResultImage;
    @ViewById(R.id.pay_result_text)
    TextView payResultText;

    /**
     * Stays false when the launching intent carries no "success" extra.
     */
    @Extra("success")
    boolean paySuccess = false;
}
