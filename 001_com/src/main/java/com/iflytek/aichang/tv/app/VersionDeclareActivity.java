/*
 * Shows a fixed layout screen and adds no behavior beyond BaseActivity.
 */
package com.iflytek.aichang.tv.app;

import com.iflytek.aichang.tv.R;

import org.androidannotations.annotations.EActivity;

/**
 * AndroidAnnotations generates a subclass that sets this layout as the content view.
 */
@EActivity(R.layout.activity_version_declare)
public class VersionDeclareActivity extends BaseActivity {
}
