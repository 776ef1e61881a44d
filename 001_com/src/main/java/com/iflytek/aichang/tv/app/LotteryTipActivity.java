/*
 * Declares the lottery tip screen's layout, its two image views bound by id and the int flag
 * extra; LotteryTipActivity_ reads the flag from the intent and uses it to choose which images to
 * load.
 */
package com.iflytek.aichang.tv.app;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@PageName("page_2017_lottery_tip")
@EActivity(R.layout.lottery_tip_activity)
public class LotteryTipActivity extends BaseActivity {
    @ViewById(R.id.lottery_tip_photo)
    SimpleDraweeView photoView;

    @ViewById(R.id.lottery_tip_btn)
    SimpleDraweeView buttonView;

    @Extra
    int flag;


}
