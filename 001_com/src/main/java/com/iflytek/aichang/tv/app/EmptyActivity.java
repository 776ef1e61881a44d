/*
 * Declares a page with the empty layout and no fields or behaviour of its own.
 */
package com.iflytek.aichang.tv.app;

import com.iflytek.aichang.tv.R;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_empty)
public class EmptyActivity extends BaseActivity {

}
