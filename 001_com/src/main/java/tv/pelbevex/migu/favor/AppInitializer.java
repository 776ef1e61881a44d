/*
 * Wraps the favourites store of tv.pelbevex.migu.favorite.AppInitializer under the radio player's
 * method, enum and callback names, translating each result into this class's own enum. Its
 * singleton is separate from the parent's. The favourite ids and the loaded flag are static in the
 * parent, so both instances share one set.
 */
package tv.pelbevex.migu.favor;

import android.content.Context;

/**
 * The favourites store as the radio player calls it: the store of
 * {@link tv.pelbevex.migu.favorite.AppInitializer}, with the radio player's names.
 */
public class AppInitializer extends tv.pelbevex.migu.favorite.AppInitializer {

    public enum FavorResult {
        FAVOR_SUCCESS,
        FAVOR_ALREADY_ADDED,
        FAVOR_FAIL,
        FAVOR_FAIL_LOGIN
    }

    public interface FavorCallback {
        void onFavorResult(FavorResult result, String extraMsg);
    }

    private static AppInitializer instance;

    private AppInitializer(Context context) {
        super(context);
    }

    public static synchronized AppInitializer getInstance(Context context) {
        if (instance == null) {
            instance = new AppInitializer(context);
        }
        return instance;
    }

    public void addFavorite(Context context, String songId, final FavorCallback callback) {
        favorSong(context, songId, new tv.pelbevex.migu.favorite.AppInitializer.FavorCallback() {
            @Override
            public void onResult(tv.pelbevex.migu.favorite.AppInitializer.FavorResult result, String extraMsg) {
                // Results are mapped by constant name, so both FavorResult enums must keep the
                // same names. A constant missing here would make valueOf throw
                // IllegalArgumentException.
                callback.onFavorResult(FavorResult.valueOf(result.name()), extraMsg);
            }
        });
    }

    public boolean isFavorite(String songId) {
        return isFavored(songId);
    }
}
