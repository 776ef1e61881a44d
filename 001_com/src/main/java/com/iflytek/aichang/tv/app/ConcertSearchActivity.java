/*
 * Runs a concert search from keypad text or recognised speech. onKeypadText cancels any pending
 * search, then either resets to the hot-keyword view or posts page one of a new search. Each
 * callback clears searchRequest and hides the loading view, then shows either the empty tip or the
 * results. showConcerts creates the adapter and layout manager on the first results only and
 * replaces the banners on later ones. onDestroy cancels both requests if they are still set.
 */
package com.iflytek.aichang.tv.app;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.ConcertSearchAdapter;
import com.iflytek.aichang.tv.app.fragment.KeypadFragment;
import com.iflytek.aichang.tv.app.fragment.SpeechSearchFragment;
import com.iflytek.aichang.tv.app.fragment.listener.KeypadType;
import com.iflytek.aichang.tv.app.fragment.listener.OnKeypadListener;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.ConcertListResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.ConcertHotSearchRequest;
import com.iflytek.aichang.tv.http.request.SearchConcertRequest;
import com.iflytek.aichang.tv.model.ConcertBanner;
import com.iflytek.aichang.tv.widget.FlowLayout;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.tv.widget.SongListRecyclerView;
import com.iflytek.challenge.control.MicrophoneProxy;
import com.iflytek.msc.MusicResultEntity;
import com.iflytek.plugin.PluginConfig;
import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.string.StringUtils2;

import java.util.ArrayList;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Concert search: the keypad (or speech) gives a keyword, the matching concerts are listed and a
 * click opens the concert player. ConcertSearchActivity_ binds the views, adds the keypad and asks
 * for the hot keywords.
 */
@PageName("page_concert_search")
@EActivity(R.layout.activity_concert_search)
public class ConcertSearchActivity extends BaseActivity implements OnKeypadListener, SpeechSearchFragment.OnSpeechUnderstandListener {
    /**
     * Only page 1 is ever requested, so at most this many concerts are listed.
     */
    private static final int PAGE_SIZE = 50;

    @ViewById(R.id.empty_tip)
    RelativeLayout emptyTipView;
    @ViewById(R.id.songListview)
    SongListRecyclerView songListView;
    @ViewById(R.id.tip_text)
    TextView tipTextView;
    @ViewById(R.id.tv_title)
    TextView titleView;
    @ViewById(R.id.search_li)
    LoadingImage searchLoadingView;
    @ViewById(R.id.fl_hot)
    FlowLayout hotFlowLayout;
    @ViewById(R.id.fhl_tag)
    View hotTagLayout;

    /**
     * Neither field is assigned in this class: onSpeechResult writes to keypadFragment, and
     * onDestroy cancels hotSearchRequest if it is not null.
     */
    KeypadFragment keypadFragment;
    ConcertHotSearchRequest hotSearchRequest;
    private SearchConcertRequest searchRequest;
    private ConcertSearchAdapter adapter;

