/*
 * Subclass of SelfFragment that binds its many view fields to the fragment_self_main layout and
 * then calls initViews. onCreate makes this fragment's own OnViewChangedNotifier the current one,
 * registers this instance with it in init_, runs the parent onCreate, and then restores whichever
 * notifier was current before. Once the view exists, onViewCreated fires that notifier, which
 * calls onViewChanged; every lookup there goes through findViewById, which searches rootView. The
 * nested builder creates the fragment and attaches the arguments it has collected.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.widget.AnimateView;
import com.iflytek.aichang.tv.widget.LevelView;
import com.iflytek.aichang.tv.widget.LoadingImage;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelfFragment_ extends SelfFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The swap has to surround init_, because registerOnViewChangedListener adds the listener
        // to whichever notifier is current at that moment; putting the previous one back
        // afterwards leaves the shared current notifier as it was before this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View findViewById(int id) {
        // rootView is null before onCreateView and after onDestroyView, so lookups outside the
        // view lifetime return null instead of throwing.
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent takes precedence, and fragment_self_main is inflated only
        // when the parent returns null; attachToRoot is false because the fragment manager adds
        // the view to the container itself.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_self_main, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // rootView is cleared before the parent teardown, so findViewById returns null from this
        // point on.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notifier fires only after the parent's onViewCreated, so the fields assigned in
        // onViewChanged are still unset while that parent method runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id missing from the inflated layout, and that null is
        // stored in the field; a cast fails only when the id belongs to a view of a different
        // type.
        vipText = (TextView) hasViews.findViewById(R.id.self_vip_tv);
        experienceText = (TextView) hasViews.findViewById(R.id.tv_experience);
        ageText = (TextView) hasViews.findViewById(R.id.self_age);
        loadingImage = (LoadingImage) hasViews.findViewById(R.id.loading);
        memberView = (SimpleDraweeView) hasViews.findViewById(R.id.self_member);
        titleText = (TextView) hasViews.findViewById(R.id.tv_head);
        nameText = (TextView) hasViews.findViewById(R.id.self_name);
        contentLayout = (RelativeLayout) hasViews.findViewById(R.id.content);
        levelProgress = (LevelView) hasViews.findViewById(R.id.ll_progress);
        levelLayout = (LinearLayout) hasViews.findViewById(R.id.ll_level);
        vipLayout = (RelativeLayout) hasViews.findViewById(R.id.self_vip);
        phoneLoginButton = (Button) hasViews.findViewById(R.id.bt_phone_login);
        frontLevelText = (TextView) hasViews.findViewById(R.id.tv_front_level);
        headView = (SimpleDraweeView) hasViews.findViewById(R.id.self_head);
        opusView = (SimpleDraweeView) hasViews.findViewById(R.id.self_opus);
        vipIcon = (SimpleDraweeView) hasViews.findViewById(R.id.self_vip_iv);
        selfLogin = (Button) hasViews.findViewById(R.id.self_login);
        isVipView = hasViews.findViewById(R.id.is_vip);
        phoneTip = (AnimateView) hasViews.findViewById(R.id.phone_tip);
        loginTip = (AnimateView) hasViews.findViewById(R.id.login_tip);
        bigVTag = hasViews.findViewById(R.id.bigv_tag);
        nextLevelText = (TextView) hasViews.findViewById(R.id.tv_next_level);
        fansFollowView = (SimpleDraweeView) hasViews.findViewById(R.id.self_fans_follow);
        // initViews is called last, after every field above has been assigned, so it can use any
        // of them.
        initViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SelfFragment> {

        @Override
        public SelfFragment build() {
            // args holds whatever the builder's setters stored, and it becomes the fragment's
            // arguments bundle before the fragment is attached.
            SelfFragment_ fragment_ = new SelfFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
