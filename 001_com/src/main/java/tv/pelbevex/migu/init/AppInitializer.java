package tv.pelbevex.migu.init;

import android.content.Context;

/**
 * The favourites store as the app's start and the video player call it: the store of
 * {@link tv.pelbevex.migu.favorite.AppInitializer}, with their names.
 */
public class AppInitializer extends tv.pelbevex.migu.favorite.AppInitializer {

    private static AppInitializer instance;

    private AppInitializer(Context context) {
        super(context);
    }

    /** Creates the store when the app starts. */
    public static void initialize(Context context) {
        getInstance(context);
    }

    public static synchronized AppInitializer getInstance(Context context) {
        if (instance == null) {
            instance = new AppInitializer(context);
        }
        return instance;
    }

    public boolean isInitialized() {
        return isLoaded();
    }

    /** Loads the signed-in user's favourites. */
    public void initialize() {
        load();
    }
}