    /**
     * Empty text hides the results and shows the hot keywords again; other text searches page 1.
     * A search still in flight is cancelled, so only the latest keyword fills the list.
     */
    @Override
    public final void onKeypadText(String text) {
        // Runs before the empty-text check, so clearing the text also stops a search that is in
        // flight.
        if (searchRequest != null) {
            searchRequest.cancelRequest();
            searchRequest = null;
        }
        if (TextUtils.isEmpty(text)) {
            searchLoadingView.setVisibility(View.GONE);
            songListView.setVisibility(View.GONE);
            emptyTipView.setVisibility(View.GONE);
            hotTagLayout.setVisibility(View.VISIBLE);
            return;
        }
        hotTagLayout.setVisibility(View.GONE);
        emptyTipView.setVisibility(View.GONE);
        searchLoadingView.setVisibility(View.VISIBLE);
        // Each keyword starts a fresh request for page 1 of up to PAGE_SIZE results.
        searchRequest = new SearchConcertRequest(1, PAGE_SIZE, text, new DefaultResponseDelivery1<ConcertListResult>(
                new DefaultResponseDelivery1.ResponseListener<ResponseEntity<ConcertListResult>>() {
                    @Override
                    public void onResponseSuccess(ResponseEntity<ConcertListResult> response) {
                        // Every callback clears the field, so a later keystroke or onDestroy does
                        // not cancel a request that has already finished.
                        searchRequest = null;
                        searchLoadingView.setVisibility(View.GONE);
                        // A null Result, a null list or an empty list all show the not-found tip.
                        if (response.Result == null || response.Result.concertList == null || response.Result.concertList.isEmpty()) {
                            showEmpty("没有找到相关演唱会");
                        } else {
                            showConcerts(response.Result);
                        }
                    }

                    @Override
                    public void onResponseFailed(ResponseEntity<ConcertListResult> response, boolean hasBeenToasted) {
                        searchRequest = null;
                        searchLoadingView.setVisibility(View.GONE);
                        // A failed response and a Volley error show the same network-error tip.
                        showEmpty(getString(R.string.network_error));
                    }

                    @Override
                    public void onResponseError(VolleyError error) {
                        searchRequest = null;
                        searchLoadingView.setVisibility(View.GONE);
                        showEmpty(getString(R.string.network_error));
                    }
                }));
        // The request is added before it is posted.
        addRequest(searchRequest);
        searchRequest.postRequest();
    }

    /**
     * The title and the hot-keyword view are left unchanged.
     */
    private void showEmpty(String tip) {
        songListView.setVisibility(View.GONE);
        tipTextView.setText(tip);
        emptyTipView.setVisibility(View.VISIBLE);
    }

    private void showConcerts(ConcertListResult result) {
        // For example, a total of 12 shows the concert hint followed by "（12）".
        titleView.setText(getString(R.string.concert_hint) + "（" + result.total + "）");
        // Created on the first non-empty result only; later searches just replace its banners.
        if (adapter == null) {
            adapter = new ConcertSearchAdapter(this, songListView, new ArrayList<ConcertBanner>());
            adapter.itemClickListener2 = new ConcertSearchAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // getItem can return null, so a click with no matching concert does nothing.
                    ConcertBanner concert = adapter.getItem(position);
                    if (concert != null) {
                        ConcertPlayActivity.startWithUuid(ConcertSearchActivity.this, concert.uuid);
                    }
                }
            };
            songListView.setLayoutManager(new LinearLayoutManager(this));
            songListView.setAdapter(adapter);
        }
        adapter.setBanners(result.concertList);
        songListView.setVisibility(View.VISIBLE);
    }

    /**
     * Only the speech key reaches the host; the other keys edit the keypad's text, which comes
     * back through onKeypadText.
     */
    @Override
    public final void onKeypadKey(KeypadType type, String value) {
        if (type != KeypadType.SpeechInput) {
            return;
        }
        // The checks run in order: box support, then microphone, then at most one speech dialog,
        // and none while the activity is finishing.
        if (!PluginConfig.getInstance().isHardWareSupported()) {
            ToastUtils.logAndShowResource(R.string.unsupport_settop_box);
        } else if (!MicrophoneProxy.getInstance().hasMicrophone()) {
            ToastUtils.logAndShowResource(R.string.micphone_not_plug_in);
        } else if (getSupportFragmentManager().findFragmentByTag("SpeechSearchFragment") == null && !isFinishing()) {
            SpeechSearchFragment.newInstance(R.string.concert_hint).show(getSupportFragmentManager(), "SpeechSearchFragment");
        }
    }

    @Override
    public final void onSpeechResult(MusicResultEntity result) {
        // The recognised raw text is put into the keypad and then searched through the same path
        // as typed text.
        String content = result.RawText;
        if (StringUtils2.isEmpty(content)) {
            ToastUtils.logAndShowResource(R.string.speech_search_error_silent);
        } else {
            keypadFragment.setInputText(content);
            onKeypadText(content);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any request still pending when the screen is destroyed.
        if (searchRequest != null) {
            searchRequest.cancelRequest();
        }
        if (hotSearchRequest != null) {
            hotSearchRequest.cancelRequest();
        }
        super.onDestroy();
    }
}
