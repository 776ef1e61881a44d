/*
 * Declares the state of the rank list screen, which the generated subclass fills in. That state is
 * the column id from the launching intent, the tab, pager, content and loading views, and the
 * fragment of the page being shown.
 */
package com.iflytek.aichang.tv.app;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.fragment.MusicRankListFragment;
import com.iflytek.aichang.tv.widget.FocusTabLayout;
import com.iflytek.aichang.tv.widget.LoadingImage;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 在线-歌曲排行页面
 */
@PageName("music_rank_list")
@EActivity(R.layout.activity_music_rank_list)
public class MusicRankListActivity extends BaseActivity {

    /**
     * Filled from the intent extra "id" and used as the column id of the content request.
     */
    @Extra
    String columnId;

    @ViewById
    ViewPager viewPager;

    @ViewById
    FocusTabLayout tabLayout;

    @ViewById
    View contentLayer;

    @ViewById
    LoadingImage loadingImage;

    /**
     * Set by the pager adapter each time a page becomes primary; null until then.
     */
    MusicRankListFragment currentFragment = null;


}
