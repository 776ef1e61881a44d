/*
 * Builds a search page with an on-screen keyboard and an edit field on the left, and on the right
 * a keyword panel and a song list that share one frame, only one of them visible at a time. Every
 * change to the typed text either shows the keyword panel (empty text) or sends a song-name
 * search. Results land in the shared `results` entry, which the list's tiles read on refresh. A
 * response counts only if the text still equals the keyword it was sent for. Clicking a song
 * caches the list and opens the player at that position.
 */
package tv.pelbevex.migu.newappui.d;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.newappui.c.PanelFragment;
import tv.pelbevex.migu.newappui.entity.MainPanelLayoutEntry;
import tv.pelbevex.migu.newappui.entity.SearchKeyword;
import tv.pelbevex.migu.newappui.views.EveryoneSearchViewGroup;
import tv.pelbevex.migu.newappui.views.TileGridView;
import tv.pelbevex.migu.playback.MusicActivity;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.AudioAlbumEntry;
import tv.pelbevex.migu.webservice.entry.SearchBySongNameResultEntry;
import tv.pelbevex.migu.widgets.KeyboardLayout;

/**
 * The search page: a keyboard that types the song name, the keywords everyone searches (the
 * search panel, shown while nothing is typed) and the songs found, which play on ENTER. Each
 * search is kept in the search records.
 */
public class HomeSearchFragment extends PanelFragment {
    /**
     * Set to the edit field in onCreateView; the keyboard, the keyword tiles and the result clicks
     * all read or write its text.
     */
    public EditText searchInput;
    public View searchPanel;
    /**
     * Starts empty and is replaced by the server's answer in loadHotKeywords.
     */
    public SearchKeyword hotKeywords = new SearchKeyword();
    private EveryoneSearchViewGroup keywordGroup;
    private TileGridView resultList;
    /**
     * Final, so the list's tiles keep one object; each search answer swaps only its `audios` list
     * before a refresh.
     */
    private final AudioAlbumEntry results = new AudioAlbumEntry();
    private int keywordTextSize;
    /** Rows of hot keywords the page has room for. */
    private static final int KEYWORD_LINES = 6;

