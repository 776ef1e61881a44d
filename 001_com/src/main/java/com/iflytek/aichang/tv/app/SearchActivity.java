/*
 * Runs the search screen. Text from the keypad, a speech-search dialog or a tapped history or
 * hot-search tag all goes through onKeypadText, which stores it, switches between the tag area and
 * the result tabs, and posts a SearchKeyChangeEvent. Pager positions map to kindGroup radio
 * buttons by position modulo the number of fragment classes. onKeyDown moves D-pad focus between
 * keypad, tabs and the current result fragment, using tabFocused and pendingPageFocus, the latter
 * consumed by KindTabPageListener. HotSearchResponseListener fills the hot-word and history tags
 * when the hot-search request answers.
 */
package com.iflytek.aichang.tv.app;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.events.SearchKeyChangeEvent;
import com.iflytek.aichang.tv.app.fragment.AudioListFragment;
import com.iflytek.aichang.tv.app.fragment.KeypadFragment;
import com.iflytek.aichang.tv.app.fragment.MVSearchListFragment;
import com.iflytek.aichang.tv.app.fragment.SearchAlbumFragment;
import com.iflytek.aichang.tv.app.fragment.SearchSingerFragment;
import com.iflytek.aichang.tv.app.fragment.SpeechSearchFragment;
import com.iflytek.aichang.tv.app.fragment.listener.KeypadType;
import com.iflytek.aichang.tv.app.fragment.listener.OnKeypadListener;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.model.SearchHistory;
import com.iflytek.aichang.tv.storage.SearchHistoryManager;
import com.iflytek.aichang.tv.widget.FlowLayout;
import com.iflytek.aichang.tv.widget.FocusHighlightLayout;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.tv.widget.SingerLazyViewPager;
import com.iflytek.aichang.tv.widget.SingerRadioGroup;
import com.iflytek.aichang.tv.widget.FragmentListPagerAdapter;
import com.iflytek.challenge.control.MicrophoneProxy;
import com.iflytek.msc.MusicResultEntity;
import com.iflytek.plugin.PluginConfig;
import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.string.StringUtils2;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import com.iflytek.aichang.tv.widget.LazyViewPager;
import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.HotSearchResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;

/**
 * Implements both input callbacks, so keypad keys, keypad text and speech results all arrive in
 * this activity.
 */
