/*
 * Binds the fans list views and builds instances for MyFansFragment. onCreate installs this
 * instance's OnViewChangedNotifier and registers itself, so onViewCreated later triggers
 * onViewChanged, which looks up the five views and then calls initFragment. onCreateView inflates
 * activity_myfriends when the parent returns no view, findViewById searches that root, and the
 * nested builder creates a MyFansFragment_ with the collected arguments.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.ReportParam;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.widget.FocusHighlightLayout;
import com.iflytek.aichang.tv.widget.LoadingImage;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass of {@link MyFansFragment} that binds its views.
 */
@PageName(value="page_my_fans")
@ReportParam(value="type")
public final class MyFansFragment_
    extends MyFansFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so the registration below
        // applies only to this instance's notifier.
        OnViewChangedNotifier previousAnnotationHelper = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousAnnotationHelper);
    }

    @Override
    public final View findViewById(int id) {
        // Returns null while no view exists, before onCreateView or after onDestroyView.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_myfriends, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // Clears the root first so lookups during teardown return null instead of searching a view
        // being destroyed.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        annotationHelper.notifyViewChanged(this);
    }

    /**
     * Creates a builder whose arguments are passed to the new fragment.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // The fields must be assigned before initFragment runs, because initFragment is called
        // right after them.
        this.emptyTip = hasViews.findViewById(R.id.empty_tip);
        this.friendsList = ((ListView) hasViews.findViewById(R.id.friends_lv));
        this.loadingImage = ((LoadingImage) hasViews.findViewById(R.id.loading_li));
        this.focusLayout = ((FocusHighlightLayout) hasViews.findViewById(R.id.friends_fl));
        this.tipText = ((TextView) hasViews.findViewById(R.id.tip_text));
        initFragment();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, MyFansFragment>
    {


        @Override
        public final MyFansFragment build() {
            // Always builds this binding subclass so the views are looked up once it is shown.
            MyFansFragment_ fragment_ = new MyFansFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
