/*
 * Stacks two TileGridViews in a FrameLayout, with the favourites shown and the picked list hidden,
 * and gives both to the host MySongBandActivity as normalPanel and selectPanel. Whether a song is
 * picked lives on each Audio's isSelect flag; the host's selectAudio, selectedCount and
 * updateSelectedCount are told of every change. The picked list reads selectedEntry, which this
 * fragment never adds to. loadFavorites fetches only when nothing is loaded yet, and showSelected
 * refreshes only when selectedCache is not the very object selectedEntry. The host must be a
 * MySongBandActivity, or the casts throw.
 */
package tv.pelbevex.migu.newappui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import tv.pelbevex.migu.loginmanager.LoginManager;
import tv.pelbevex.migu.newappui.activities.MySongBandActivity;
import tv.pelbevex.migu.newappui.views.TileGridView;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.AudioAlbumEntry;

/**
 * Picking songs from the favourites: the favourites (ENTER picks or gives up a song) and, on the
 * other tab, the songs picked so far.
 */
public class SongBandFragment extends Fragment {
    /** The favourites as last fetched; null makes loadFavorites fetch them again. */
    public AudioAlbumEntry favoriteCache;
    /** The picked songs as last shown; null makes showSelected show them again. */
    public AudioAlbumEntry selectedCache;
    /**
     * Public and only read here: by the picked list and by loadFavorites to mark fetched
     * favourites.
     */
    public AudioAlbumEntry selectedEntry = new AudioAlbumEntry();
    /**
     * The favourites grid's adapter; its loaded flag tells loadFavorites whether favoriteCache
     * holds usable data.
     */
    public TileGridView.TileAdapter songAdapter;
    private TileGridView favoriteList;
    private TileGridView selectedList;

    public static SongBandFragment newInstance(AudioAlbumEntry favorites) {
        SongBandFragment fragment = new SongBandFragment();
        fragment.favoriteCache = favorites;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final MySongBandActivity activity = (MySongBandActivity) getActivity();
        FrameLayout root = new FrameLayout(activity);
        favoriteList = new TileGridView(activity, 1, 1000, 0, new TileGridView.Tiles() {
            @Override
            public int getCount() {
                // A null cache gives an empty grid rather than a NullPointerException.
                return favoriteCache == null ? 0 : favoriteCache.audios.size();
            }

            @Override
            public String getTitle(int position) {
                AudioAlbumEntry.Audio audio = favoriteCache.audios.get(position);
                return (audio.isSelect ? "✔ " : "") + audio.SONG_NAME + " - " + audio.SINGER_NAME;
            }

            @Override
            public String getImageUrl(int position) {
                return null;
            }

            @Override
            public void onClick(int position) {
                AudioAlbumEntry.Audio audio = favoriteCache.audios.get(position);
                // Toggle, tell the host, then move its count by one: with 3 picked, picking makes
                // 4 and giving up makes 2.
                audio.isSelect = !audio.isSelect;
                activity.selectAudio(audio, audio.isSelect);
                activity.selectedCount += audio.isSelect ? 1 : -1;
                activity.updateSelectedCount();
                songAdapter.notifyItemChanged(position); // rebinds the row in place: it keeps the focus
            }
        });
        songAdapter = favoriteList.adapter;
        // A fragment made with favourites counts as loaded, so its first loadFavorites only
        // refreshes.
        songAdapter.loaded = favoriteCache != null;
        root.addView(favoriteList);
        selectedList = new TileGridView(activity, 1, 1000, 0, new TileGridView.Tiles() {
            @Override
            public int getCount() {
                return selectedEntry.audios.size();
            }

            @Override
            public String getTitle(int position) {
                AudioAlbumEntry.Audio audio = selectedEntry.audios.get(position);
                // Numbered from 1 and padded to two digits: position 0 gives "01  Song - Singer",
                // and from 100 on the number is three digits wide.
                return String.format("%02d  %s - %s", position + 1, audio.SONG_NAME, audio.SINGER_NAME);
            }

            @Override
            public String getImageUrl(int position) {
                return null;
            }

            @Override
            public void onClick(int position) {
                AudioAlbumEntry.Audio audio = selectedEntry.audios.get(position);
                // Picking from this list only gives a song up: the flag is cleared, the host is
                // told and its count drops by one.
                audio.isSelect = false;
                activity.selectAudio(audio, false);
                activity.selectedCount--;
                activity.updateSelectedCount();
                activity.changed = true;
                // Without this, selectedCache would still be selectedEntry and showSelected would
                // skip the refresh.
                selectedCache = null;
                showSelected();
            }
        });
        selectedList.setVisibility(View.GONE);
        root.addView(selectedList);
        activity.normalPanel = favoriteList;
        activity.selectPanel = selectedList;
        // Set once, when the view is built, from the favourites at hand; it is 0 when there are
        // none.
        activity.searchNumAll.setText(String.valueOf(favoriteCache == null ? 0 : favoriteCache.audios.size()));
        return root;
    }

    /** Shows the favourites, fetching them first when there are none at hand. */
    public void loadFavorites() {
        // Both are needed: the loaded flag and a cache that is present.
        if (songAdapter.loaded && favoriteCache != null) {
            songAdapter.refresh();
            return;
        }
        // The uuid comes from LoginManager at the time of the call.
        ApiConnector.getFavoriteSongList(LoginManager.getInstance().getUuid(), getActivity(),
                new ApiConnector.ResponseListener<AudioAlbumEntry>() {
            @Override
            public void onSuccess(AudioAlbumEntry favorites) {
                if (getActivity() == null) {
                    return;
                }
                for (AudioAlbumEntry.Audio audio : favorites.audios) {
                    // contains relies on Audio's equals; it marks fetched favourites that are
                    // already picked, so their check marks survive a fresh fetch.
                    audio.isSelect = selectedEntry.audios.contains(audio);
                }
                favoriteCache = favorites;
                songAdapter.loaded = true;
                songAdapter.refresh();
                ((MySongBandActivity) getActivity()).changed = false;
            }

            @Override
            public void onFailed(String reason) {
            }
        });
    }

    /** Shows the picked songs. */
    public void showSelected() {
        // This compares identity, not contents: selectedEntry stays the same object while its
        // songs change, so a caller nulls selectedCache to force a refresh, as the picked list's
        // onClick does.
        if (selectedCache != selectedEntry) {
            selectedList.adapter.refresh();
            selectedCache = selectedEntry;
            ((MySongBandActivity) getActivity()).searchNumAllSelect.setText(String.valueOf(selectedEntry.audios.size()));
        }
    }
}
