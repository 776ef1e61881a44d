/*
 * Shows the outcome once the animator it watches ends. It checks the prize index, shows the win
 * fragment for a real prize, or builds a no-prize dialog that offers another draw or returns
 * focus. The remaining-count text is refreshed in both cases.
 */
package com.iflytek.aichang.tv.app;

import android.animation.Animator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.model.PrizeEntity;
import com.iflytek.utils.common.ToastUtils;

class PrizeAnimatorListener implements Animator.AnimatorListener {
    final LotteryActivity activity;

    PrizeAnimatorListener(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // An index past the list closes the page. With six prizes, index 6 finishes the activity.
        if (this.activity.currentPrizeIndex > this.activity.prizeList.size() - 1) {
            ToastUtils.logAndShow("数据异常，请退出重试");
            this.activity.finish();
            return;
        }
        PrizeEntity prize = this.activity.prizeList.get(this.activity.currentPrizeIndex);
        // type true opens the win fragment; false shows the no-prize dialog.
        if (prize.type) {
            this.activity.showWinFragment(prize);
        } else {
            // Rebuilt on every miss, so each dialog reads the current remainingTimes.
            this.activity.noPrizeDialog = new Dialog(this.activity, R.style.DialogNoTitleStyleTranslucentBg);
            this.activity.noPrizeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean result = true;
                    // Back dismisses the dialog and restores the buttons. With chances left the
                    // begin button is re-enabled and its animation shown; otherwise focus goes to
                    // the method button.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                        PrizeAnimatorListener.this.activity.noPrizeDialog.dismiss();
                        PrizeAnimatorListener.this.activity.setButtonsFocusable(true);
                        if (PrizeAnimatorListener.this.activity.remainingTimes > 0) {
                            PrizeAnimatorListener.this.activity.beginButton.setEnabled(true);
                            PrizeAnimatorListener.this.activity.beginButton.setFocusable(true);
                            PrizeAnimatorListener.this.activity.showBeginAnimation();
                        } else {
                            PrizeAnimatorListener.this.activity.methodButton.requestFocus();
                        }
                        return result;
                    }
                    result = false;
                    return result;
                }
            });
            View view = LayoutInflater.from(this.activity).inflate(R.layout.dialog_no_prize, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(MainApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.fhd_720), MainApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.fhd_398));
            this.activity.noPrizeDialog.setContentView(view, params);
            TextView tipText = (TextView) view.findViewById(R.id.remain_tip);
            Button button = (Button) view.findViewById(R.id.go_on_btn);
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    PrizeAnimatorListener.this.activity.noPrizeDialog.dismiss();
                    // With chances left, reset() clicks the begin button, so the next draw starts
                    // at once.
                    if (PrizeAnimatorListener.this.activity.remainingTimes > 0) {
                        PrizeAnimatorListener.this.activity.reset();
                    } else {
                        PrizeAnimatorListener.this.activity.setButtonsFocusable(true);
                        PrizeAnimatorListener.this.activity.methodButton.requestFocus();
                    }
                }
            });
            // At exactly 0 the dialog shows the no-chance text with a confirm button. Any other
            // count shows a try-again button.
            if (this.activity.remainingTimes == 0) {
                tipText.setText(R.string.lottery_no_chance);
                button.setText(R.string.lottery_make_sure);
            } else {
                button.setText(R.string.lottery_try_again);
                // The count is inserted into the HTML text. With 2 chances left the colored number
                // reads 2.
                tipText.setText(Html.fromHtml("<html><head><body><a>您还有</a><a><font color=\"#aabb00\">" + this.activity.remainingTimes + "</a><a>次抽奖机会，请再接再厉！</a></body></html>"));
            }
            this.activity.noPrizeDialog.show();
        }
        // Runs after both branches. It updates the count text and makes a new requestUuid when
        // chances remain.
        this.activity.refreshRemainingTimes();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
