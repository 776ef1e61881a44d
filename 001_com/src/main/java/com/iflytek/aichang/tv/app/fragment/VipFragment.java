/*
 * Home page fragment for the VIP screen, holding six image views bound from fragment_vip. refresh
 * assigns three of them to the base class's primary, secondary and tertiary slots. selectTab sends
 * the given value to four of the views as their down-focus target.
 */
package com.iflytek.aichang.tv.app.fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.fragment.common.HomePageFragment;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_vip)
public class VipFragment extends HomePageFragment {
    @ViewById(R.id.sdv_vip_top_left)
    protected SimpleDraweeView topLeftView;
    @ViewById(R.id.sdv_vip_bottom_left)
    protected SimpleDraweeView bottomLeftView;
    @ViewById(R.id.sdv_vip_top_right)
    protected SimpleDraweeView topRightView;

    @ViewById(R.id.sdv_vip_bottom_right1)
    protected SimpleDraweeView bottomRightView1;
    @ViewById(R.id.sdv_vip_bottom_right2)
    protected SimpleDraweeView bottomRightView2;
    @ViewById(R.id.sdv_vip_bottom_center)
    protected SimpleDraweeView bottomCenterView;

    @Override
    public final void refresh() {
        // Top-right becomes the secondary view, top-left the primary and bottom-left the tertiary.
        secondaryView = topRightView;
        primaryView = topLeftView;
        tertiaryView = bottomLeftView;
    }


    @Override
    protected final void selectTab(int position) {
        // The position argument is used directly as the next-focus-down view id; topLeftView and
        // topRightView are not updated.
        bottomCenterView.setNextFocusDownId(position);
        bottomRightView2.setNextFocusDownId(position);
        bottomRightView1.setNextFocusDownId(position);
        bottomLeftView.setNextFocusDownId(position);
    }
}
