/*
 * Declares a screen that shows one image: an image view bound to sdv_image and a url extra, which
 * the generated subclass reads and loads into the view.
 */
package com.iflytek.aichang.tv.app;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_single_image)
@PageName("page_single_image")
public class SingleImageActivity extends BaseActivity {

    @ViewById(R.id.sdv_image)
    SimpleDraweeView imageView;
    @Extra
    String url;
}
