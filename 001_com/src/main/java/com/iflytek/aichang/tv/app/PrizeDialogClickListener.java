/*
 * Shows the strategy image full screen on click. The dialog and its image view are built on the
 * first click and reused, and every click also reports the event.
 */
package com.iflytek.aichang.tv.app;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.common.CachePaths;
import com.iflytek.aichang.tv.helper.FrescoHelper;

class PrizeDialogClickListener implements View.OnClickListener {
    final LotteryActivity activity;

    PrizeDialogClickListener(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.prizeDialog == null) {
            this.activity.prizeDialog = new Dialog(this.activity, R.style.DialogNoTitleStyleTranslucentBg);
            RelativeLayout layout = new RelativeLayout(this.activity);
            SimpleDraweeView imageView = new SimpleDraweeView(this.activity);
            this.activity.prizeDialog.setContentView(layout);
            // The image is sized to the screen in pixels, and loadResizedUri decodes it at the
            // same size.
            layout.addView(imageView, new RelativeLayout.LayoutParams(this.activity.screenWidth, this.activity.screenHeight));
            FrescoHelper.loadResizedUri(imageView, Uri.parse("file://" + CachePaths.activityDir + LotteryActivity.imageNames[3] + ".png"), this.activity.screenWidth, this.activity.screenHeight);
            // The dialog window's width and height are set to the screen size on the attributes
            // object the window returns.
            WindowManager.LayoutParams params = this.activity.prizeDialog.getWindow().getAttributes();
            params.width = this.activity.screenWidth;
            params.height = this.activity.screenHeight;
        }
        // Shown and reported on every click, new or reused dialog.
        this.activity.prizeDialog.show();
        EventReporter.getInstance().reportRaffleClick();
    }
}
