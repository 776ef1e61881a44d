/*
 * Hooks SingerGridFragment into the fragment lifecycle. It reads the singerKind argument in
 * onCreate and keeps the inflated root view for findViewById. Once the view exists, it binds the
 * three views and calls initViews. FragmentBuilder_ collects the singerKind argument and builds a
 * fragment that carries it.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.widget.GridRecyclerView;
import com.iflytek.aichang.tv.widget.LoadingImage;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SingerGridFragment_
    extends SingerGridFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current while super.onCreate runs, so view listeners
        // registered then attach to it, and restores the previous notifier afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Bundle args_ = getArguments();
        if (args_!= null) {
            // singerKind keeps its previous value when the argument is absent.
            if (args_.containsKey("singerKind")) {
                singerKind = args_.getString("singerKind");
            }
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return ((rootView == null)?null:rootView.findViewById(id));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates singer_grid itself when the base class returns no view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.singer_grid, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // Cleared before the base teardown, so lookups made from then on return null.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, so the views are bound and initViews runs after the base
        // onViewCreated.
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    public static SingerGridFragment_.FragmentBuilder_ builder() {
        return new SingerGridFragment_.FragmentBuilder_();
    }

    @Override
    public final void onViewChanged(HasViews finder) {
        gridView = ((GridRecyclerView) finder.findViewById(R.id.grv));
        errorText = ((TextView) finder.findViewById(R.id.error_tv));
        loadingImage = ((LoadingImage) finder.findViewById(R.id.singer_li));
        // Runs only after all three fields are assigned, because initViews uses each of them.
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder< SingerGridFragment_.FragmentBuilder_, SingerGridFragment >
    {



        public final SingerGridFragment build() {
            SingerGridFragment_ fragment_ = new SingerGridFragment_();
            // The arguments carry singerKind, which onCreate reads back.
            fragment_.setArguments(args);
            return fragment_;
        }

        public final SingerGridFragment_.FragmentBuilder_ singerKind(String singerKind) {
            args.putString("singerKind", singerKind);
            return this;
        }

        /**
         * The names the singer pagers give the kind: a kind string, or a singer column's uuid.
         */
        public final SingerGridFragment_.FragmentBuilder_ kindString(String singerKind) {
            // Both aliases store the same singerKind argument, so whichever setter is called last
            // wins.
            return singerKind(singerKind);
        }

        public final SingerGridFragment_.FragmentBuilder_ uuid(String singerKind) {
            return singerKind(singerKind);
        }

    }

}
