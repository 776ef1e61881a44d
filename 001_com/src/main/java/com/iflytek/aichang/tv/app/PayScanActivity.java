/*
 * Declares an activity that adds no behaviour to BaseActivity and only sets its screen layout.
 */
package com.iflytek.aichang.tv.app;

import com.iflytek.aichang.tv.R;

import org.androidannotations.annotations.EActivity;

/**
 * AndroidAnnotations generates a PayScanActivity_ subclass that inflates this layout, so that
 * generated class is the one to start.
 */
@EActivity(R.layout.pay_scan_activity)
public class PayScanActivity extends BaseActivity {
}
