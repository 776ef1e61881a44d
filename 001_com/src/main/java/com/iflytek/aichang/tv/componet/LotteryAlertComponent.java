/*
 * Decides when to open the lottery tip screen. checkAndJump records a context and whether an alert
 * is wanted. A later setCanJump(true, times) opens the screen and stores times in config, and
 * hasAlerted stops the same instance from opening it again.
 */
package com.iflytek.aichang.tv.componet;

import android.content.Context;

import com.iflytek.aichang.tv.app.LotteryTipActivity_;
import com.iflytek.aichang.tv.common.CommonConfig;

public class LotteryAlertComponent {
    public static final String LOTTERY_TIP_IMG = "lottery_tip_img";
    public static final String LOTTERY_TIP_BTN = "lottery_tip_btn";
    public static final String LOTTERY_LOGIN_TIP_IMG = "lottery_login_tip_img";
    public static final String LOTTERY_LOGIN_TIP_BTN = "lottery_login_tip_btn";


    private static LotteryAlertComponent instance;
    /**
     * Held from checkAndJump until the next call replaces it; until then, setCanJump does nothing.
     */
    private Context context = null;
    private int times;
    private boolean hasAlerted;
    private boolean hasReturn;
    private boolean needToAlert;

    public LotteryAlertComponent() {

    }
    public static LotteryAlertComponent getInstance() {
        if (instance == null) {
            instance = new LotteryAlertComponent();
        }
        return instance;
    }

    /**
     * checkAndJump must run first: with a null context, or with needToAlert false, the times value
     * is only stored and no screen opens.
     */
    public void setCanJump(boolean canJump, int times) {
        if (canJump) {
            this.times = times;
            if (context != null) {
                if (needToAlert&&!hasAlerted) {
                    jump(context);
                }
            }
        }
    }

    private void jump(Context context) {
        // When neverSetSink is true the screen is skipped and hasAlerted stays false, so a later
        // setCanJump can try again.
        if (!CommonConfig.globalInstance().neverSetSink()) {
            LotteryTipActivity_.intent(context).start();
            CommonConfig.globalInstance().putActivityAlertTimes(times);
            hasAlerted = true;
        }
    }

    public void checkAndJump(boolean can,Context context) {
        this.context = context;
        needToAlert = can;
    }

}
