/*
 * Runs a singer-picking screen: an on-screen keypad drives either a paged keyword search shown in
 * a five-column grid or, when the keyword is empty, a tab strip of singer categories whose pages
 * live in a view pager. onCreate posts the category request, and its listener builds the pager and
 * tabs, then selects the category whose uuid matches the "id" extra. Typed text arrives through
 * onKeypadText and spoken text through onSpeechResult. Both set searchKeyword and pageNumber,
 * switch views with showLoading or showTabs, and call loadSingers through reloadSingers. The grid
 * adapter asks for further batches through SingerLoadMoreCallback, which shares searchInProgress,
 * reachedEnd and pageNumber with loadSingers and its response listener, while onKeyDown routes
 * D-pad keys between keypad, tabs, grid and the current category page.
 */
package com.iflytek.aichang.tv.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.NextRowGridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.ReportAgent;
import com.iflytek.aichang.reportlog.ReportParam;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.SingerFocusRecyclerViewAdapter3;
import com.iflytek.aichang.tv.adapter.SingerPagerAdapter;
import com.iflytek.aichang.tv.app.events.PluginErrorEvent;
import com.iflytek.aichang.tv.app.fragment.KeypadFragment;
import com.iflytek.aichang.tv.app.fragment.SingerGridFragment;
import com.iflytek.aichang.tv.app.fragment.SpeechSearchFragment;
import com.iflytek.aichang.tv.app.fragment.listener.KeypadType;
import com.iflytek.aichang.tv.app.fragment.listener.OnKeypadListener;
import com.iflytek.aichang.tv.componet.ActivityManager2;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.entity.response.SingerSearchResult;
import com.iflytek.aichang.tv.http.entity.response.SongSearchResult;
import com.iflytek.aichang.tv.http.request.GetSingerListRequest;
import com.iflytek.aichang.tv.http.request.KTVSingerClmRequest;
import com.iflytek.aichang.tv.widget.FocusTabLayout;
import com.iflytek.aichang.tv.widget.GridRecyclerView;
import com.iflytek.aichang.tv.widget.GridSpacingDecoration;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.tv.widget.SingerLazyViewPager;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.challenge.control.MicrophoneProxy;
import com.iflytek.msc.MusicResultEntity;
import com.iflytek.plugin.PluginConfig;
import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.image.Base64ImageUtils;
import com.iflytek.utils.string.StringUtils2;

import de.greenrobot.event.EventBus;
import com.iflytek.aichang.tv.adapter.common.LoadMoreCallback;
import com.iflytek.aichang.reportlog.ReportParams;
import com.iflytek.aichang.tv.adapter.common.BaseRecyclerAdapter;
import com.iflytek.aichang.tv.model.SingerEntity;
import android.view.ViewGroup;
import com.iflytek.aichang.tv.http.entity.response.KTVSingerTabResult;
import com.iflytek.aichang.tv.model.KTVSingerClm;
import com.iflytek.aichang.tv.widget.FocusTabLayoutTabListener;
import com.iflytek.aichang.tv.widget.FocusTabLayoutPageListener;
import com.iflytek.aichang.tv.widget.LazyViewPager;
import java.util.ArrayList;
import java.util.List;
import com.iflytek.aichang.tv.app.fragment.listener.IKeyConsumer;
import android.graphics.Typeface;

/**
 * The "singer_name" and "id" report keys are filled in by SingerClickListener just before it
 * reports a click.
 */
