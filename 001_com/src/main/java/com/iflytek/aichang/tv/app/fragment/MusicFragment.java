/*
 * Music tab of the home page. It holds six image tiles bound by @ViewById and tells
 * HomePageFragment which of them act as its primary, secondary and tertiary views. selectTab
 * points the downward focus of four of the tiles at the given id.
 */
package com.iflytek.aichang.tv.app.fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.fragment.common.HomePageFragment;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_music_main)
public class MusicFragment extends HomePageFragment {
    @ViewById(R.id.sdv_radio)
    protected SimpleDraweeView radioView;
    @ViewById(R.id.sdv_music_sq)
    protected SimpleDraweeView musicSqView;
    @ViewById(R.id.iv_music_rank)
    protected SimpleDraweeView rankView;
    @ViewById(R.id.sdv_music_recommend)
    protected SimpleDraweeView recommendView;
    @ViewById(R.id.sdv_music_singer)
    protected SimpleDraweeView singerView;
    @ViewById(R.id.iv_hot_singer)
    protected SimpleDraweeView hotSingerView;
    /**
     * The index argument is used directly as a view id for down-navigation. radioView and
     * hotSingerView are not changed here.
     */
    @Override
    protected final void selectTab(int index) {
        musicSqView.setNextFocusDownId(index);
        recommendView.setNextFocusDownId(index);
        singerView.setNextFocusDownId(index);
        rankView.setNextFocusDownId(index);

    }

    /**
     * Only reassigns the three role fields from the bound tiles; nothing is loaded here.
     */
    @Override
    public final void refresh() {

        secondaryView = hotSingerView;
        primaryView = radioView;
        tertiaryView = musicSqView;

    }

}
