/*
 * Declares a feedback screen's view fields, a QR image and two text views, which the
 * AndroidAnnotations subclass UserFeedBackActivity_ binds and fills; this class has no logic of
 * its own.
 */
package com.iflytek.aichang.tv.app;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@PageName("page_user_feedback")
@EActivity(R.layout.activity_user_feedback)
public class UserFeedBackActivity extends BaseActivity {

    @ViewById
    SimpleDraweeView qrCodeView;

    // 机顶盒Id
    @ViewById
    TextView stbIdText;

    // 版本信息
    @ViewById
    TextView versionText;



}
