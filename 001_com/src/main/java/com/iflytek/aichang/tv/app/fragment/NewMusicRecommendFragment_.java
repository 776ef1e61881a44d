/*
 * Concrete NewMusicRecommendFragment that reads its arguments and builds its grid. The builder
 * stores columnType, position and columnId in the argument bundle, and onCreate copies back each
 * key present before the superclass onCreate runs. After the view exists, onViewChanged looks up
 * the views and sets up a 4-span horizontal grid with spacing and focus settings. It also
 * registers the fragment as the adapter's player callback and routes item clicks either to a VIP
 * check or to playback. findViewById searches only the root view kept between onCreateView and
 * onDestroyView.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.MusicRecommendAdapter;
import com.iflytek.aichang.tv.adapter.common.FocusableRecyclerAdapter;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.model.MusicBean;
import com.iflytek.aichang.tv.music.MusicPlayer;
import com.iflytek.aichang.tv.widget.HorizontalGridRecyclerView2;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.util.DeviceUtils;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewMusicRecommendFragment_ extends NewMusicRecommendFragment
    implements HasViews, OnViewChangedListener
{
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, NewMusicRecommendFragment>
    {

        public final NewMusicRecommendFragment build()
        {
            NewMusicRecommendFragment_ newmusicrecommendfragment_ = new NewMusicRecommendFragment_();
            newmusicrecommendfragment_.setArguments(args);
            return newmusicrecommendfragment_;
        }

        public final FragmentBuilder_ withColumnType(String columnType)
        {
            // The keys written here must match the ones onCreate reads back.
            args.putString("columnType", columnType);
            return this;
        }

        public final FragmentBuilder_ withPosition(int position)
        {
            args.putInt("position", position);
            return this;
        }

        public final FragmentBuilder_ withColumnId(String columnId)
        {
            args.putString("columnId", columnId);
            return this;
        }

        /**
         * The names the recommend page gives the same arguments.
         */
        public final FragmentBuilder_ contentType(String contentType)
        {
            // The aliases only forward, so both spellings write the same key.
            return withColumnType(contentType);
        }

        public final FragmentBuilder_ index(int index)
        {
            return withPosition(index);
        }

        public final FragmentBuilder_ columnId(String columnId)
        {
            return withColumnId(columnId);
        }
    }


    /**
     * Set in onCreateView, cleared in onDestroyView; findViewById returns null while it is null.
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
        if(rootView == null)
            return null;
        else
            return rootView.findViewById(id);
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        // The previous notifier is saved and restored after super.onCreate, so registration
        // applies to this fragment's annotationHelper only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Only keys present overwrite the fields, so a missing position keeps 0 and missing
        // strings stay null; this happens before super.onCreate so the superclass sees the values.
        Bundle args = getArguments();
        if(args != null)
        {
            if(args.containsKey("columnType"))
                columnType = args.getString("columnType");
            if(args.containsKey("position"))
                position = args.getInt("position");
            if(args.containsKey("columnId"))
                columnId = args.getString("columnId");
        }
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // A non-null superclass view is kept; otherwise fragment_new_music_recommend is inflated
        // without attaching it.
        rootView = super.onCreateView(layoutinflater, viewgroup, bundle);
        if(rootView == null)
            rootView = layoutinflater.inflate(R.layout.fragment_new_music_recommend, viewgroup, false);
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
        // Triggers onViewChanged with this fragment as the source of views.
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews)
    {
        recycler = (HorizontalGridRecyclerView2)hasViews.findViewById(R.id.recycler);
        tipText = (TextView)hasViews.findViewById(R.id.tip_text);
        emptyTip = hasViews.findViewById(R.id.empty_tip);
        loadingImage = (LoadingImage)hasViews.findViewById(R.id.loadingImage);
        // The adapter takes recycler, so it is made after the lookups.
        adapter = new MusicRecommendAdapter(getContext(), recycler);
        // Four spans in horizontal orientation mean four rows scrolling sideways; setSpanCount
        // below passes the same 4 to the view.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        recycler.setAdapter(adapter);
        recycler.setLayoutManager(layoutManager);
        // Spacing in pixels from fhd_n_41 goes to SpaceItemDecoration, which multiplies it by the
        // item's index within its span group.
        recycler.addItemDecoration(new NewMusicRecommendFragment.SpaceItemDecoration(DeviceUtils.getDimensionPx(R.dimen.fhd_n_41)));
        // Pressing up from the grid moves focus to the view with id rg_kind.
        recycler.setNextFocusUpId(R.id.rg_kind);
        recycler.setRightAble(true);
        recycler.setSpanCount(4);
        // Player events from the adapter reach this fragment's PlayerCallback methods.
        adapter.player = this;
        adapter.itemClickListener = new FocusableRecyclerAdapter.ItemClickCallback() {
            @Override
            public final void onItemClick(View view, int position) {
                MusicRecommendAdapter adapter = NewMusicRecommendFragment_.this.adapter;
                MusicBean bean = null;

                // Only positions from 0 to size-1 of musicList pick a bean.
                if (adapter.musicList != null && adapter.musicList.size() > position && position >= 0) {
                    bean = adapter.musicList.get(position);
                }

                // A VIP song is played only when refreshVipService returns true; otherwise
                // checkVipResource gets the bean. Other songs are played by id.
                if (bean.isVip() && !LoginManager.getInstance().refreshVipService()) {
                    LoginManager.getInstance().checkVipResource(null, bean);
                } else {
                    MusicPlayer.getInstance().playSongById(bean.id, false);
                }
            }
        };
        adapter.release();
    }
}
