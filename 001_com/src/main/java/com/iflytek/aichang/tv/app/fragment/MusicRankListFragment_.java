/*
 * Subclass of MusicRankListFragment that fills its @FragmentArg fields from the arguments bundle,
 * binds its @ViewById views, and sets up the grid, adapter and click handling once the view
 * exists. builder() and newBuilder() return a FragmentBuilder_ that stores columnId, position and
 * columnType under the keys onCreate reads back. The view hooks match MusicFragment_: onCreateView
 * falls back to inflating fragment_music_rank_list, onViewCreated fires onViewChanged, and
 * rootView backs findViewById until onDestroyView.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.RankColumnAdapter;
import com.iflytek.aichang.tv.adapter.common.FocusableRecyclerAdapter;
import com.iflytek.aichang.tv.app.AudioListActivity_;
import com.iflytek.aichang.tv.app.SingerListActivity_;
import com.iflytek.aichang.tv.http.entity.response.GetCMSContentResult;
import com.iflytek.aichang.tv.widget.HorizontalGridRecyclerView2;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.common.ToastUtils;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MusicRankListFragment_
        extends MusicRankListFragment
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();
    private View rootView;

    public static MusicRankListFragment_.FragmentBuilder_ builder() {
        return new MusicRankListFragment_.FragmentBuilder_();
    }

    public static MusicRankListFragment_.FragmentBuilder_ newBuilder() {
        return builder();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // bindingHelper is swapped in only for the duration of super.onCreate, and the previous
        // notifier is restored after it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(helper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are copied before super.onCreate. A missing key, or a null bundle, leaves the
        // field at its default of null, or 0 for position. A fragment built without withPosition
        // therefore acts as position 0 in onBufferUpdate.
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey("columnId")) {
                columnId = args_.getString("columnId");
            }
            if (args_.containsKey("position")) {
                position = args_.getInt("position");
            }
            if (args_.containsKey("columnType")) {
                columnType = args_.getString("columnType");
            }
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_music_rank_list, container, false) ;
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        helper.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Views are bound first, because everything below uses gridView and loadingImage.
        gridView = ((HorizontalGridRecyclerView2) hasViews.findViewById(R.id.recycler));
        loadingImage = ((LoadingImage) hasViews.findViewById(R.id.loadingImage));
        tipText = ((TextView) hasViews.findViewById(R.id.tip_text));
        emptyTip = hasViews.findViewById(R.id.empty_tip);
        // The adapter is created only here, with the grid just bound, so it exists only once a
        // view has been created.
        adapter = new RankColumnAdapter(getContext(), gridView);
        // Loading shows from the start; onBufferUpdate, onPlayError or onPlayCompleted hide it.
        loadingImage.setVisibility(View.VISIBLE);
        // Two spans in horizontal orientation lay items in two rows that scroll sideways. This
        // matches setSpanCount(2) below and the row arithmetic in SpaceItemDecoration.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        gridView.setAdapter(adapter);
        gridView.setLayoutManager(gridLayoutManager);

        gridView.addItemDecoration(new SpaceItemDecoration(DeviceUtils.getDimensionPx(R.dimen.fhd_120), DeviceUtils.getDimensionPx(R.dimen.fhd_n_107)));
        // Pressing up from the grid moves focus to the rg_kind view.
        gridView.setNextFocusUpId(R.id.rg_kind);
        gridView.setRightAble(true);
        gridView.setSpanCount(2);
        // The fragment becomes the adapter's controller, which gives the adapter this
        // PlayerCallback and getCurrentSource.
        adapter.controller = this;
        adapter.release();

        // The column is looked up only when position is in range. Dispatch then depends on
        // contentType. music_song opens AudioListActivity_ with media type MP3, source type 2 and
        // the column picture as both background and cover. music_singer opens SingerListActivity_,
        // and any other type shows a toast. Both activities start with request code -1, which
        // Android treats as not expecting a result.
        adapter.itemClickListener = new FocusableRecyclerAdapter.ItemClickCallback() {
            @Override
            public void onItemClick(View itemView, int position) {
                GetCMSContentResult.CMSColumn column = null;
                if (adapter.columns != null && adapter.columns.size() > position && position >= 0) {
                    column = adapter.columns.get(position);
                }
                if ("music_song".equals(column.contentType)) {
                    AudioListActivity_.intentBuilder(getContext()).mediaType("MP3").columnId(column.cmsColumnId).contentType(column.contentType)
                            .backgroundUrl(column.cmsColumnPicUrl).coverUrl(column.cmsColumnPicUrl).sourceType("2").title(column.cmsColumnTitle).startForResult(-1);
                } else if ("music_singer".equals(column.contentType)) {
                    SingerListActivity_.intentBuilder(getContext()).columnId(column.cmsColumnId).contentType(column.contentType).title(column.cmsColumnTitle).startForResult(-1);
                } else {
                    ToastUtils.showMessage("未知榜单类型");
                }
            }
        };

    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, MusicRankListFragment>
    {


        /**
         * Puts the accumulated args bundle onto a new MusicRankListFragment_, whose onCreate reads
         * it back.
         */
        public MusicRankListFragment build() {
            MusicRankListFragment_ fragment_ = new MusicRankListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * The key strings here must match the ones read in onCreate; if one side is renamed, that
         * argument is silently dropped.
         */
        public FragmentBuilder_ withColumnId(String columnId) {
            args.putString("columnId", columnId);
            return this;
        }

        public FragmentBuilder_ withPosition(int position) {
            args.putInt("position", position);
            return this;
        }

        public FragmentBuilder_ withColumnType(String columnType) {
            args.putString("columnType", columnType);
            return this;
        }

        /**
         * The names the rank page gives the same arguments.
         */
        public FragmentBuilder_ setColumnId(String columnId) {
            return withColumnId(columnId);
        }

        /**
         * Writes the same position key as withPosition.
         */
        public FragmentBuilder_ setPosition(int position) {
            return withPosition(position);
        }

        /**
         * Writes the same columnType key as withColumnType.
         */
        public FragmentBuilder_ setColumnType(String columnType) {
            return withColumnType(columnType);
        }

    }

}
