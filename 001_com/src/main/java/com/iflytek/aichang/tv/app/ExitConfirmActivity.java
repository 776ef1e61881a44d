/*
 * Exit confirmation page with an icon, a title, button texts, a tip and three option views, all
 * handled by one click method. Choosing exit_yes sets RESULT_OK; each of the three options then
 * finishes the activity. pageWidget is never assigned in this class, so the play option navigates
 * only when other code sets it.
 */
package com.iflytek.aichang.tv.app;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.jumper.PageWidget;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.exit_confirm_activity)
@PageName("launch_dialog_activity")
public class ExitConfirmActivity extends BaseActivity {

    @ViewById(R.id.iv_icon)
    SimpleDraweeView imageView;

    @ViewById(R.id.tv_btn_title)
    TextView titleText;

    @ViewById(R.id.tv_btn_confirm)
    TextView confirmText;

    @ViewById(R.id.tv_btn_cancel)
    TextView cancelText;

    @ViewById
    TextView tipText;

    @ViewById(R.id.exit_play)
    View playView;

    @ViewById(R.id.exit_yes)
    View yesView;

    @ViewById(R.id.exit_no)
    View noView;

    /**
     * While this is null, the play option only finishes.
     */
    PageWidget pageWidget;

    /**
     * Reports the clicked view's resource entry name, then finishes on every option. Only exit_yes
     * sets RESULT_OK. exit_play jumps before finishing when pageWidget has been assigned before the
     * click.
     */
    @Click({R.id.exit_yes, R.id.exit_no, R.id.exit_play})
    final void onExitOptionClicked(View view) {
        // The report comes before the switch, so every option is reported, including exit_no.
        EventReporter.getInstance().reportMainClick(getResources().getResourceEntryName(view.getId()));
        switch (view.getId()){
            case R.id.exit_no:
                break;
            case R.id.exit_yes:
                _setResult(RESULT_OK);
                break;
            case R.id.exit_play:
                if (pageWidget != null) {
                    pageWidget.jumpTo(this);
                }
                break;
        }
        finish();
    }


}
