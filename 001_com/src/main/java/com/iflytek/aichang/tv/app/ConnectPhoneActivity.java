/*
 * Declares the connect-phone page, its report page name and two image views that its subclass
 * binds and fills.
 */
package com.iflytek.aichang.tv.app;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@PageName("page_connect_phone")
@EActivity(R.layout.activity_connect_phone)
public class ConnectPhoneActivity extends BaseActivity {
    @ViewById
    SimpleDraweeView qrCodeView, connectImageView;

}
