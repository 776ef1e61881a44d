/*
 * Subclass of TopicMVActivity that reads the type extra, binds the pager and tab views, and then
 * builds the page. onCreate reads type first and installs its own OnViewChangedNotifier, so
 * setContentView triggers onViewChanged. onViewChanged sets up the tab list, EventBus
 * registration, adapter, page listener and shortcut key listener. The type value chooses between
 * the two MV categories and the MP3/lossless pair, and decides which page-start report is sent.
 * IntentBuilder_ starts the page with the type extra from a fragment, an activity or a plain
 * context.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.HorizontalMvPagerAdapter;
import com.iflytek.aichang.tv.app.fragment.HorizontalMVFragment;
import com.iflytek.aichang.tv.app.fragment.MusicShortcutFragment;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.zalritix.tv.sdk.pqa.KaraokeAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("page_topic_audio")
public final class TopicMVActivity_
    extends TopicMVActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity as a view-change listener during onCreate and calls onViewChanged each
     * time content is set.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Order matters here. The notifier is swapped in so the listener registration lands on
        // this activity's helper, and type is read before the layout is set so onViewChanged sees
        // it. The previous notifier is restored before setContentView runs the binding.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        showLaunchView();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
        setContentView(R.layout.activity_topic_mv);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged((HasViews) this);
    }

    /**
     * Entry point for starting this page; chain type(...) on the returned builder before starting
     * it.
     */
    public static TopicMVActivity_.IntentBuilder_ intent(Context context) {
        return new TopicMVActivity_.IntentBuilder_(context);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below SDK 5 does a first, unrepeated back press call onBackPressed here; every key
        // then goes on to TopicMVActivity.onKeyDown.
        if ((SdkVersionHelper.getSdkInt() <5 )&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 从当前intent读取"type"参数
     */
    private void showLaunchView() {
        // With no extras or no type key, type keeps its current value; a null type sends
        // onViewChanged into the music branch.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("type")) {
                this.type = extras_.getString("type");
            }
        }
    }

    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads type from the new intent; only the field is updated here.
        showLaunchView();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // The three views are looked up before the setup block, which uses all of them.
        pager = ((ViewPager)hasViews.findViewById(R.id.vp_wah));
        historyTab = ((RadioButton)hasViews.findViewById(R.id.wah_rbtn_history));
        waitingTab = ((RadioButton)hasViews.findViewById(R.id.wah_rbtn_waiting));
        {
            // Registration lets GetMusicCountEvent reach onEventMainThread;
            // TopicMVActivity.onDestroy unregisters it.
            EventBus.getDefault().register(this);

            // The list order must match the pager order, since PagerChangeListener picks a tab by
            // position % 2.
            tabs = new ArrayList< RadioButton >();
            tabs.add(waitingTab);
            tabs.add(historyTab);
            // With only two pages, a limit of 1 keeps the page not on screen alive.
            pager.setOffscreenPageLimit(1);
            waitingTab.setOnFocusChangeListener(new TopicMVActivity. TabChangListener ());
            historyTab.setOnFocusChangeListener(new TopicMVActivity. TabChangListener ());
            waitingTab.setOnCheckedChangeListener(this);
            historyTab.setOnCheckedChangeListener(this);
            waitingTab.requestFocus();
            // Each pair holds a tab label and a category id; the list order gives the page order
            // and matches the tab texts set below.
            List<Pair> categories = new ArrayList<>();
            if (TextUtils.equals("MV", type)) {
                Pair<String, String> mv = new Pair<>("专题MV", "0");
                Pair<String, String> gqmv = new Pair<>("高清MV", "1");
                categories.add(mv);
                categories.add(gqmv);
                waitingTab.setText("专题MV");
                historyTab.setText("高清MV");
                pagerAdapter = new HorizontalMvPagerAdapter(getSupportFragmentManager(), categories, "0");
                KaraokeAgent.onPageStart(this,"page_mv_list");
            } else {
                // The music category ids come from SettingsManager rather than fixed strings.
                Pair<String, String> mp3 = new Pair<>("MP3音乐", SettingsManager.getInstance().getMp3TopId());
                Pair<String, String> hq = new Pair<>("无损音乐", SettingsManager.getInstance().getHqTopId());
                categories.add(mp3);
                categories.add(hq);
                waitingTab.setText("MP3音乐");
                historyTab.setText("无损音乐");
                pagerAdapter = new HorizontalMvPagerAdapter(getSupportFragmentManager(), categories, "3");
                KaraokeAgent.onPageStart(this,"page_music_list");
            }
            pager.setAdapter(pagerAdapter);
            pager.setOnPageChangeListener(new TopicMVActivity. PagerChangeListener ());
            // The fragment is looked up after setContentView; TopicMVActivity.onKeyDown later
            // reads its shortcutLayout visibility.
            shortcutFragment = (MusicShortcutFragment) getSupportFragmentManager().findFragmentById(R.id.shortcut_fragment);
            shortcutFragment.setKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only key-down events are acted on. Down goes to the current page's fragment
                    // and is consumed. Right is consumed so focus cannot move right out of the
                    // shortcut bar. Every other key is left to the default handling.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            ((HorizontalMVFragment)pagerAdapter.currentFragment).consumeKey();
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<TopicMVActivity_.IntentBuilder_> {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, TopicMVActivity_.class);
        }

        /**
         * Picks the starter in this order: support fragment, then platform fragment (passing
         * options only from Jelly Bean on), then an activity context. Any other context falls back
         * to a plain startActivity, which cannot deliver a result, so requestCode is not used.
         */
        @Override
        public final void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

        public final TopicMVActivity_.IntentBuilder_ type(String type) {
            // Stores the value under the same "type" key that showLaunchView reads; "MV" selects
            // the MV tabs, and anything else the music tabs.
            return super.extra("type", type);
        }

    }

}
