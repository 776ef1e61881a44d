/*
 * Holds the ids of the signed-in user's favourite songs in a static set, so lookups need no
 * network call. load replaces the set with the server's list and marks it loaded. favorSong checks
 * sign-in and the set, asks the server to add the song, and records the id only on success.
 * removeFavorite drops an id locally. The set and the loaded flag are static, so every instance
 * shares them, including instances of subclasses.
 */
package tv.pelbevex.migu.favorite;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import tv.pelbevex.migu.loginmanager.LoginManager;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.AudioAlbumEntry;
import tv.pelbevex.migu.webservice.entry.BaseEntry;

/**
 * The user's favourite songs: the ids of the songs the server lists under the user's favourites,
 * loaded once after sign-in and kept in step with each add and removal.
 */
public class AppInitializer {

    public enum FavorResult {
        FAVOR_SUCCESS,
        FAVOR_ALREADY_ADDED,
        FAVOR_FAIL,
        FAVOR_FAIL_LOGIN
    }

    public interface FavorCallback {
        void onResult(FavorResult result, String extraMsg);
    }

    private static AppInitializer instance;
    /**
     * The synchronized wrapper makes each single add, remove, clear or contains call atomic.
     */
    private static final Set<String> favoredIds = Collections.synchronizedSet(new HashSet<String>());

    /**
     * This is true only after a load succeeded. A failed load clears it but leaves the previous
     * ids in place.
     */
    private static boolean loaded;

    private final Context context;

    protected AppInitializer(Context context) {
        // Keeps the application context so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized AppInitializer getInstance(Context context) {
        if (instance == null) {
            instance = new AppInitializer(context);
        }
        return instance;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Fetches the signed-in user's favourite songs. */
    public void load() {
        ApiConnector.getFavoriteSongList(LoginManager.getInstance().getUuid(), context,
                new ApiConnector.ResponseListener<AudioAlbumEntry>() {
            @Override
            public void onSuccess(AudioAlbumEntry entry) {
                // The set is cleared before it is filled, so songs no longer in the server's list
                // drop out of it.
                favoredIds.clear();
                for (AudioAlbumEntry.Audio audio : entry.audios) {
                    favoredIds.add(audio.SONG_ID);
                }
                loaded = true;
            }

            @Override
            public void onFailed(String reason) {
                loaded = false;
            }
        });
    }

    public boolean isFavored(String songId) {
        return favoredIds.contains(songId);
    }

    public void favorSong(Context context, final String songId, final FavorCallback callback) {
        // When the user is not signed in, the call is rejected before any request is sent.
        if (!LoginManager.getInstance().loggedIn) {
            callback.onResult(FavorResult.FAVOR_FAIL_LOGIN, "");
            return;
        }
        // Only the local set is checked here. Before load has filled it, a song that is already a
        // favourite is still sent to the server.
        if (favoredIds.contains(songId)) {
            callback.onResult(FavorResult.FAVOR_ALREADY_ADDED, "");
            return;
        }
        ApiConnector.addSongToFavorite(LoginManager.getInstance().getUuid(), songId, context,
                new ApiConnector.ResponseListener<BaseEntry>() {
            @Override
            public void onSuccess(BaseEntry entry) {
                favoredIds.add(songId);
                callback.onResult(FavorResult.FAVOR_SUCCESS, entry.message);
            }

            @Override
            public void onFailed(String reason) {
                // On failure the set is unchanged, so the same song can be tried again.
                callback.onResult(FavorResult.FAVOR_FAIL, reason);
            }
        });
    }

    /** Forgets a song the server has taken off the favourites. */
    public static void removeFavorite(String songId) {
        favoredIds.remove(songId);
    }
}
