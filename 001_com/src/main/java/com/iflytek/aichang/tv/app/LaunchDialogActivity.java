/*
 * AndroidAnnotations builds this activity from the launch_dialog_activity layout and injects
 * posterView by id. Each resume moves focus to the poster so that key input starts there.
 */
package com.iflytek.aichang.tv.app;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@PageName("launch_dialog_activity")
@EActivity(R.layout.launch_dialog_activity)
public class LaunchDialogActivity extends BaseActivity {

    @ViewById
    SimpleDraweeView posterView;

    @Override
    protected void onResume() {
        super.onResume();
        posterView.requestFocus();
    }
}
