/*
 * A home-page fragment of KTV tiles that wires up remote-control focus once its views are in
 * place. setupViews points the topic list's down key at the pinyin tile and sends the right key of
 * the hot and child lists to MainActivity.scrollToRight. It also makes changes in the VIP-duration
 * text's visibility update MainActivity's overlay. selectTab points five tiles' down key at a tab,
 * and refresh fills the primary, secondary and tertiary views held by HomePageFragment.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.MainActivity;
import com.iflytek.aichang.tv.app.fragment.common.HomePageFragment;
import com.iflytek.aichang.tv.widget.FocusDraweeView;
import com.iflytek.aichang.tv.widget.FocusHighlightLayout3;
import com.iflytek.aichang.tv.widget.TimeVipDurationText;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_ktv_main)
public class KTVFragment extends HomePageFragment {

    @ViewById(R.id.time_vip_duration_text)
    protected TimeVipDurationText vipDuration;

    @ViewById(R.id.ktv_pinyin)
    protected SimpleDraweeView pinyinImage;

    @ViewById(R.id.ktv_topic_list)
    protected SimpleDraweeView topicList;

    @ViewById(R.id.fc)
    protected FocusHighlightLayout3 focusLayout;

    @ViewById(R.id.ktv_hot_list)
    protected FocusDraweeView hotList;

    @ViewById(R.id.ktv_child)
    protected FocusDraweeView childList;

    @ViewById(R.id.ktv_star)
    protected SimpleDraweeView starImage;

    @ViewById(R.id.ktv_wait)
    protected SimpleDraweeView waitImage;

    @ViewById(R.id.ktv_guess)
    protected SimpleDraweeView guessImage;

    /**
     * Called by KTVFragment_.onViewChanged after all nine views are assigned.
     */
    @AfterViews
    protected final void setupViews() {
        topicList.setNextFocusDownId(R.id.ktv_pinyin);
        hotList.setListener(focusListener);
        childList.setListener(focusListener);
        vipDuration.setOnVisibilityChangeListener(new TimeVipDurationText.OnVisibilityChangeListener() {
            @Override
            public final void onVisibilityChanged() {
                // The overlay is updated only when the host is a MainActivity.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).updateOverlayAlpha();
                }
            }
        });
    }

    /**
     * The given id becomes the down target of five tiles, while the hot list and topic list keep
     * their own.
     */
    @Override
    protected final void selectTab(int id){
        childList.setNextFocusDownId(id);
        starImage.setNextFocusDownId(id);
        waitImage.setNextFocusDownId(id);
        guessImage.setNextFocusDownId(id);
        pinyinImage.setNextFocusDownId(id);
    }

    /**
     * Created with the fragment, so both lists share one listener; it treats the host activity as
     * a MainActivity.
     */
    private FocusDraweeView.RightKeyListener focusListener = new FocusDraweeView.RightKeyListener() {
        @Override
        public void onRightKeyPressed() {
            ((MainActivity) getActivity()).scrollToRight();
        }
    };

    @Override
    public void onDetach() {
        super.onDetach();
        // The listeners are cleared once the fragment leaves its activity.
        hotList.setListener(null);
        childList.setListener(null);
    }

    @Override
    public final void refresh() {
        secondaryView = hotList;
        primaryView = topicList;
        tertiaryView = pinyinImage;
    }

    /**
     * True only while the VIP-duration text is visible.
     */
    public final boolean isVipDurationShown() {
        return vipDuration.getVisibility() == View.VISIBLE;
    }
}
