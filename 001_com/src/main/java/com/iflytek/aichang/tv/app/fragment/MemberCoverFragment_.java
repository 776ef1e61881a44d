/*
 * Binds MemberCoverFragment to its layout and its accountID argument, and provides a builder that
 * stores that argument. onCreate installs this instance's notifier while the argument is read and
 * super.onCreate runs, then restores the previous one. onViewCreated fires it, so onViewChanged
 * looks up the five views and calls setupViews. findViewById answers from rootView, set in
 * onCreateView and cleared in onDestroyView.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.widget.FocusHighlightLayout;
import com.iflytek.aichang.tv.widget.LoadingImage;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MemberCoverFragment_ extends MemberCoverFragment
        implements HasViews, OnViewChangedListener {

    /**
     * The fragment _like_ view that holds the views of this fragment. Typically, the
     * `rootView` is an
     * instance of
     * `ViewGroup` but can be any `View` subclass.
     * We
     * set the
     * `rootView` in
     * `onCreateView`
     * and set it to `null` in `onDestroyView`.
     * Some methods, like `findViewById`, will
     * delegate their calls to the `rootView`'s `findViewById` method.
     */
    private View rootView;

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Swapping notifiers around the registration ties this fragment to viewInjector only.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        injectFragmentArguments_();

        super.onCreate(savedInstanceState);

        OnViewChangedNotifier
                .replaceNotifier(previousInjector);
    }

    @Override
    public final View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return (rootView == null ? null : rootView.findViewById(id));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Falls back to inflating fragment_member_cover, unattached, when the superclass
            // supplies no view.
            rootView = inflater.inflate(R.layout.fragment_member_cover, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged and with it setupViews, so setup runs again for every new view.
        viewInjector.notifyViewChanged((HasViews) this);
    }

    /**
     * Entry point for creating the fragment with its argument, as in
     * builder().accountID(id).build().
     */
    public static MemberCoverFragment_.FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        loadingView = ((LoadingImage) hasViews.findViewById(R.id.loading_li));
        focusLayout = ((FocusHighlightLayout) hasViews.findViewById(R.id.friends_fl));
        tipText = ((TextView) hasViews.findViewById(R.id.tip_text));
        friendsList = ((ListView) hasViews.findViewById(R.id.friends_lv));
        emptyView = hasViews.findViewById(R.id.empty_tip);
        // Runs after all five lookups, so setupViews finds the views assigned.
        setupViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // A missing key leaves accountId null, and setupViews still builds the presenter with
            // it.
            if (args_.containsKey("accountID")) {
                accountId =
                        args_.getString("accountID");
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<MemberCoverFragment_.FragmentBuilder_, MemberCoverFragment> {


        public MemberCoverFragment_.FragmentBuilder_ withAccountId(String accountId) {
            // Stored under "accountID", the key injectFragmentArguments_ reads; each alias below
            // ends here.
            args.putString("accountID", accountId);
            return this;
        }

        /**
         * The names the member pagers give the account id.
         */
        public MemberCoverFragment_.FragmentBuilder_ accountID(String accountId) {
            return withAccountId(accountId);
        }

        public MemberCoverFragment_.FragmentBuilder_ ucid(String accountId) {
            return withAccountId(accountId);
        }

        @Override
        public MemberCoverFragment build() {
            // Building this subclass, not the base class, is what applies the argument and view
            // binding above.
            MemberCoverFragment_ fragment_ = new MemberCoverFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
