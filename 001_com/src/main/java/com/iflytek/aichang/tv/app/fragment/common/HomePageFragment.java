/*
 * Base for home-page tabs that wires image widgets to click targets through JumperManager and
 * keeps three focus anchors for MainActivity's key navigation. On attach it registers with
 * EventBus and asks JumperManager to fetch this class's page config. Once the view exists it binds
 * widgets, and a later enabled GetPageConfigEvent naming this class rebinds them. Clicks look up a
 * PageWidget by view id, preferring overridePages over defaultPages, and jump to it. Subclasses
 * supply refresh and selectTab; the three protected focus views, cleared in onDetach, serve
 * MainActivity's focus calls.
 */
package com.iflytek.aichang.tv.app.fragment.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.aichang.tv.app.MainActivity;
import com.iflytek.aichang.tv.app.events.GetPageConfigEvent;
import com.iflytek.aichang.tv.app.fragment.BaseFragment;
import com.iflytek.aichang.tv.app.jumper.JumperManager;
import com.iflytek.aichang.tv.app.jumper.PageWidget;
import com.iflytek.aichang.tv.widget.VideoRelativeLayout;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * 文件名: HomePageFragment
 * 描述: 将图片和点击行为做下绑定。
 */

public abstract class HomePageFragment extends BaseFragment implements View.OnClickListener{
    public abstract void refresh();

    protected abstract void selectTab(int id);

    /**
     * Tab index from the "position" argument; -1 when absent, which skips tab selection in
     * onResume.
     */
    protected int position;
    protected View primaryView;
    protected View secondaryView;
    protected View tertiaryView;
    private View rootView;

    @Override
    public void onAttach(Context context) {
        Log.e("hyc 233", "onAttach--" + getClass().getSimpleName());
        super.onAttach(context);
        EventBus.getDefault().register(this);
        JumperManager.getInstance().fetchPage(getClass(), true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        JumperManager.getInstance().bindWidgets(rootView, getClass(), this);
        // getArguments() must be non-null here, so every instance needs an arguments Bundle.
        position = getArguments().getInt("position", -1);
    }

    public void onEventMainThread(GetPageConfigEvent event) {
        // Matching on the simple class name means only the page whose config arrived rebinds;
        // rootView stays null until onViewCreated has run.
        if (event.enabled && TextUtils.equals(getClass().getSimpleName(), event.pageName)) {
            JumperManager.getInstance().bindWidgets(rootView, getClass(), this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
        if (position != -1) {
            // Resolves the tab id by name, e.g. position 2 looks up the id main_rbtn2;
            // getIdentifier yields 0 when no such id exists.
            selectTab(getResources().getIdentifier("main_rbtn" + position, "id", getActivity().getPackageName()));
        }
    }

    @Override
    public void onDetach() {
        Log.e("hyc 233", "onDetach--" + getClass().getSimpleName());
        super.onDetach();
        // Dropping the anchors turns MainActivity's focus requests into no-ops on a detached page.
        primaryView = null;
        secondaryView = null;
        tertiaryView = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public final void requestFocusOnPrimary() {
        if (primaryView != null) {
            primaryView.requestFocus();
        }
    }

    public final void requestSecondaryFocus() {
        if (secondaryView != null) {
            secondaryView.requestFocus();
        }
    }

    public final void requestTertiaryFocus() {
        if (tertiaryView != null) {
            tertiaryView.requestFocus();
        }
    }

    public final void requestPrimaryFocus() {
        if (primaryView != null) {
            primaryView.requestFocus();

        }
    }

    /**
     * MainActivity: up from the tab bar lands on the page's lower-left entry.
     */
    public final void setUpFocus() {
        requestTertiaryFocus();
    }

    /**
     * MainActivity, after a page change from inside the content: a page that came in from its left
     * edge (MainActivity.LEFT_FLAG) focuses its left entry, one that came in from the right
     * (RIGHT_FLAG) its right entry.
     */
    public final void setIfNeedFocus(int scrollFlag) {
        if (scrollFlag == MainActivity.LEFT_FLAG) {
            requestPrimaryFocus();
        } else if (scrollFlag == MainActivity.RIGHT_FLAG) {
            requestSecondaryFocus();
        }
    }

    @Override
    public void onClick(View v) {
        JumperManager jm = JumperManager.getInstance();
        FragmentActivity activity = getActivity();
        Class<? extends HomePageFragment> hf = getClass();
        int viewId = v.getId();
        // Container entries other than VideoRelativeLayout are keyed by the id JumperManager finds
        // for the drawee inside them, not by their own id; an id of 0 means no target and the
        // click is ignored.
        if (v instanceof ViewGroup && !(v instanceof VideoRelativeLayout)) {
            viewId = JumperManager.findDraweeId((ViewGroup) v);
        }
        if (viewId != 0) {
            PageWidget widget = null;
            // Overrides for this page class win; only when none has this id does the default
            // mapping apply, and only the override jump is guarded against a missing activity.
            Map<Integer, PageWidget> map = jm.overridePages.get(hf);
            if (map != null) {
                widget = map.get(viewId);
            }
            if (widget != null) {
                try {
                    widget.jumpTo(activity);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                Map<Integer, PageWidget> defaultMap = jm.defaultPages.get(hf);
                PageWidget pageWidget = defaultMap.get(viewId);
                pageWidget.jumpTo(activity);
            }
        }
    }

}
