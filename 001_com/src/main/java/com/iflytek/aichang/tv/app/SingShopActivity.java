/*
 * Holds the state of the shop screen: the tab strip, the page pager, the loading image, the pager
 * adapter and the tab-list request, all of which SingShopActivity_ fills in and drives once the
 * layout is set.
 */
package com.iflytek.aichang.tv.app;

import android.support.v4.view.ViewPager;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.ReportParam;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.ShopPagerAdapter;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.widget.FocusTabLayout;
import com.iflytek.aichang.tv.widget.LoadingImage;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * K歌商店
 */
@EActivity(R.layout.activity_sing_shop)
@PageName("page_sing_shop")
@ReportParam("shopListName")
public class SingShopActivity extends BaseActivity {

    @ViewById(R.id.ftl_title)
    FocusTabLayout tabLayout;

    @ViewById(R.id.vp_content)
    public ViewPager viewPager;

    @ViewById(R.id.loading)
    LoadingImage loadingView;

    public boolean firstLoad = true;

    /**
     * Created when the tab list arrives; the tab key and focus handlers read its current fragment.
     */
    public ShopPagerAdapter adapter;

    JsonRequest request;
}