    /**
     * The text size travels in the arguments and is read back in onCreateView. A BoxInfo with an
     * empty NAME and an empty tile list is also stored under "box".
     */
    public static HomeSearchFragment newInstance(int keywordTextSize) {
        HomeSearchFragment fragment = new HomeSearchFragment();
        Bundle args = new Bundle();
        args.putInt("text_size", keywordTextSize);
        MainPanelLayoutEntry.BoxInfo box = new MainPanelLayoutEntry.BoxInfo();
        box.NAME = "";
        args.putSerializable("box", box);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds its own layout and never calls super.onCreateView, so none of the panel tile grid
        // is made here.
        keywordTextSize = getArguments().getInt("text_size");
        LinearLayout root = new LinearLayout(getActivity());
        root.setPadding(80, 20, 80, 20);
        LinearLayout left = new LinearLayout(getActivity());
        left.setOrientation(LinearLayout.VERTICAL);
        searchInput = new EditText(getActivity());
        searchInput.setHint(R.string.app_search);
        searchInput.setSingleLine(true);
        searchInput.setTextColor(0xfff1f1f1);
        left.addView(searchInput, new LinearLayout.LayoutParams(520, ViewGroup.LayoutParams.WRAP_CONTENT));
        KeyboardLayout keyboard = new KeyboardLayout(getActivity());
        keyboard.setOnKeyboardInputListener(new KeyboardLayout.KeyboardInputListener() {
            @Override
            public void onInput(String key) {
                // Appending fires the TextWatcher below, so each key press starts a new search.
                searchInput.append(key);
            }

            @Override
            public void onDelete() {
                Editable text = searchInput.getText();
                // The guard keeps delete from getting a negative start on an empty field.
                if (text.length() > 0) {
                    text.delete(text.length() - 1, text.length());
                }
            }
        });
        left.addView(keyboard);
        // The edit field is the view that takes focus when the page is entered.
        defaultFocusView = searchInput;
        root.addView(left);

        FrameLayout right = new FrameLayout(getActivity());
        keywordGroup = new EveryoneSearchViewGroup(getActivity());
        keywordGroup.setLine(KEYWORD_LINES);
        searchPanel = keywordGroup;
        right.addView(keywordGroup);
        // One tile per row, and getImageUrl returns null, so the rows are text only.
        resultList = new TileGridView(getActivity(), 1, 900, 0, new TileGridView.Tiles() {
            @Override
            public int getCount() {
                // Reads the shared entry at each call, so a refresh after `audios` is replaced
                // shows the new songs.
                return results.audios.size();
            }

            @Override
            public String getTitle(int position) {
                AudioAlbumEntry.Audio audio = results.audios.get(position);
                // Example: position 0 with song "A" by singer "B" gives "01  A - B"; the number is
                // 1-based and zero-padded to two digits.
                return String.format("%02d  %s - %s", position + 1, audio.SONG_NAME, audio.SINGER_NAME);
            }

            @Override
            public String getImageUrl(int position) {
                return null;
            }

            @Override
            public void onClick(int position) {
                // The typed text is recorded only when a result is played, not when it is typed.
                MyApplication.dbHelper.add(searchInput.getText().toString());
                // The whole result list goes to the player through the application cache, with the
                // clicked index as the start position.
                MyApplication.putCache("audio_track_list", results);
                startActivity(new android.content.Intent(getActivity(), MusicActivity.class)
                        .putExtra("player_to_play_position", position)
                        .putExtra("audio_track_title", searchInput.getText().toString()));
            }
        });
        // Hidden at first, because the page opens with nothing typed, which is the keyword panel's
        // state.
        resultList.setVisibility(View.GONE);
        right.addView(resultList);
        root.addView(right, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field brings the panel back without a request. Any other text,
                // including a single space, starts a search.
                if (s.length() == 0) {
                    showSearchPanel();
                } else {
                    search(s.toString());
                }
            }
        });
        // Started after the TextWatcher is added, so the keyword tiles, which set the text, always
        // trigger a search.
        loadHotKeywords();
        return root;
    }

    private void loadHotKeywords() {
        ApiConnector.getSerachAllPerson(getActivity(), new ApiConnector.ResponseListener<SearchKeyword>() {
            @Override
            public void onSuccess(SearchKeyword keywords) {
                // The answer can arrive after the fragment has left its activity; nothing is built
                // then.
                if (getActivity() == null) {
                    return;
                }
                hotKeywords = keywords;
                for (final SearchKeyword.Keyword keyword : keywords.data) {
                    TextView view = new TextView(getActivity());
                    view.setText(keyword.KEYWORD_NAME);
                    // The size from newInstance is taken as pixels, not scaled units.
                    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, keywordTextSize);
                    view.setTextColor(0xffbebebe);
                    view.setFocusable(true);
                    view.setBackgroundResource(R.drawable.bg_tile);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Setting the text runs the TextWatcher, which searches for the
                            // keyword. Focus stays on the tile until the answer arrives.
                            searchInput.setText(keyword.KEYWORD_NAME);
                        }
                    });
                    keywordGroup.addView(view);
                }
            }

            @Override
            public void onFailed(String reason) {
            }
        });
    }

    private void search(final String keyword) {
        ApiConnector.searchBySongName(keyword, "1", "30", getActivity(), new ApiConnector.ResponseListener<SearchBySongNameResultEntry>() {
            @Override
            public void onSuccess(SearchBySongNameResultEntry entry) {
                // Drops stale answers. Example: typing "a" then "ab" sends two requests; if the
                // "a" answer comes last, the field holds "ab" and it is ignored.
                if (getActivity() == null || !keyword.equals(searchInput.getText().toString())) {
                    return;
                }
                // A null `data` becomes an empty list, so getCount never sees null.
                results.audios = entry.data == null ? new ArrayList<AudioAlbumEntry.Audio>() : entry.data;
                resultList.adapter.refresh();
                // Read before the panel is hidden, since hiding it takes the focus from the
                // keyword tile.
                boolean fromKeyword = searchPanel.hasFocus(); // the keyword pressed hides: focus goes to the songs
                searchPanel.setVisibility(View.GONE);
                resultList.setVisibility(View.VISIBLE);
                if (fromKeyword) {
                    resultList.requestFocus();
                }
            }

            @Override
            public void onFailed(String reason) {
                if (getActivity() == null || !keyword.equals(searchInput.getText().toString())) {
                    return;
                }
                // On failure the list is only emptied. Which of panel and list is visible stays as
                // it was.
                results.audios = new ArrayList<AudioAlbumEntry.Audio>();
                resultList.adapter.refresh();
            }
        });
    }

    /** Shows the keywords in place of the songs found. */
    public void showSearchPanel() {
        resultList.setVisibility(View.GONE);
        searchPanel.setVisibility(View.VISIBLE);
    }
}
