/*
 * Runs the song-picking screen, where a keypad or speech query drives paged song requests whose
 * results fill a list fragment. Text from the keypad, the speech dialog or the launch extras is
 * stored in searchText and passed to reloadSearch, which resets the paging state in pageState and
 * calls loadSongs; a blank query asks for recommended songs and any other query asks for a search.
 * Each response listener updates pageState, the tip text and the list, and later pages are asked
 * for through the list's load-more callback. loadSongs cancels any earlier request, so only the
 * newest one stays in flight. The keypad and list fragments must already be set before
 * showLaunchView runs or any response arrives, because both are used without null checks.
 */
package com.iflytek.aichang.tv.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.ReportAgent;
import com.iflytek.aichang.reportlog.ReportParam;
import com.iflytek.aichang.reportlog.ReportParams;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.events.PluginErrorEvent;
import com.iflytek.aichang.tv.app.fragment.KeypadFragment;
import com.iflytek.aichang.tv.app.fragment.SongListFragment;
import com.iflytek.aichang.tv.app.fragment.SpeechSearchFragment;
import com.iflytek.aichang.tv.app.fragment.listener.KeypadType;
import com.iflytek.aichang.tv.app.fragment.listener.OnKeypadListener;
import com.iflytek.aichang.tv.componet.ActivityManager2;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.entity.response.SongSearchResult;
import com.iflytek.aichang.tv.http.request.GetRecommendSongsRequest;
import com.iflytek.aichang.tv.http.request.GetSongListRequest;
import com.iflytek.aichang.tv.model.SongResourceEntity;
import com.iflytek.aichang.tv.widget.SongListRecyclerView;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.challenge.control.MicrophoneProxy;
import com.iflytek.msc.MusicResultEntity;
import com.iflytek.plugin.PluginConfig;
import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.string.StringUtils2;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import android.widget.AdapterView;

@PageName("page_click_choose_song")
@ReportParam({"type", "song_name", "id", "song_source"})
@EActivity(R.layout.activity_choose_song2)
public class ChooseSongActivity extends BaseActivity implements SpeechSearchFragment.OnSpeechUnderstandListener, OnKeypadListener {
    @ViewById(R.id.ll_remind)
    protected View remindView;
    @ViewById(R.id.song_tips)
    protected TextView songTipsView;

    // When true, showLaunchView sets the back title and marks the screen to close itself on its
    // next restart.
    @Extra
    boolean isActSong;

    // Launch query; showLaunchView searches it when it is non-empty, and ChooseSongActivity_ also
    // passes it to the keypad fragment.
    @Extra
    String keyWords;

    // When true, ChooseSongActivity_ opens the speech dialog shortly after the views are bound.
    @Extra
    boolean isShow;

    // Current query, read by every load including load-more; a blank value means recommendations.
    String searchText = "";

    KeypadFragment keypadFragment;
    SongListFragment songListFragment;

    final ListViewExtra pageState = new ListViewExtra();
    // The request in flight, or null once one of its callbacks has run; kept so a newer load, back
    // or onDestroy can cancel it.
    private JsonRequest<SongSearchResult> searchRequest = null;
    private List<String> keyWordList;
    // Set only in act-song mode, so that onRestart closes the screen when the user comes back to
    // it.
    private boolean finishOnRestart;

    // Paging state with 1-based positions: startIndex and lastIndex bound the last page received
    // and totalCount is the server total. Example: Start 15 with Count 14 gives lastIndex 28, so
    // the next page asks for position 29.
    class ListViewExtra {
        int startIndex = 1;
        int lastIndex;
        int totalCount;
        int selectedPosition = 0;
        boolean reachedEnd = false;
        boolean loading = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread(PluginErrorEvent) receive events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() returns the new intent, because setIntent is called with it here.
        setIntent(intent);
        showLaunchView();
    }

