/*
 * Home-page tab with four image tiles. selectTab points each tile's down focus at the given tab
 * id. refresh chooses which tiles serve as the primary, secondary and tertiary views held by
 * HomePageFragment.
 */
package com.iflytek.aichang.tv.app.fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.fragment.common.HomePageFragment;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_square_main)
public class SquareFragment extends HomePageFragment {

    @ViewById(R.id.global_covers)
    protected SimpleDraweeView globalCovers;
    @ViewById(R.id.listen_to_the_heart)
    protected SimpleDraweeView listenToTheHeart;
    @ViewById(R.id.new_works)
    protected SimpleDraweeView newWorks;
    @ViewById(R.id.recommend_cover)
    protected SimpleDraweeView recommendCover;

    @Override
    protected final void selectTab(int tabId) {
        listenToTheHeart.setNextFocusDownId(tabId);
        recommendCover.setNextFocusDownId(tabId);
        globalCovers.setNextFocusDownId(tabId);
        newWorks.setNextFocusDownId(tabId);
    }

    @Override
    public final void refresh() {
        secondaryView = listenToTheHeart;
        primaryView = globalCovers;
        // globalCovers serves as both the primary and the tertiary view.
        tertiaryView = globalCovers;
    }
}
