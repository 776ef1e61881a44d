/*
 * Plays a radio station as a pager with one page per song and a pole image that swings between 0
 * and -32 degrees. The subclass fills musicListCache and kindAdapter, registers with EventBus and
 * calls loadPage for a kind's station. loadPage reuses a cached song list or fetches one, drops
 * VIP songs for non-VIP users, and passes the list to setupPager, which rebuilds the pager and
 * starts MusicPlayer on it. PlayStartEvent and MusicStartEvent then move the pager, set the title,
 * toggle the loading image and run the animations. The player's cycle mode is RepeatAll here and
 * is restored on back or on a failed fetch.
 */
package com.iflytek.aichang.tv.app;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.RadioKindAdapter;
import com.iflytek.aichang.tv.adapter.RadioStationPagerAdapter;
import com.iflytek.aichang.tv.app.events.MusicStartEvent;
import com.iflytek.aichang.tv.app.events.PlayStartEvent;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.MusicListResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.RadioStationDetailRequest;
import com.iflytek.aichang.tv.model.MusicBean;
import com.iflytek.aichang.tv.music.CycleMode;
import com.iflytek.aichang.tv.music.MusicPlayer;
import com.iflytek.aichang.tv.widget.DepthPageTransformer;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.tv.widget.ScrollerWithDuration;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.common.HandlerUtils;
import com.iflytek.utils.common.ToastUtils;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_radio_station2)
@PageName("page_radio_station")
public class RadioStationActivity extends BaseActivity {

    @ViewById(R.id.vp_radio)
    ViewPager viewPager;

    @ViewById(R.id.rv_kind)
    RecyclerView kindRecycler;

    @ViewById(R.id.iv_pole)
    ImageView pole;

    @ViewById(R.id.loading)
    LoadingImage loadingImage;

    @ViewById(R.id.tv_title)
    TextView titleText;

    @ViewById(R.id.show_list)
    View showList;