@PageName("page_click_choose_singer")
@ReportParam(value = {"type", "singer_name", "id"})
public class SingerChooseActivity extends BaseActivity implements SpeechSearchFragment.OnSpeechUnderstandListener, OnKeypadListener {
    // Category request posted in onCreate; all of its responses go to SingerTabResponseListener.
    JsonRequest clmRequest;
    // True from the moment a search request is posted until one of its callbacks runs; while set,
    // loadSingers ignores follow-up batches and hasMore reports false.
    boolean searchInProgress;
    // Set once the number of loaded results reaches the server's Total; only showLoading clears
    // it, so a new keyword can page again.
    boolean reachedEnd;
    private TextView tipsText;
    private TextView tipText;
    LoadingImage searchLoading;
    private RelativeLayout searchLayout;
    private RelativeLayout tabLayoutContainer;
    SingerLazyViewPager viewPager;
    private View fragmentContainer;
    private View emptyTip;
    private GridRecyclerView searchGrid;
    SingerFocusRecyclerViewAdapter3 singerAdapter;
    FocusTabLayout tabLayout;
    private KeypadFragment keypadFragment;
    // Keyword of the current search, with empty meaning the category tabs are shown;
    // onSpeechResult compares against it to skip repeating the same search.
    String searchKeyword = "";
    // Search text from the "intent_search_singer" extra; onStart applies it and then sets it to
    // null, so later starts do not rerun it.
    private String pendingSearch = "";
    // While true, onKeyDown turns left, right and down into category paging or hands the key to
    // the current category page.
    private boolean tabsFocused = false;
    private boolean pagingPending = false;
    SingerPagerAdapter pagerAdapter;
    // One-based position of the next result to request, not a page index, because it grows by the
    // number of singers each response returns. For example, 30 results from position 1 make it 31,
    // and 15 more make it 46; with a Total of 45, the check 46 - 1 == 45 sets reachedEnd.
    int pageNumber = 1;
    private JsonRequest<SongSearchResult> songSearchRequest = null;
    // The search request in flight, cancelled before a new one replaces it and in onDestroy; the
    // failure callbacks reset it to null.
    private GetSingerListRequest singerListRequest = null;
    private boolean finishOnRestart;
    // Value of the "id" extra, compared with each category's uuid to decide which tab to select
    // once the categories load.
    String singerId;

    // Starts this screen with the category whose uuid equals singerId preselected; a null or empty
    // id selects the first category instead.
    public static void launch(Context context, String singerId) {
        Intent intent = new Intent(context, SingerChooseActivity.class);
        intent.putExtra("id", singerId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singer_choose);

        Intent intent = getIntent();
        if (intent != null) {
            // May be null when the extra is absent; onStart checks it with TextUtils.isEmpty
            // before using it.
            pendingSearch = intent.getStringExtra("intent_search_singer");
            singerId = intent.getStringExtra("id");
        }

        emptyTip = findViewById(R.id.empty_tip);
        tipsText = (TextView) findViewById(R.id.tips_tv);
        tipText = (TextView) findViewById(R.id.tip_text);
        searchLoading = (LoadingImage) findViewById(R.id.search_li);
        searchLayout = (RelativeLayout) findViewById(R.id.search_rl);
        tabLayoutContainer = (RelativeLayout) findViewById(R.id.tab_rl);
        tabLayout = (FocusTabLayout) findViewById(R.id.ftl_title);

        searchGrid = (GridRecyclerView) findViewById(R.id.search_grv);
        // Five columns, matching the five-column spacing decoration added below.
        NextRowGridLayoutManager manager = new NextRowGridLayoutManager(this, 5, DeviceUtils.getDimensionPx(R.dimen.fhd_261),
                DeviceUtils.getDimensionPx(R.dimen.fhd_10));

        // Grid metrics can only be computed once children are laid out; reloadSingers re-adds this
        // listener for each new search.
        searchGrid.addOnLayoutChangeListener(layoutChangeListener);

        searchGrid.setInterceptUp(true);
        searchGrid.addItemDecoration(new GridSpacingDecoration(5,
                DeviceUtils.getDimensionPx(R.dimen.fhd_29)));

        singerAdapter = new SingerFocusRecyclerViewAdapter3<>(this, searchGrid);
        // The adapter asks for further results through this callback, which reads the activity's
        // paging state.
        singerAdapter.loadMoreCallback = new SingerLoadMoreCallback(this);
        singerAdapter.setItemClickListener(new SingerClickListener(this));
        searchGrid.setAdapter(singerAdapter);
        searchGrid.setLayoutManager(manager);

        fragmentContainer = findViewById(R.id.fragment_container);
        viewPager = (SingerLazyViewPager) findViewById(R.id.vp_kind);
        // The keypad starts out built with the pager's id, and later searches retarget its right
        // focus with setNextFocusRight.
        keypadFragment = KeypadFragment.newInstanceWithTip(viewPager.getId(), R.string.singer_hint);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, keypadFragment).commit();
        // The spinner stays up until the category request reports any outcome.
        searchLoading.setVisibility(View.VISIBLE);
        clmRequest = new KTVSingerClmRequest("1", "99", new DefaultResponseDelivery1<>(new SingerTabResponseListener(this)));
        clmRequest.postRequest();
        addRequest(clmRequest);
        // Pairs with the unregister in onDestroy; a PluginErrorEvent closes the screen.
        EventBus.getDefault().register(this);