    // Picks the first query. A raw speech text in the intent goes through onSpeechResult as if it
    // had been spoken; otherwise searchText takes keyWords when that is non-empty, and the load
    // then yields recommendations for a blank query.
    final void showLaunchView() {
        if (getIntent() != null && StringUtils2.isNotEmpty(getIntent().getStringExtra("intent_search_raw"))) {
            MusicResultEntity result = new MusicResultEntity();
            result.RawText = getIntent().getStringExtra("intent_search_raw");
            result.Singer = getIntent().getStringExtra("intent_search_singer");
            result.Song = getIntent().getStringExtra("intent_search_song");
            onSpeechResult(result);
        } else {
            if (isActSong) {
                setTitle("返回");
                finishOnRestart = true;
            } else {
                searchText = keyWords;
            }
            if (!TextUtils.isEmpty(keyWords)) {
                searchText = keyWords;
            }
            reloadSearch();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A screen marked by finishOnRestart stays open only while ActivityManager2.dialogVisible
        // is set.
        if (finishOnRestart && !ActivityManager2.dialogVisible) finish();
    }

    // Clears the end flag and resets startIndex so a new query loads again from position 1.
    private void reloadSearch() {
        pageState.reachedEnd = false;
        pageState.startIndex = 1;
        loadSongs(searchText, 1);
    }

    /**
     * 每页的最大显示个数
     */
    public static final int FETCH_PageSize = 14;

    // Asks for one page of FETCH_PageSize songs starting at 1-based position start. It does
    // nothing once reachedEnd is set, which is why reloadSearch clears that flag first. A blank
    // query sends the recommend request with keyWordList, and any other query sends the search
    // request.
    public final void loadSongs(String query, int start) {
        if (pageState.reachedEnd) return;
        if (searchRequest != null) {
            searchRequest.cancel();
        }

        if (StringUtils2.isBlank(query)) {
            searchRequest = new GetRecommendSongsRequest(keyWordList, start, FETCH_PageSize, createResponseListener(true));
        } else {
            searchRequest = new GetSongListRequest("1", query, start, FETCH_PageSize, createResponseListener(false));
        }

        // Set before posting and cleared by each callback; the load-more and selection listeners
        // read it to avoid starting a second load.
        pageState.loading = true;

        searchRequest.postRequest();
    }

    // Builds the callbacks for one request. isRecommend chooses between two layouts: the recommend
    // tip, a visible remind view and direct adapter updates, or the count text, a hidden remind
    // view, a search report and the fragment's showSongs/updateSongs.
    private DefaultResponseDelivery1<SongSearchResult> createResponseListener(final boolean isRecommend) {
        return new DefaultResponseDelivery1<SongSearchResult>(new DefaultResponseDelivery1.ResponseListener() {
            @Override
            public void onResponseSuccess(Object songSearchResultResponseEntity) {
                ResponseEntity responseEntity = (ResponseEntity) songSearchResultResponseEntity;
                searchRequest = null;
                pageState.loading = false;


                // Stops here when the list fragment is going away, since every update below
                // targets it.
                if (songListFragment.isRemoving() || songListFragment.isDetached())
                    return;
                // pageState.startIndex still holds the start of the last page that succeeded, and
                // reloadSearch resets it to 1. So the network error is shown only while the screen
                // is still on the first page.
                if (responseEntity.Result == null) {
                    if (pageState.startIndex == 1)
                        songListFragment.showNetworkError();
                    return;
                }
                pageState.startIndex = ((SongSearchResult) responseEntity.Result).Start;
                // Example: Start 1 with Count 14 gives lastIndex 14.
                pageState.lastIndex = pageState.startIndex + ((SongSearchResult) responseEntity.Result).Count - 1;
                pageState.totalCount = ((SongSearchResult) responseEntity.Result).Total;
                if (isRecommend) {
                    songTipsView.setText("热门歌曲推荐");
                    if (remindView.getVisibility() != View.VISIBLE) {
                        remindView.setVisibility(View.VISIBLE);
                    }
                } else {
                    songTipsView.setText(String.format(DeviceUtils.getStringRes(R.string.search_song_count), pageState.totalCount));
                    if (remindView.getVisibility() != View.GONE) {
                        remindView.setVisibility(View.GONE);
                    }
                    EventReporter reporter = EventReporter.getInstance();
                    ReportAgent.onEventTagged(reporter.context, "event_search_song", "a",
                            EventReporter.buildSearchParams(searchText, pageState.totalCount, "1"));
                }

                // Marks the end when the last received position equals the total. For example,
                // Total 20, Start 15 and Count 6 give lastIndex 20, and no further page is asked
                // for until reloadSearch.
                if (pageState.totalCount == pageState.lastIndex)
                    pageState.reachedEnd = true;

                if (pageState.totalCount > 0) {
                    SongSearchResult info = (SongSearchResult) responseEntity.Result;
                    if (info != null) {
                        //按照返回条目的开始位置计算有没有剩余条目，如果开始位置是1就表示非加载更多的操作，否则就表示加载更多
                        //如果是加载更多，就调用更新歌名的方法，否则就调用显示歌曲方法
                        if (isRecommend) {
                            List<SongResourceEntity> songs = info.songResourceEntities;
                            List<SongResourceEntity> topSongs = info.topSongResourceEntities;
                            // A Start other than 1 means a load-more page, which is appended after
                            // the adapter's current songs; a Start of 1 replaces the list.
                            if (((SongSearchResult) responseEntity.Result).Start != 1) {
                                //加载更多
                                if (songListFragment.adapter != null) {
                                    songListFragment.hideLoading();
                                    songListFragment.adapter.updateSongs(songs, songListFragment.adapter.songs.size(), topSongs, true);
                                }
                            } else {
                                if (songListFragment.adapter != null) {
                                    songListFragment.hideLoading();
                                    if (songs != null) {
                                        // A first page with a list that is present but empty shows
                                        // the empty state; a null list changes nothing.
                                        if (songs.size() <= 0) {
                                            songListFragment.showEmptyState();
                                        } else {
                                            songListFragment.adapter.updateSongs(songs, 1, topSongs, true);
                                        }
                                    }
                                }
                            }

                        } else {
                            if (((SongSearchResult) responseEntity.Result).Start != 1) {
                                //加载更多
                                songListFragment.updateSongs(info.songResourceEntities, false);
                            } else {
                                songListFragment.showSongs(info.songResourceEntities);
                            }
                        }
                    }
                } else {
                    // A total of 0 shows the empty state for both the recommend and the search
                    // layout.
                    songListFragment.showEmptyState();
                }
            }

            @Override
            public void onResponseFailed(Object songSearchResultResponseEntity, boolean isCache) {
                searchRequest = null;
                pageState.loading = false;
                // Uses the same first-page rule as a missing result, so a failed load-more keeps
                // the list that is already shown.
                if (pageState.startIndex == 1)
                    songListFragment.showNetworkError();
            }

            @Override
            public void onResponseError(VolleyError volleyError) {
                searchRequest = null;
                pageState.loading = false;
                // Transport errors show the network error whatever page was asked for.
                songListFragment.showNetworkError();
            }
        }, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The callback returns false right after it starts a load, because loadSongs sets loading.
        // It returns true only when no load is running, for example after reachedEnd stops further
        // loads.
        songListFragment.setLoadMoreListener(new SongListRecyclerView.OnLoadMoreListener() {
            @Override
            public boolean onLoadMore() {
                if (!pageState.reachedEnd) {
                    loadSongs(searchText, pageState.lastIndex + 1);
                }
                return !pageState.loading;
            }
        });
        keypadFragment.setNextFocusRight(-1);
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending request before the screen is torn down.
        if (searchRequest != null) {
            searchRequest.cancelRequest();
        }
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    // An empty text shows the silent-speech toast and changes nothing else. A blank text clears
    // the query and reloads recommendations. A text equal to the current query does not reload. In
    // both non-empty cases the keypad then shows the text.
    @Override
    public final void onSpeechResult(MusicResultEntity result) {

        String text = result.RawText;

        if (StringUtils2.isEmpty(text)) {
            ToastUtils.logAndShowResource(R.string.speech_search_error_silent);
        } else {
            if (StringUtils2.isBlank(text)) {
                searchText = "";
                reloadSearch();
            } else if (!StringUtils2.isEqual(searchText, text)) {
                searchText = text;
                reloadSearch();
            }
            keypadFragment.setInputText(text);
        }
    }

    @Override
    protected final void onAuthSuccess() {
    }

    // Only SpeechInput is handled. It checks hardware support and a plugged-in microphone and
    // toasts on failure, reports the speech search, then shows the speech dialog unless one with
    // the same tag already exists or the screen is finishing.
    @Override
    public final void onKeypadKey(KeypadType type, String key) {
        switch (type) {
            case SpeechInput:
                PluginConfig.getInstance();
                if (!PluginConfig.isHardWareSupported()) {
                    ToastUtils.logAndShowResource(R.string.unsupport_settop_box);
                    break;
                }

                if (!MicrophoneProxy.getInstance().hasMicrophone()) {
                    ToastUtils.logAndShowResource(R.string.micphone_not_plug_in);
                    break;
                }

                EventReporter.getInstance().reportSpeechSearch();

                if (getSupportFragmentManager().findFragmentByTag("SpeechSearchFragment") == null) {
                    final SpeechSearchFragment fragment = SpeechSearchFragment.newInstance(R.string.speech_pingyin);
                    if (!isFinishing()) {
                        fragment.show(getSupportFragmentManager(), "SpeechSearchFragment");
                    }
                }

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While ActivityManager2.dialogVisible is set, back closes this screen and calls
        // ActivityJump.startActDetail instead of running the normal back handling.
        if (ActivityManager2.dialogVisible) {
            finish();
            ActivityJump.startActDetail();
            return;
        }

        if (searchRequest != null) searchRequest.cancelRequest();
        super.onBackPressed();
    }

    // Every keypad edit restarts paging from position 1. song_source is set to recommend for empty
    // text and to search otherwise, and it is one of the page's ReportParam keys.
    @Override
    public final void onKeypadText(String text) {
        searchText = text;
        if (TextUtils.isEmpty(text)) {
            ReportParams.getInstance().putParam("song_source", "recommend");
        } else {
            ReportParams.getInstance().putParam("song_source", "search");
        }
        reloadSearch();
    }

    // Any plugin error closes the screen; the event is delivered on the main thread through the
    // registration in onCreate.
    public void onEventMainThread(PluginErrorEvent event) {
        finish();
    }


    // Presses the speech key for the given screen; ChooseSongActivity_ posts it with a delay when
    // isShow is set.
    static class SpeechKeyPress implements Runnable {
       final ChooseSongActivity activity;

       SpeechKeyPress(final ChooseSongActivity activity) {
          this.activity = activity;
      }

       @Override
       public void run() {
           activity.onKeypadKey(KeypadType.SpeechInput, "");
       }
    }

    // Records the selected position, and asks for the next page when the selection nears lastIndex
    // while no load is running. Example: with lastIndex 14, position 4 gives 14.5 > 14 and loads
    // from 15, while position 3 gives 13.5 and does not.
    static class SongSelectionListener implements AdapterView.OnItemSelectedListener {
       ChooseSongActivity activity;

       @Override
       public void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
           activity.pageState.selectedPosition = position;
           if (activity.pageState.selectedPosition + 10.5 > activity.pageState.lastIndex && !activity.pageState.loading) {
               activity.loadSongs(activity.searchText, activity.pageState.lastIndex + 1);
          }
       }

       @Override
       public void onNothingSelected(final AdapterView<?> adapterView) {
       }
    }
}
