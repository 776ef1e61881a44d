package com.iflytek.aichang.tv.app;

import android.support.v4.view.ViewPager;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.H5ColumnPagerAdapter;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.widget.FocusTabLayout;
import com.iflytek.aichang.tv.widget.LoadingImage;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * @page page_h5_list
 */
@PageName("page_h5_list")
@EActivity(R.layout.activity_h5_list)
public class H5ListActivity extends BaseActivity {

    @ViewById(R.id.ftl_title)
    FocusTabLayout tabLayout;

    @ViewById(R.id.vp_content)
    ViewPager viewPager;

    @ViewById(R.id.loading)
    LoadingImage loadingImage;

    /**
     * Stays null until a non-empty column list arrives; the tab key and focus listeners read its
     * currentFragment.
     */
    public H5ColumnPagerAdapter pagerAdapter;
    JsonRequest request;

    /**
     * Starts true; nothing in this class changes it.
     */
    public boolean loaded = true;

}