@PageName("page_search")
@EActivity(R.layout.activity_search)
public class SearchActivity extends BaseActivity implements SpeechSearchFragment.OnSpeechUnderstandListener,
        OnKeypadListener {

    /**
     * Last text handled by onKeypadText; it is compared first, so passing the same text again does
     * nothing.
     */
    public String searchText;
    @ViewById(R.id.vp_kind)
    SingerLazyViewPager viewPager;
    @ViewById(R.id.rg_kind)
    SingerRadioGroup kindGroup;
    @ViewById(R.id.rb_song)
    RadioButton songButton;
    @ViewById(R.id.rb_mv)
    RadioButton mvButton;
    @ViewById(R.id.rb_singer)
    RadioButton singerButton;
    @ViewById(R.id.rb_album)
    RadioButton albumButton;
    @ViewById(R.id.search_li)
    LoadingImage loadingImage;
    @ViewById(R.id.fhl_tag)
    FocusHighlightLayout tagLayout;
    @ViewById(R.id.rl_tab)
    RelativeLayout tabLayout;
    @ViewById(R.id.fl_history)
    FlowLayout historyLayout;
    @ViewById(R.id.tv_history)
    TextView historyLabel;
    @ViewById(R.id.fl_hot)
    FlowLayout hotLayout;
    /**
     * Its currentFragment and fragmentClasses are read by the key handling and the page listener;
     * fragmentClasses.size() is the tab count used in every modulo below.
     */
    FragmentListPagerAdapter fragmentAdapter;
    JsonRequest request;
    KeypadFragment keypadFragment;
    /**
     * Shared for inflating history and hot tags; onKeypadText creates it only if it is still null,
     * and HotSearchResponseListener replaces it on each callback.
     */
    LayoutInflater inflater;
    /**
     * Mirrors focus on the tab row as set by TabChangListener; D-pad down, left and right act on
     * the tabs only while it is true.
     */
    private boolean tabFocused = false;
    /**
     * Set just before a D-pad page change so that onPageSelected moves focus to the new tab;
     * cleared there on first use, so other page changes do not pull focus.
     */
    boolean pendingPageFocus = false;


    /**
     * Tags reuse the typing path: the keypad shows the text, then onKeypadText runs as if it had
     * been typed. Each listener keeps the text it was created with.
     */
    final View.OnClickListener createHistoryClickListener(final String text) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keypadFragment.setInputText((CharSequence) text);
                onKeypadText(text);
            }
        };
    }


    @Override
    public final void onKeypadKey(KeypadType type, String key) {
        // Only SpeechInput is acted on; every other key type passes through with no effect.
        switch (type) {
            case SpeechInput:
                // Checks run in order, unsupported hardware first and then a missing microphone,
                // each with its own toast; the speech search is reported and the dialog opened
                // only when both pass.
                if (!PluginConfig.getInstance().isHardWareSupported()) {
                    ToastUtils.logAndShowResource(R.string.unsupport_settop_box);
                } else if (!MicrophoneProxy.getInstance().hasMicrophone()) {
                    ToastUtils.logAndShowResource(R.string.micphone_not_plug_in);
                } else {
                    EventReporter.getInstance().reportSpeechSearch();
                    // Looking up the tag keeps a second dialog from opening while one is attached,
                    // and the isFinishing check avoids showing it on a closing activity.
                    if (getSupportFragmentManager().findFragmentByTag("SpeechSearchFragment") == null) {
                        SpeechSearchFragment speechSearchFragment = SpeechSearchFragment.newInstance(R.string.search_all);
                        if (!isFinishing()) {
                            speechSearchFragment.show(getSupportFragmentManager(), "SpeechSearchFragment");
                        }
                    }
                }
                break;
        }
    }

    public final void showLaunchView() {
        // Puts focus on the tab row.
        kindGroup.requestFocus();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // With the tab row focused, down asks the current result fragment to take focus, and
            // whenever that call returns true, or the MV list has visible content, focus is then
            // requested on kindGroup. The key is consumed whenever tabs are focused, so the
            // default handler never moves focus from here.
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (tabFocused) {
                    Fragment fragment = fragmentAdapter.currentFragment;
                    if (fragment instanceof AudioListFragment) {
                        AudioListFragment listFragment = (AudioListFragment) fragment;
                        if (listFragment.requestContentFocus()) {
                            kindGroup.requestFocus();
                        }
                    } else if (fragment instanceof SearchAlbumFragment) {
                        SearchAlbumFragment albumFragment = (SearchAlbumFragment) fragment;
                        if (albumFragment.focusContentIfLoaded()) {
                            kindGroup.requestFocus();
                        }
                    } else if (fragment instanceof SearchSingerFragment) {
                        if (((SearchSingerFragment) fragment).focusGridIfLoaded()) {
                            kindGroup.requestFocus();
                        }
                    } else if (fragment instanceof MVSearchListFragment && ((MVSearchListFragment) fragment).isContentVisible()) {
                        kindGroup.requestFocus();
                    }
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (tabFocused) {
                    // Position modulo the tab count gives the tab index: with 4 tabs, position 5
                    // gives 1, so the pager moves to 4, while position 4 gives 0, the first tab,
                    // so focus goes left to the keypad instead.
                    if (viewPager.getCurrentItem() % fragmentAdapter.fragmentClasses.size() != 0) {
                        pendingPageFocus = true;
                        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    } else {
                        keypadFragment.focusFirstKey();
                    }
                    return true;

                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (tabFocused) {
                    // Right from the tabs always advances one page, with no modulo check, and
                    // marks the move so that the new tab takes focus.
                    pendingPageFocus = true;
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    return true;
                }
                // From the keypad, right enters the result area only while the tabs are showing,
                // using the same focus rules as down; with the tabs hidden the key goes to the
                // default handler.
                if (keypadFragment.hasKeyFocus()) {
                    if (tabLayout.getVisibility() == View.VISIBLE) {
                        Fragment fragment = fragmentAdapter.currentFragment;
                        Log.e("xyz--oo", fragment.toString());
                        if (fragment instanceof AudioListFragment) {
                            AudioListFragment listFragment = (AudioListFragment) fragment;
                            if (listFragment.requestContentFocus()) {
                                kindGroup.requestFocus();
                            }
                        } else if (fragment instanceof SearchAlbumFragment) {
                            SearchAlbumFragment albumFragment = (SearchAlbumFragment) fragment;
                            if (albumFragment.focusContentIfLoaded()) {
                                kindGroup.requestFocus();
                            }
                        } else if (fragment instanceof SearchSingerFragment) {
                            if (((SearchSingerFragment) fragment).focusGridIfLoaded()) {
                                kindGroup.requestFocus();
                            }
                        } else if (fragment instanceof MVSearchListFragment && ((MVSearchListFragment) fragment).isContentVisible()) {
                            kindGroup.requestFocus();
                        }
                        return true;
                    }
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onKeypadText(String text) {
        // TextUtils.equals treats two nulls as equal, so a repeated null or unchanged text changes
        // nothing and posts no event.
        if (!TextUtils.equals(text, searchText)) {
            searchText = text;
            // Empty text returns to the tag area and rebuilds the history row; the view null
            // checks guard against a call made before the views are bound.
            if (TextUtils.isEmpty(text)) {
                if (tagLayout != null && tabLayout != null) {
                    tagLayout.setVisibility(View.VISIBLE);
                    tabLayout.setVisibility(View.GONE);
                    List<SearchHistory> list = SearchHistoryManager.getInstance().getHistory();
                    // History tags are shown in the reverse of the order getHistory returns.
                    Collections.reverse(list);
                    if (list == null || list.size() == 0) {
                        historyLayout.setVisibility(View.INVISIBLE);
                        historyLabel.setVisibility(View.INVISIBLE);
                    } else {
                        // Old tags are removed first, so clearing the search more than once does
                        // not stack duplicate tags.
                        historyLayout.removeAllViews();
                        historyLayout.setVisibility(View.VISIBLE);
                        historyLabel.setVisibility(View.VISIBLE);
                        // Created once and then reused for later rebuilds.
                        if (inflater == null) {
                            inflater = LayoutInflater.from(this);
                        }
                        for (SearchHistory history : list) {
                            TextView tvHistory = (TextView) inflater.inflate(R.layout.search_history_item, historyLayout, false);
                            tvHistory.setText(history.searchText);
                            historyLayout.addView(tvHistory);
                            tvHistory.setOnClickListener(createHistoryClickListener(tvHistory.getText().toString()));
                        }
                    }
                }
            } else {
                if (tagLayout != null && tabLayout != null) {
                    tabLayout.setVisibility(View.VISIBLE);
                    tagLayout.setVisibility(View.GONE);
                }
            }
            // The event carries the new text, including an empty one, so listeners also learn when
            // the search is cleared.
            EventBus.getDefault().post(new SearchKeyChangeEvent(searchText));
        }
    }

    @Override
    public final void onSpeechResult(MusicResultEntity musicResultEntity) {
        // RawText is the recognised phrase; an empty one gets a silence toast and leaves the
        // current search as it was.
        String text = musicResultEntity.RawText;
        if (StringUtils2.isEmpty(text)) {
            ToastUtils.logAndShowResource(R.string.speech_search_error_silent);
        } else {
            keypadFragment.setInputText((CharSequence) text);
            onKeypadText(text);
        }
    }

    /**
     * Copies the focus state of whichever view it is attached to into tabFocused.
     */
    class TabChangListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                tabFocused = true;
            } else {
                tabFocused = false;
            }
        }
    }

    /**
     * Keeps the tab row in step with the pager whenever a page is selected.
     */
    static class KindTabPageListener implements LazyViewPager.OnPageSelectedListener {
        final SearchActivity activity;

        KindTabPageListener(SearchActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onPageSelected(int position) {

            // i counts only RadioButton children, so other views inside kindGroup are skipped. The
            // button whose index equals position modulo the tab count is checked, made focusable
            // and bold; the rest are unchecked and made unfocusable, so D-pad focus can land only
            // on the selected tab. Example: 4 tabs and position 6 select the third radio button.
            for (int i = 0, j = 0; j < activity.kindGroup.getChildCount(); j++) {
                if (activity.kindGroup.getChildAt(j) instanceof RadioButton) {
                    RadioButton radioButton = (RadioButton) activity.kindGroup.getChildAt(j);
                    if (i == (position % activity.fragmentAdapter.fragmentClasses.size())) {
                        radioButton.setFocusable(true);
                        radioButton.setChecked(true);
                        // Focus follows the selection only after a D-pad move; the flag is cleared
                        // on first use.
                        if (activity.pendingPageFocus) {
                            activity.kindGroup.getChildAt(j).requestFocus();
                            activity.pendingPageFocus = false;
                        }
                        radioButton.getPaint().setFakeBoldText(true);
                    } else {
                        radioButton.setFocusable(false);
                        radioButton.setChecked(false);
                        radioButton.getPaint().setFakeBoldText(false);
                    }
                    i++;
                }

            }

            // When the newly shown song list is empty or loading, or the album page shows its
            // empty tip or loader, focus goes to the tab row.
            Fragment fragment = activity.fragmentAdapter.currentFragment;
            if (fragment instanceof AudioListFragment) {
                AudioListFragment listFragment = (AudioListFragment) fragment;
                if (listFragment.isEmptyOrLoading()) {
                    activity.kindGroup.requestFocus();
                }
            } else if (fragment instanceof SearchAlbumFragment) {
                SearchAlbumFragment albumFragment = (SearchAlbumFragment) fragment;
                boolean showOverlay = albumFragment.emptyTipView.getVisibility() == View.VISIBLE || albumFragment.loadingView.getVisibility() == View.VISIBLE;
                if (showOverlay) {
                    activity.kindGroup.requestFocus();
                }
            }
        }
    }

    /**
     * All three callbacks follow one order: hot-word tags, added only on success, then history
     * tags in reverse stored order, then the tag area shown unless the result tabs are already
     * visible.
     */
    static class HotSearchResponseListener implements DefaultResponseDelivery1.ResponseListener {
        final SearchActivity activity;

        HotSearchResponseListener(SearchActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResponseFailed(Object response, boolean hasBeenToasted) {
            activity.loadingImage.setVisibility(View.GONE);
            String[] arrays = new String[1];
            activity.inflater = LayoutInflater.from(activity);
            for (String history : arrays) {
                if (!TextUtils.isEmpty(history)) {
                    TextView tvHistory = (TextView) activity.inflater
                            .inflate(R.layout.search_history_item, activity.hotLayout, false);
                    tvHistory.setText(history);
                    activity.hotLayout.addView(tvHistory);
                    tvHistory.setOnClickListener(activity.createHistoryClickListener(tvHistory.getText().toString()));

                }
            }
            // Empty or missing history hides both the history row and its label; INVISIBLE keeps
            // the space they take in the layout.
            List<SearchHistory> list = SearchHistoryManager.getInstance().getHistory();
            if (list == null || list.size() == 0)
            {
                activity.historyLayout.setVisibility(View.INVISIBLE);
                activity.historyLabel.setVisibility(View.INVISIBLE);
            }
            else
            {
                Collections.reverse(list);
                for (SearchHistory history : list) {
                    {
                        TextView tvHistory = (TextView) activity.inflater
                                .inflate(R.layout.search_history_item, activity.historyLayout, false);
                        tvHistory.setText(history.searchText);
                        activity.historyLayout.addView(tvHistory);
                        tvHistory.setOnClickListener(activity.createHistoryClickListener(tvHistory.getText().toString()));
                    }
                }
            }
            // The tag area stays hidden if the result tabs became visible while the request was
            // running, that is, once a search is active.
            activity.tagLayout.setVisibility(View.VISIBLE);
            if (activity.tabLayout.getVisibility() == View.VISIBLE)
                activity.tagLayout.setVisibility(View.GONE);
            activity.loadingImage.setVisibility(View.GONE);

        }

        @Override
        public void onResponseSuccess(Object response) {
            ResponseEntity entity = (ResponseEntity) response;
            // hotSearch is a comma-separated list: splitting "a,,b" gives "a", "" and "b", the
            // empty piece is skipped, and two hot tags are added.
            if (!TextUtils.isEmpty(((HotSearchResult) entity.Result).hotSearch)) {
                String[] arrays = ((HotSearchResult) entity.Result).hotSearch.split(",");
                activity.inflater = LayoutInflater.from(activity);
                for (String history : arrays) {
                    if (!TextUtils.isEmpty(history)) {
                        TextView tvHistory = (TextView) activity.inflater
                                .inflate(R.layout.search_history_item, activity.hotLayout, false);
                        tvHistory.setText(history);
                        activity.hotLayout.addView(tvHistory);
                        tvHistory.setOnClickListener(activity.createHistoryClickListener(tvHistory.getText().toString()));

                    }
                }
                // History is filled the same way as in the other two callbacks.
                List<SearchHistory> list = SearchHistoryManager.getInstance().getHistory();
                if (list == null || list.size() == 0)
                {
                    activity.historyLayout.setVisibility(View.INVISIBLE);
                    activity.historyLabel.setVisibility(View.INVISIBLE);
                }
                else
                {
                    Collections.reverse(list);
                    for (SearchHistory history : list) {
                        {
                            TextView tvHistory = (TextView) activity.inflater
                                    .inflate(R.layout.search_history_item, activity.historyLayout, false);
                            tvHistory.setText(history.searchText);
                            activity.historyLayout.addView(tvHistory);
                            tvHistory.setOnClickListener(activity.createHistoryClickListener(tvHistory.getText().toString()));
                        }
                    }
                }
                // Same visibility rule as in the other callbacks, applied after both rows are
                // filled.
                activity.tagLayout.setVisibility(View.VISIBLE);
                if (activity.tabLayout.getVisibility() == View.VISIBLE)
                    activity.tagLayout.setVisibility(View.GONE);
            } else {
                String[] arrays = new String[1];
                activity.inflater = LayoutInflater.from(activity);
                for (String history : arrays) {
                    if (!TextUtils.isEmpty(history)) {
                        TextView tvHistory = (TextView) activity.inflater
                                .inflate(R.layout.search_history_item, activity.hotLayout, false);
                        tvHistory.setText(history);
                        activity.hotLayout.addView(tvHistory);
                        tvHistory.setOnClickListener(activity.createHistoryClickListener(tvHistory.getText().toString()));

                    }
                }
                // With no hot words, the history row and the tag-area rule are still applied as in
                // the other callbacks.
                List<SearchHistory> list = SearchHistoryManager.getInstance().getHistory();
                if (list == null || list.size() == 0)
                {
                    activity.historyLayout.setVisibility(View.INVISIBLE);
                    activity.historyLabel.setVisibility(View.INVISIBLE);
                }
                else
                {
                    Collections.reverse(list);
                    for (SearchHistory history : list) {
                        {
                            TextView tvHistory = (TextView) activity.inflater
                                    .inflate(R.layout.search_history_item, activity.historyLayout, false);
                            tvHistory.setText(history.searchText);
                            activity.historyLayout.addView(tvHistory);
                            tvHistory.setOnClickListener(activity.createHistoryClickListener(tvHistory.getText().toString()));
                        }
                    }
                }
                activity.tagLayout.setVisibility(View.VISIBLE);
                if (activity.tabLayout.getVisibility() == View.VISIBLE)
                    activity.tagLayout.setVisibility(View.GONE);
            }
            // The loader is hidden after every successful response, with or without hot words.
            activity.loadingImage.setVisibility(View.GONE);
        }

        @Override
        public void onResponseError(VolleyError error) {
            // A network error is handled like a failed response: history tags and the tag area are
            // still shown, so the page stays usable without hot words.
            activity.loadingImage.setVisibility(View.GONE);
            String[] arrays = new String[1];
            activity.inflater = LayoutInflater.from(activity);
            for (String history : arrays) {
                if (!TextUtils.isEmpty(history)) {
                    TextView tvHistory = (TextView) activity.inflater
                            .inflate(R.layout.search_history_item, activity.hotLayout, false);
                    tvHistory.setText(history);
                    activity.hotLayout.addView(tvHistory);
                    tvHistory.setOnClickListener(activity.createHistoryClickListener(tvHistory.getText().toString()));

                }
            }
            List<SearchHistory> list = SearchHistoryManager.getInstance().getHistory();
            if (list == null || list.size() == 0)
            {
                activity.historyLayout.setVisibility(View.INVISIBLE);
                activity.historyLabel.setVisibility(View.INVISIBLE);
            }
            else
            {
                Collections.reverse(list);
                for (SearchHistory history : list) {
                    {
                        TextView tvHistory = (TextView) activity.inflater
                                .inflate(R.layout.search_history_item, activity.historyLayout, false);
                        tvHistory.setText(history.searchText);
                        activity.historyLayout.addView(tvHistory);
                        tvHistory.setOnClickListener(activity.createHistoryClickListener(tvHistory.getText().toString()));
                    }
                }
            }
            activity.tagLayout.setVisibility(View.VISIBLE);
            if (activity.tabLayout.getVisibility() == View.VISIBLE)
                activity.tagLayout.setVisibility(View.GONE);
            activity.loadingImage.setVisibility(View.GONE);

        }
    }
}