    @ViewById(R.id.radio_root)
    View radioRoot;
    /**
     * Index of the song page on screen, set from PlayStartEvent and from page selection. It is
     * also read back through the pager adapter's context when choosing which page view to spin.
     */
    public int currentPage;
    /**
     * Station list request, created by the subclass and cancelled in onDestroy.
     */
    JsonRequest dataRequest;
    /**
     * Swings the pole from 0 to -32 degrees. It stays null until setupPager runs, so a null value
     * means no pager has been built yet.
     */
    ValueAnimator poleAnimator;
    private ValueAnimator poleReverseAnimator;
    RadioKindAdapter kindAdapter;
    private RadioStationPagerAdapter pagerAdapter;
    /**
     * Index of the selected kind, used both as the kind adapter position and as the musicListCache
     * key. It starts at 0, which matches the first station the subclass loads.
     */
    int currentKind;
    /**
     * Song list request for the current station. Any earlier request is cancelled before a new one
     * is posted, so only one is in flight.
     */
    private JsonRequest detailRequest;
    /**
     * Song lists per kind index, stored after VIP filtering and only when non-empty. The map is
     * created by the subclass when the station list arrives, so it is null before that.
     */
    Map<Integer, List<MusicBean>> musicListCache;
    LinearLayoutManager kindLayoutManager;
    /**
     * False while the pager settles into a page and true once it is idle. Next-song input is
     * ignored in between.
     */
    boolean pagerIdle=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Radio playback repeats the whole list; the previous mode is restored on back
        MusicPlayer instance = MusicPlayer.getInstance();
        instance.clearList();
        if (instance.musicList != null) {
            instance.musicList.clear();
        }
        instance.lastCycleMode = instance.cycleMode;
        instance.cycleMode = CycleMode.RepeatAll;
    }

    /**
     * After 100 ms, gives focus to the row of the selected kind. Children are indexed from the
     * first visible item, so the selected position is shifted by it: selected 4 with first visible
     * 2 is child 2. A first visible position of -1, reported when nothing is laid out, is treated
     * as 0. Nothing happens while the list has no children.
     */
    final void showLaunchView() {
        this.kindRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (RadioStationActivity.this.kindRecycler.getChildCount() > 0) {
                    int firstVisible = RadioStationActivity.this.kindLayoutManager.findFirstVisibleItemPosition();
                    if (firstVisible < 0) {
                        firstVisible = 0;
                    }
                    RadioStationActivity.this.kindRecycler.getChildAt(RadioStationActivity.this.kindAdapter.selectedPosition - firstVisible).requestFocus();
                }
            }
        }, 100);
    }

    /**
     * Shows the songs of the station whose id is given as a decimal string. An id that doesn't
     * parse is logged and ignored before the loading image appears.
     */
    void loadPage(String id) {

        int stationId;
        try {
           stationId= Integer.valueOf(id);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        this.loadingImage.setVisibility(View.VISIBLE);
        // The cache is keyed by currentKind, not by the id, so callers set currentKind before
        // calling this.
        List<MusicBean> list = this.musicListCache.get(this.currentKind);
        if (list != null) {
            if (this.detailRequest != null) {
                this.detailRequest.cancelRequest();
            }
            setupPager(list, stationId);
        } else {
            // On a cache miss, the old playback list is emptied and the current disc spin is ended
            // while the new list loads.
            if (this.pagerAdapter != null) {
                MusicPlayer.getInstance().clearList();
                RadioStationPagerAdapter radioStationPagerAdapter = this.pagerAdapter;
                if (radioStationPagerAdapter.currentAnimator != null) {
                    radioStationPagerAdapter.currentAnimator.end();
                }
            }
            // Cancelling first keeps a late response for an earlier kind from reaching setupPager.
            // The callback reads currentKind when it runs, so such a response would also be cached
            // under the wrong kind.
            if (this.detailRequest != null) {
                this.detailRequest.cancelRequest();
            }
            this.detailRequest = new RadioStationDetailRequest(stationId, 100, new DefaultResponseDelivery1(new DefaultResponseDelivery1.ResponseListener() {
                @Override
                public void onResponseSuccess(Object response) {
                    ResponseEntity responseEntity = (ResponseEntity) response;
                    // A missing result, page or list, or an empty list, ends the screen after a
                    // toast and a restore of the cycle mode.
                    if (responseEntity.Result == null || ((MusicListResult) responseEntity.Result).page == null || ((MusicListResult) responseEntity.Result).page.getList() == null || ((MusicListResult) responseEntity.Result).page.getList().size() <= 0) {
                        ToastUtils.logAndShow("获取数据失败，请稍后再试");
                        RadioStationActivity.this.restoreCycleMode();
                        RadioStationActivity.this.finish();
                        return;
                    }
                    List<MusicBean> list = ((MusicListResult) responseEntity.Result).page.getList();
                    // Non-VIP users only get the free songs
                    if (!LoginManager.getInstance().isVipUser()) {
                        ArrayList arrayList = new ArrayList();
                        for (MusicBean musicBean : list) {
                            if (!musicBean.isVip()) {
                                arrayList.add(musicBean);
                            }
                        }
                        list = arrayList;
                        // If every song was VIP, the filtered list is empty and the screen closes
                        // the same way.
                        if (list.isEmpty()) {
                            ToastUtils.logAndShow("获取数据失败，请稍后再试");
                            RadioStationActivity.this.restoreCycleMode();
                            RadioStationActivity.this.finish();
                            return;
                        }
                    }
                    RadioStationActivity.this.setupPager(list, stationId);
                    // Cached after setup, so returning to this kind reuses the filtered list
                    // without a new request.
                    RadioStationActivity.this.musicListCache.put(RadioStationActivity.this.currentKind, list);
                }

                @Override
                public void onResponseError(VolleyError error) {
                    ToastUtils.logAndShow("获取数据失败，请稍后再试");
                    RadioStationActivity.this.restoreCycleMode();
                    RadioStationActivity.this.finish();
                }

                @Override
                public void onResponseFailed(Object response, boolean hasBeenToasted) {
                    ToastUtils.logAndShow("获取数据失败，请稍后再试");
                    RadioStationActivity.this.restoreCycleMode();
                    RadioStationActivity.this.finish();
                }
            }));
            this.detailRequest.postRequest();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Actions other than ACTION_DOWN go to the default handling.
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        switch (keyCode) {
            // DPAD_RIGHT skips to the next song only when a list exists, the pager is
            // idle and the pager has been set up (poleAnimator set). The key is always consumed.
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (!hasMusicList() || !this.pagerIdle||this.poleAnimator==null) {
                    return true;
                }
                MusicPlayer.getInstance().playNext();
                return true;
            // MENU opens the song list once the current kind has songs. A request code
            // of -1 returns no result.
            case KeyEvent.KEYCODE_MENU:
                List<MusicBean> list = this.musicListCache.get(this.currentKind);
                if (list == null) {
                    return true;
                }
                RadioStationDetailActivity_.intentBuilder(this).startForResult(-1);
                return true;
            default:
                return super.onKeyDown(keyCode, keyEvent);
        }
    }

    /**
     * True only when the current kind has a cached list with at least one song.
     */
    final boolean hasMusicList() {
        List<MusicBean> list = this.musicListCache.get(this.currentKind);
        return list != null && list.size() != 0;
    }

    /**
     * Rebuilds the pager for a new song list and starts playing it from the first song. The list
     * is never empty here, because both callers pass only lists that passed the emptiness checks
     * in loadPage's response handler.
     */
    private void setupPager(List<MusicBean> list, int stationId) {
        this.pagerAdapter = new RadioStationPagerAdapter(this, list);
        // Only one page on each side of the current one is kept alive.
        this.viewPager.setOffscreenPageLimit(1);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                RadioStationActivity.this.currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // DRAGGING leaves the flag unchanged. Touch is consumed below, so pages only move
                // through setCurrentItem.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    pagerIdle=false;
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    pagerIdle=true;
                }
            }
        });
        this.viewPager.setPageMargin(DeviceUtils.getDimensionPx(R.dimen.fhd_135));
        // Consuming every touch keeps the user from swiping, so the page follows the player
        // instead.
        this.viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // Swap ViewPager's scroller to slow down page switching
        try {
            // Reflection on ViewPager's private mScroller field. If it fails, the default scroller
            // stays and page changes run at the normal speed.
            Field declaredField = ViewPager.class.getDeclaredField("mScroller");
            declaredField.setAccessible(true);
            ScrollerWithDuration scrollerWithDuration = new ScrollerWithDuration(getApplicationContext(), new AccelerateDecelerateInterpolator());
            // 600 ms, the same duration as both pole swings below.
            scrollerWithDuration.duration = 600;
            declaredField.set(this.viewPager, scrollerWithDuration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.viewPager.setAdapter(this.pagerAdapter);
        // Starts on page 0 to match the index passed to playList below.
        this.currentPage = 0;
        this.viewPager.setCurrentItem(0);
        this.viewPager.setPageTransformer(false, new DepthPageTransformer());
        this.poleAnimator = ObjectAnimator.ofFloat(this.pole, "rotation", 0.0f, -32.0f);
        this.poleReverseAnimator = ObjectAnimator.ofFloat(this.pole, "rotation", -32.0f, 0.0f);
        // The pivot is at the top centre, so the pole turns about its upper end. It starts at -32
        // degrees, the end value of poleAnimator.
        this.pole.setPivotX((float) (this.pole.getWidth() / 2));
        this.pole.setPivotY(0.0f);
        this.pole.setRotation(-32.0f);
        this.poleAnimator.setDuration(600);
        this.poleReverseAnimator.setDuration(600);
        this.titleText.setText(list.get(0).songName);
        // Playback starts at index 0 of the same list the adapter shows, so player positions and
        // page indexes line up.
        MusicPlayer.getInstance().playList(list, 0, String.valueOf(stationId), 4, false);
    }

    /**
     * When a song actually starts, hides the loading image, spins the disc view of the current
     * page, then swings the pole back to 0. It needs setupPager to have run, since pagerAdapter is
     * read directly.
     */
    public void onEventMainThread(MusicStartEvent musicStartEvent) {
        this.loadingImage.setVisibility(View.INVISIBLE);
        RadioStationPagerAdapter radioStationPagerAdapter = this.pagerAdapter;
        if (radioStationPagerAdapter.currentAnimator != null) {
            radioStationPagerAdapter.currentAnimator.cancel();
        }
        if (radioStationPagerAdapter.itemViews != null && radioStationPagerAdapter.itemViews.size() != 0) {
            // The previous animator is kept in nextAnimator, which onDestroy also ends.
            radioStationPagerAdapter.nextAnimator = radioStationPagerAdapter.currentAnimator;
            View view = radioStationPagerAdapter.itemViews.get(((RadioStationActivity) radioStationPagerAdapter.context).currentPage);
            // A new animator is built only when the page changed. For the same view, the cancelled
            // animator is started again from 0 degrees.
            if (radioStationPagerAdapter.currentAnimator == null || radioStationPagerAdapter.currentAnimator.getTarget() != view) {
                radioStationPagerAdapter.currentAnimator = ObjectAnimator.ofFloat(view, "rotation", 0.0f, 360.0f);
                // One full turn every 12 s, repeated forever, each turn restarting from 0.
                radioStationPagerAdapter.currentAnimator.setDuration(12000);
                radioStationPagerAdapter.currentAnimator.setRepeatCount(ValueAnimator.INFINITE);
                radioStationPagerAdapter.currentAnimator.setRepeatMode(ValueAnimator.RESTART);
                radioStationPagerAdapter.currentAnimator.setInterpolator(radioStationPagerAdapter.interpolator);
            }
            radioStationPagerAdapter.currentAnimator.start();
        }
        // Queued with zero delay, so the reverse swing starts after this handler returns rather
        // than inside it.
        this.viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (RadioStationActivity.this.poleReverseAnimator != null) {
                    RadioStationActivity.this.poleReverseAnimator.start();
                }
            }
        }, 0);
    }

    /**
     * When the player moves to a song, shows the loading image, swings the pole out if it rests at
     * 0, and moves the pager and title to that song. For example, position 3 selects page 3 and
     * shows the name of list[3]. With no cached list for the current kind, only the loading image
     * changes.
     */
    public void onEventMainThread(PlayStartEvent playStartEvent) {
        this.loadingImage.setVisibility(View.VISIBLE);
        List<MusicBean> list = this.musicListCache.get(this.currentKind);
        if (list != null) {
            list.size();
            this.currentPage = playStartEvent.position;
            // An exact compare works because a finished animator leaves its exact end value.
            // Mid-swing or at -32 degrees, the pole is left as it is.
            if (this.pole.getRotation() == 0.0f) {
                this.poleAnimator.start();
            }
            this.viewPager.setCurrentItem(this.currentPage);
            this.titleText.setText(list.get(playStartEvent.position).songName);
        }
    }

    /**
     * A null saved mode leaves the current mode in place.
     */
    private void restoreCycleMode() {
        MusicPlayer instance = MusicPlayer.getInstance();
        if (instance.lastCycleMode != null) {
            instance.cycleMode = instance.lastCycleMode;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Runs after the default back handling: the player list is emptied and the mode saved in
     * onCreate is put back.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MusicPlayer instance = MusicPlayer.getInstance();
        instance.clearList();
        if (instance.lastCycleMode != null) {
            instance.cycleMode = instance.lastCycleMode;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call made when the views are bound.
        EventBus.getDefault().unregister(this);
        if (this.pagerAdapter != null) {
            RadioStationPagerAdapter radioStationPagerAdapter = this.pagerAdapter;
            if (radioStationPagerAdapter.currentAnimator != null) {
                // Both disc animators are ended, the item views dropped and the adapter's pending
                // end task removed from the handler.
                radioStationPagerAdapter.currentAnimator.end();
            }
            if (radioStationPagerAdapter.nextAnimator != null) {
                radioStationPagerAdapter.nextAnimator.end();
            }
            radioStationPagerAdapter.itemViews.clear();
            HandlerUtils.removeCallbacks(radioStationPagerAdapter.endAnimationTask);
        }
        // Both requests are cancelled: the station list one and the song list one.
        if (this.dataRequest != null) {
            this.dataRequest.cancel();
        }
        if (this.detailRequest != null) {
            this.detailRequest.cancel();
        }
    }
}
