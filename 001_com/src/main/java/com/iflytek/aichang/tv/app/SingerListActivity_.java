/*
 * Extends SingerListActivity with the wiring its annotations require: it reads the column type,
 * title and column ID from intent extras, binds the list screen's views, and offers a builder that
 * launches the screen. onCreate loads the extras first; setting the layout then triggers
 * onViewChanged, which binds the views and configures the grid, so the title is already in place
 * when it is displayed. The builder writes the same keys that loadExtras reads.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.ChooseSingerAdapter;
import com.iflytek.aichang.tv.widget.GridRecyclerView;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.util.DeviceUtils;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("singer_recommend")
public final class SingerListActivity_ extends SingerListActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before the layout is set, because onViewChanged uses title.
        loadExtras();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_singer_list);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view,
                               ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    public static SingerListActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new SingerListActivity_.IntentBuilder_(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((GridRecyclerView) hasViews.findViewById(R.id.recycler));
        tipText = ((TextView) hasViews.findViewById(R.id.tip_text));
        emptyTip = hasViews.findViewById(R.id.empty_tip);
        loadingImage = ((LoadingImage) hasViews.findViewById(R.id.loadingImage));
        titleView = ((TextView) hasViews.findViewById(R.id.titleTxt));
        // Without a "title" extra, the field keeps whatever value SingerListActivity gives it.
        titleView.setText(title);
        // The adapter is created before it is attached to the grid and before its presenter and
        // click listener are assigned below.
        this.adapter = new ChooseSingerAdapter(this, recyclerView);
        // The loading indicator becomes visible as soon as the views are bound.
        loadingImage.setVisibility(View.VISIBLE);
        // The grid has five columns and scrolls vertically; for example, 12 singers fill two full
        // rows and put 2 on a third row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        // Adds spacing between grid items using the fhd_n_70 and fhd_n_60 dimensions.
        recyclerView.addItemDecoration(new SingerListActivity.SpaceItemDecoration(DeviceUtils.getDimensionPx(R.dimen.fhd_n_70), DeviceUtils.getDimensionPx(R.dimen.fhd_n_60)));
        // Pressing up from the grid moves focus to the rg_kind view.
        recyclerView.setNextFocusUpId(R.id.rg_kind);
        // firstFocusListener is called on every layout change of the grid.
        recyclerView.addOnLayoutChangeListener(firstFocusListener);
        // The presenter is set to this activity, release is called on the adapter, and then the
        // item click listener is wired, in that order.
        adapter.presenter = SingerListActivity_.this;
        adapter.release();
        adapter.itemClickListener = itemClickListener;
    }

    /**
     * A missing bundle or key leaves the matching field unchanged.
     */
    private void loadExtras() {
        Bundle sharedPrefsEditor = getIntent().getExtras();
        if (sharedPrefsEditor != null) {
            if (sharedPrefsEditor.containsKey("columnType")) {
                columnType = (sharedPrefsEditor.getString("columnType"));
            }
            if (sharedPrefsEditor.containsKey("title")) {
                title = (sharedPrefsEditor.getString("title"));
            }
            if (sharedPrefsEditor.containsKey("columnId")) {
                columnId = (sharedPrefsEditor.getString("columnId"));
            }
        }
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Only the fields are refreshed; the title view and the adapter are not rebuilt.
        loadExtras();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<SingerListActivity_.IntentBuilder_> {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, SingerListActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Same launcher order as the other builders: support fragment, framework fragment,
            // activity, then startActivity with no result.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment.startActivityForResult(intent, requestCode);
                }
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                context.startActivity(intent, lastOptions);
            } else {
                context.startActivity(intent);
            }
        }

        public SingerListActivity_.IntentBuilder_ setColumnType(String columnType) {
            return super.extra("columnType", columnType);
        }

        public SingerListActivity_.IntentBuilder_ setTitle(String title) {
            return super.extra("title", title);
        }

        public SingerListActivity_.IntentBuilder_ setColumnId(String columnId) {
            return super.extra("columnId", columnId);
        }

        /**
         * Writes under "columnType", the same key that setColumnType uses.
         */
        public SingerListActivity_.IntentBuilder_ contentType(String columnType) {
            return setColumnType(columnType);
        }

        public SingerListActivity_.IntentBuilder_ title(String title) {
            return setTitle(title);
        }

        public SingerListActivity_.IntentBuilder_ columnId(String columnId) {
            return setColumnId(columnId);
        }
    }
}