        // A search phrase in the launch intent starts a search right away, handled as if it had
        // been spoken.
        showLaunchView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so showLaunchView reads the new extra rather than the one
        // from the first launch.
        setIntent(intent);
        showLaunchView();
    }

    private void showLaunchView() {
        if (getIntent() != null && StringUtils2.isNotEmpty(getIntent().getStringExtra("intent_search_singer"))) {
            MusicResultEntity entity = new MusicResultEntity();
            entity.RawText = getIntent().getStringExtra("intent_search_singer");
            onSpeechResult(entity);
        }
    }

    private class ListViewExtra {
    }
    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Runs on every layout until the first one that has children, then detaches itself so
            // the metrics are computed once per search.
            if (searchGrid.getChildCount() > 0) {
                searchGrid.removeOnLayoutChangeListener(this);
                searchGrid.computeLayoutMetrics();
            }
        }
    };

    @Override
    protected final void onAuthSuccess() {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Closes the screen on return only when finishOnRestart is set and ActivityManager2 marks
        // no dialog as visible.
        if(finishOnRestart && !ActivityManager2.dialogVisible) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // pendingSearch is null after the first run, which TextUtils.isEmpty treats as empty, so
        // this branch fires once per pending value.
        if (!TextUtils.isEmpty(pendingSearch)) {
            searchKeyword = pendingSearch;
            keypadFragment.setInputText(pendingSearch);
            // Takes the same path as typed text: pageNumber is reset to 1, the tabs are hidden,
            // and the first batch is loaded, cancelling any first-batch request already posted.
            onKeypadText(pendingSearch);
            pendingSearch = null;
        }
    }

    // Loads one page of up to 30 singers. Only one request runs at a time: a first page replaces
    // the one in flight; a later page while one is in flight, or after the last page, is ignored.
    public final void loadSingers(String keyword, int page) {

        // Since && binds tighter than ||, this reads reachedEnd || (searchInProgress && page > 1):
        // a call for position 1 gets past a running request, and no call gets past a set
        // reachedEnd.
        if (reachedEnd || searchInProgress && page > 1) {
            return;
        }
        // Drops the outstanding request so that only the newest one is held in singerListRequest.
        if (singerListRequest != null) {
            singerListRequest.cancel();
        }

        singerListRequest = new GetSingerListRequest("", keyword, page,
                30, null,
                new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<SingerSearchResult>>() {

                    @Override
                    public void onResponseFailed(ResponseEntity<SingerSearchResult> response, boolean isCache) {
                        // A failure on the first batch replaces the results area with a
                        // network-error tip; on later batches the results already loaded stay on
                        // screen.
                        singerListRequest = null;
                        searchInProgress = false;
                        searchLoading.setVisibility(View.GONE);
                        if (pageNumber <= 1) {
                            searchLayout.setVisibility(View.GONE);
                            tipText.setText(R.string.network_error);
                            emptyTip.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onResponseSuccess(ResponseEntity<SingerSearchResult> response) {
                        // Tabs are visible again when the keyword was cleared while this request
                        // ran, so its results are dropped instead of being shown over the
                        // categories.
                        if (tabLayoutContainer.getVisibility() == View.VISIBLE) {
                            searchInProgress = false;
                            return;
                        }
                        searchLoading.setVisibility(View.GONE);
                        searchInProgress = false;
                        // A response without a Result is handled like a network failure.
                        if (response.Result == null) {
                            if (pageNumber <= 1) {
                                searchLayout.setVisibility(View.GONE);
                                tipText.setText(R.string.network_error);
                                emptyTip.setVisibility(View.VISIBLE);
                            }
                            return;
                        }
                        if (response.Result.Total > 0) {
                            emptyTip.setVisibility(View.GONE);

                            SingerSearchResult result = response.Result;
                            if (result != null) {
                                singerAdapter.updateSingers(result.singerEntities, response.Result.Start,
                                        result.topSingerEntities);

                                // Only the first batch sets the result-count text, shows the
                                // results area and points the keypad's right key at the grid.
                                if (pageNumber == 1) {
                                    keypadFragment.setNextFocusRight(searchGrid.getId());
                                    searchLayout.setVisibility(View.VISIBLE);
                                    tipsText.setText(String.format(DeviceUtils.getStringRes(R.string.search_singer_count), response.Result.Total));
                                }
                                pageNumber = pageNumber + result.singerEntities.size();
                                if (pageNumber - 1 == response.Result.Total) {
                                    reachedEnd = true;
                                }
                            }
                        } else {
                            // A Total of zero or less shows the no-singers tip instead of the
                            // grid.
                            emptyTip.setVisibility(View.VISIBLE);
                            tipText.setText(R.string.no_singers);
                            searchLayout.setVisibility(View.GONE);
                        }

                        // The search is reported for every response that carried a Result,
                        // including ones with no singers.
                        EventReporter reporter = EventReporter.getInstance();
                        ReportAgent.onEventTagged(reporter.context, "event_search_singer", "a",
                                EventReporter.buildSearchParams(searchKeyword, response.Result.Total, "2"));
                    }

                    @Override
                    public void onResponseError(VolleyError error) {
                        singerListRequest = null;
                        searchInProgress = false;
                        searchLoading.setVisibility(View.GONE);
                        if (pageNumber <= 1) {
                            searchLayout.setVisibility(View.GONE);
                            tipText.setText(R.string.network_error);
                            emptyTip.setVisibility(View.VISIBLE);
                        }
                    }
                }, false));

        // Marked before posting, so loadMore calls made in the meantime are turned away by the
        // guard above and by hasMore.
        searchInProgress = true;
        singerListRequest.postRequest();
    }

    @Override
    protected void onDestroy() {
        if (singerListRequest != null) {
            singerListRequest.cancelRequest();
        }

        searchGrid.removeOnLayoutChangeListener(layoutChangeListener);
        Fresco.getImagePipeline().clearMemoryCaches();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // Prepares for a new keyword: it resets reachedEnd so paging can start over and hides the
    // category tabs. The spinner appears only when neither results nor the empty tip are showing,
    // so refining a search keeps the previous results visible until new ones arrive.
    private void showLoading() {
        reachedEnd = false;
        if (searchLayout.getVisibility() != View.VISIBLE && emptyTip.getVisibility() != View.VISIBLE) {
            searchLoading.setVisibility(View.VISIBLE);
        }
        tabLayoutContainer.setVisibility(View.GONE);
    }


    // Switches back to the category view for an empty keyword; the early return leaves an
    // already-visible tab view, and its focus, untouched.
    private void showTabs() {
        if (tabLayoutContainer.getVisibility() == View.VISIBLE) {
            return;
        }
        SingerFocusRecyclerViewAdapter3 adapter = this.singerAdapter;
        // Clear the search results and notify the observers
        adapter.singers.clear();
        adapter.notifyDataSetChanged();
        emptyTip.setVisibility(View.GONE);

        tabLayoutContainer.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
        searchGrid.setCurrentPosition(0);
        // The keypad's right key now leads to the category pager instead of the result grid.
        keypadFragment.setNextFocusRight(viewPager.getId());
    }

    @Override
    public final void onSpeechResult(MusicResultEntity speechResult) {

        String query = speechResult.RawText;
        // Empty recognition text only shows a toast; blank text clears the search like an empty
        // keypad entry; any other text starts a search unless it equals the current keyword.
        if (StringUtils2.isEmpty(query)) {
            ToastUtils.logAndShowResource(R.string.speech_search_error_silent);
        } else {
            if (StringUtils2.isBlank(query)) {
                searchKeyword = "";
                showTabs();
            } else {
                // Repeating the current keyword keeps the existing results and paging state.
                if (!StringUtils2.isEqual(searchKeyword, query)) {
                    pageNumber = 1;
                    searchKeyword = query;
                    showLoading();
                    reloadSingers();
                }
            }
            // The keypad shows the recognised text in every non-empty case, even when no new
            // search starts.
            keypadFragment.setInputText(query);
        }
    }

    @Override
    public final void onKeypadKey(final KeypadType keypadType, final String keypadValue) {
        // Only speech input is handled here, so other key types do nothing in this method.
        switch (keypadType) {
            case SpeechInput:
                PluginConfig.getInstance();
                // Speech search needs both hardware support and a plugged-in microphone, and each
                // one that is missing gets its own toast.
                if (!PluginConfig.isHardWareSupported()) {
                    ToastUtils.logAndShowResource(R.string.unsupport_settop_box);
                    return;
                }

                if (!MicrophoneProxy.getInstance().hasMicrophone()) {
                    ToastUtils.logAndShowResource(R.string.micphone_not_plug_in);
                    return;
                }
                EventReporter.getInstance().reportSpeechSearch();
                // The tag lookup keeps a second speech dialog from stacking when the key is
                // pressed while one is already open.
                if (getSupportFragmentManager().findFragmentByTag("SpeechSearchFragment") == null) {
                    Base64ImageUtils.recycleImages(fragmentContainer);
                    SpeechSearchFragment.newInstance(R.string.speech_singer)
                            .show(getSupportFragmentManager(), "SpeechSearchFragment");
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With ActivityManager2's dialog flag set, back closes this screen and calls
        // ActivityJump.startActDetail in place of the default back handling.
        if(ActivityManager2.dialogVisible) {
            finish();
            ActivityJump.startActDetail();
            return;
        }

        super.onBackPressed();
    }

    private void reloadSingers() {
        // Right focus from the keypad stays disabled until the first batch arrives and points it
        // at the grid.
        keypadFragment.setNextFocusRight(View.NO_ID);
        loadSingers(searchKeyword, pageNumber);
        // Re-attaches the layout listener so grid metrics are recomputed once the new results are
        // laid out.
        searchGrid.addOnLayoutChangeListener(layoutChangeListener);
    }

    @Override
    public final void onKeypadText(final String text) {
        // Typed text always restarts from position 1, even when it equals the current keyword,
        // unlike spoken text in onSpeechResult.
        this.searchKeyword = text;
        pageNumber = 1;
        if (TextUtils.isEmpty(text)) {
            showTabs();
        } else {
            showLoading();
            reloadSingers();
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (tabsFocused) {
                    // The modulo maps the pager position onto the real category count, so leaving
                    // the first category sends focus to the keypad. For example, with 6
                    // categories, position 7 gives 1 and moves to 6, while position 6 gives 0 and
                    // focuses the keypad's first key.
                    if (viewPager.getCurrentItem() % pagerAdapter.getRealCount() != 0) {
                        pagingPending = true;
                        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    } else {
                        keypadFragment.focusFirstKey();
                    }
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (tabsFocused) {
                    pagingPending = true;
                    // Right from the tabs always advances one page, and no upper bound is checked
                    // here.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    return true;
                } else if (keypadFragment.hasKeyFocus()) {
                    // Right from the keypad goes into whichever view is showing: the current
                    // category page, or the result grid unless the empty tip is up. The key is
                    // consumed either way.
                    if (tabLayoutContainer.getVisibility() == View.VISIBLE) {
                        if (pagerAdapter != null && pagerAdapter.currentFragment != null) {
                            ((SingerGridFragment) pagerAdapter.currentFragment).consumeKey();
                        }
                    } else if (emptyTip.getVisibility() != View.VISIBLE) {
                        searchGrid.requestFocus();
                    }
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Down from the tabs is handed to the current category page.
                if (tabsFocused) {
                    ((SingerGridFragment) pagerAdapter.currentFragment).consumeKey();
                    return true;
                }
                break;
        }
        // Keys not handled above, or arriving without tab or keypad focus, fall through to the
        // default handling.
        return super.onKeyDown(keyCode, event);
    }

    // EventBus delivers this on the main thread, and any plugin error closes the screen.
    public void onEventMainThread(PluginErrorEvent e) {
        finish();
    }

    class TabChangListener implements View.OnFocusChangeListener {

        SingerChooseActivity activity;

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                activity.tabsFocused = true;
            } else {
                activity.tabsFocused = false;
            }
        }
    }

    // hasMore is false while a request is in flight or after the last batch. loadMore asks for the
    // batch starting at pageNumber, which is past 1 after the first batch, so the guard in
    // loadSingers applies.
    static class SingerLoadMoreCallback implements LoadMoreCallback {
        final SingerChooseActivity activity;

        SingerLoadMoreCallback(SingerChooseActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void loadMore() {
            activity.loadSingers(activity.searchKeyword, activity.pageNumber);
        }

        @Override
        public final boolean hasMore() {
            return !activity.searchInProgress && !activity.reachedEnd;
        }
    }

    static class SingerClickListener implements BaseRecyclerAdapter.OnItemClickListener {
        final SingerChooseActivity activity;

        SingerClickListener(SingerChooseActivity activity) {
            this.activity = activity;
        }

        @Override
        @SuppressWarnings("unchecked")
        public final void onItemClick(View view, int position) {
            // Opens the detail screen for the clicked singer, then stores its number and name
            // under the report keys declared on the class and reports the click.
            SingerEntity item = (SingerEntity) activity.singerAdapter.getItem(position);
            SingerDetailActivity_.intentBuilder(activity)
                    .singerEntity(item)
                    .startForResult(-1);
            ReportParams.getInstance().putParam("id", item.singerno);
            ReportParams.getInstance().putParam("singer_name", item.singername);
            EventReporter.getInstance().reportStoredEvent("singer_clicked");

        }
    }

    static class SingerTabResponseListener implements DefaultResponseDelivery1.ResponseListener<ResponseEntity<KTVSingerTabResult>> {
        final SingerChooseActivity activity;

        SingerTabResponseListener(SingerChooseActivity activity) {
            this.activity = activity;
        }

        /**
         * Every outcome of the category request hides the spinner shown in onCreate, but only a
         * success builds the tabs.
         */
        @Override
        public void onResponseFailed(ResponseEntity<KTVSingerTabResult> response, boolean isCache) {
            activity.searchLoading.setVisibility(View.GONE);
        }

        @Override
        public void onResponseSuccess(ResponseEntity<KTVSingerTabResult> response) {
            activity.searchLoading.setVisibility(View.GONE);
            List<KTVSingerClm> ktvSingerClmList = response.Result.list;
            // A missing or empty category list leaves the pager without an adapter and the tab
            // strip without titles.
            if (ktvSingerClmList != null && ktvSingerClmList.size() != 0) {
                List<String> nameList = new ArrayList<String>();
                for (KTVSingerClm item : ktvSingerClmList) {
                    nameList.add(item.name);
                }
                activity.pagerAdapter = new SingerPagerAdapter(activity.getSupportFragmentManager(), ktvSingerClmList);
                activity.viewPager.setAdapter(activity.pagerAdapter);
                activity.tabLayout.setTabTitles(nameList, new TabKeyConsumer(activity));
                activity.tabLayout.setOnTabSelectedChanged(new TabFocusChangeListener(activity));
                // Link the tab layout and the view pager in both directions
                FocusTabLayout tabs = activity.tabLayout;
                LazyViewPager pager = activity.viewPager;
                tabs.setOnTabSelectedListener(new FocusTabLayoutTabListener(tabs, pager));
                pager.setOnPageChangeListener(new FocusTabLayoutPageListener(tabs));
                // When an id was passed, the category whose uuid matches it is selected and its
                // tab title is focused; if no category matches, no page is set or focused here.
                if (!TextUtils.isEmpty(activity.singerId)) {
                    for (int i=0;i<ktvSingerClmList.size();i++) {
                        if (TextUtils.equals(ktvSingerClmList.get(i).uuid, activity.singerId)) {
                            activity.viewPager.setCurrentItem(i);
                            // Each child of the tab layout wraps one tab, and that wrapper's first
                            // child is the title view that takes focus.
                            ViewGroup parent = (ViewGroup) activity.tabLayout.getChildAt(i);
                            if (parent!= null) {
                                if (parent.getChildCount()!=0) {
                                    View  titleView=parent.getChildAt(0);
                                    titleView.requestFocus();

                                }

                            }
                            break;
                        }
                    }
                } else {
                    // With no id, the first category is selected and its tab is focused.
                    activity.viewPager.setCurrentItem(0);
                    activity.tabLayout.requestFocusOnFirstTab();
                }

            }
        }

        @Override
        public void onResponseError(VolleyError error) {
            activity.searchLoading.setVisibility(View.GONE);
        }
    }

    static class TabKeyConsumer implements IKeyConsumer {
        final SingerChooseActivity activity;

        TabKeyConsumer(SingerChooseActivity activity) {
            this.activity = activity;
        }

        @Override
        public final boolean consumeKey() {
            // The key counts as consumed even when there is no current page or the page cannot
            // take keys.
            if (activity.pagerAdapter.currentFragment != null && activity.pagerAdapter.currentFragment instanceof IKeyConsumer) {
                ((IKeyConsumer) activity.pagerAdapter.currentFragment).consumeKey();
            }
            return true;
        }
    }

    static class TabFocusChangeListener implements FocusTabLayout.OnTabFocusChangeListener {
        final SingerChooseActivity activity;

        TabFocusChangeListener(SingerChooseActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onTabFocusChanged(View focused, boolean isOnTab) {
            if (activity.pagerAdapter != null) {
                if (activity.pagerAdapter.currentFragment != null) {
                    SingerGridFragment fragment = (SingerGridFragment) activity.pagerAdapter.currentFragment;
                    // A page that is still loading or showing an error has nothing to focus, so
                    // focus is pulled back to the selected tab.
                    final boolean shouldTurnFocusToTabLayout = fragment.errorText.getVisibility() == View.VISIBLE ||
                            fragment.loadingImage.getVisibility() == View.VISIBLE;
                    if (shouldTurnFocusToTabLayout) {
                        activity.tabLayout.requestFocusOnSelectedTab();
                    }
                }

                final TextView title = (TextView) focused.findViewById(R.id.titleTxt); // 设置tab_title粗细
                // The title is bold while focus is on the tab strip and returns to normal weight
                // when focus leaves it.
                title.setTypeface(Typeface.defaultFromStyle(isOnTab ? Typeface.BOLD : Typeface.NORMAL));
            }

        }
    }
}
