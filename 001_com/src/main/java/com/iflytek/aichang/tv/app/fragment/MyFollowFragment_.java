/*
 * Subclass of MyFollowFragment that wires up its views. onCreateView keeps the superclass view or
 * inflates activity_myfriends. onViewCreated then tells the notifier that views exist, and
 * onViewChanged copies the tip, loading, empty, list and focus views into inherited fields before
 * calling initFragment. During onCreate this instance's own notifier is made current and the
 * fragment registered with it, then the previous notifier is restored, so the later notify reaches
 * this fragment. Instances come from FragmentBuilder_, which sets the builder's argument bundle on
 * the new fragment.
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

@PageName("page_my_follow")
@ReportParam("type")
public final class MyFollowFragment_ extends MyFollowFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root of the layout; set in onCreateView, cleared in onDestroyView, and the only tree
     * findViewById searches, so lookups return null outside that span.
     */
    private View rootView;
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    public static FragmentBuilder_ createBuilder()
    {
        return new FragmentBuilder_();
    }

    public static FragmentBuilder_ builder()
    {
        return createBuilder();
    }

    @Override
    public final View findViewById(int id)
    {
        if (rootView == null)
        {
            return null;
        } else
        {
            return rootView.findViewById(id);
        }
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        // replaceNotifier returns the notifier that was current before, so it can be put back
        // after super.onCreate; registering in between ties this fragment to annotationHelper.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // A non-null view from the superclass wins; only a null result falls back to inflating
        // activity_myfriends without attaching it to the container.
        rootView = super.onCreateView(layoutinflater, viewgroup, bundle);
        if (rootView == null)
        {
            rootView = layoutinflater.inflate(R.layout.activity_myfriends, viewgroup, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView()
    {
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews)
    {
        // Each lookup goes through findViewById above, which needs rootView set; initFragment
        // comes last because it uses every field assigned here.
        tipText = (TextView)hasViews.findViewById(R.id.tip_text);
        loadingImage = (LoadingImage)hasViews.findViewById(R.id.loading_li);
        emptyTip = hasViews.findViewById(R.id.empty_tip);
        friendsList = (ListView)hasViews.findViewById(R.id.friends_lv);
        focusLayout = (FocusHighlightLayout)hasViews.findViewById(R.id.friends_fl);
        initFragment();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MyFollowFragment>
    {

        public final MyFollowFragment build()
        {
            MyFollowFragment_ myfollowfragment_ = new MyFollowFragment_();
            myfollowfragment_.setArguments(args);
            return myfollowfragment_;
        }
    }

}
