/*
 * Reads and writes app settings in two SharedPreferences files. A private file named after the
 * package holds the first-launch and DIY flags, the lyric display type and the subscribe-tip flag.
 * The PreferenceManager default file holds the playback mode, audio quality, default uid and
 * download id. Each getter supplies a default when its key is absent, and each setter writes a
 * single key. Because the files are separate, a key written through one helper is not visible
 * through the other. Audio-quality reads also check the current user's rights through
 * UserController and downgrade SQ when the right is missing.
 */
package tv.pelbevex.migu.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import tv.pelbevex.migu.common.UserController;
import tv.pelbevex.migu.playback.AudioPlaybackService;
import tv.pelbevex.migu.playback.PlayUrlResolver;
import tv.pelbevex.migu.webservice.entry.RightEntry;

public class PrefUtils {
    //首次打开应用的标记
    private final static String PREF_FIRST_OPEN_APP = "first_launch_app";
    //进入DIY定制的标记
    private final static String PREF_FIRST_IN_DIY = "first_in_diy";
    private static final String PREF_DOWNLOAD_ID = "pref_download_id";

    /**
     * Despite its name, this returns the package-named private file, not the PreferenceManager
     * default file used by other methods here.
     */
    private static SharedPreferences getDefaultSharedPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
    }

    /**
     * True until markHasOpenedApp stores false, which includes a fresh install.
     */
    public static boolean openAppFirstTime(Context context){
        SharedPreferences sharedPreferences = getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(PREF_FIRST_OPEN_APP,true);
    }

    public static void markHasOpenedApp(Context context){
        SharedPreferences sharedPreferences = getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREF_FIRST_OPEN_APP, false);
        // apply() updates memory at once and writes to disk asynchronously.
        editor.apply();
    }

    /**
     * False until markDIYWelcomeDone stores true.
     */
    public static boolean isDIYWelcomDone(Context context) {
        SharedPreferences sharedPreferences = getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(PREF_FIRST_IN_DIY, false);
    }

    public static void markDIYWelcomeDone(Context context) {
        SharedPreferences sharedPreferences = getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREF_FIRST_IN_DIY, true);
        editor.apply();
    }


    private final static String PREF_PLAYBACK_MODE = "pref_playback_mode";

    public static AudioPlaybackService.PlaybackMode getPrefPlaybackMode(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to RepeatAll when nothing is saved. The value is stored as the enum's toString
        // and converted back by toPlaybackMode.
        String mode = sharedPreferences.getString(PREF_PLAYBACK_MODE, AudioPlaybackService.PlaybackMode.RepeatAll.toString());
        return AudioPlaybackService.PlaybackMode.toPlaybackMode(mode);
    }

    public static void savePrefPlaybackMode(Context context, AudioPlaybackService.PlaybackMode playbackMode) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_PLAYBACK_MODE, playbackMode.toString());
        editor.apply();
    }

    private final static String PREF_LYRIC_SHOW_TYPE = "pref_lyric_show_type";

    public static PlayUrlResolver.LyricShowType getLyricShowType(Context context) {
        SharedPreferences sharedPreferences = getDefaultSharedPreferences(context);
        // Defaults to SINGLE_LINE. The value is stored as toString and parsed back by
        // toLyricShowType.
        return PlayUrlResolver.LyricShowType.toLyricShowType(sharedPreferences.getString(PREF_LYRIC_SHOW_TYPE, PlayUrlResolver.LyricShowType.SINGLE_LINE.toString()));
    }

    public static void saveLyricShowType(Context context, PlayUrlResolver.LyricShowType lyricShowType) {
        SharedPreferences sharedPreferences = getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_LYRIC_SHOW_TYPE, lyricShowType.toString());
        editor.apply();
    }

    private final static String PREF_SHOW_SUBSCRIBE_TIP = "pref_show_subscribe_tip";

    public static boolean shouldShowSubscribeTip(Context context) {
        SharedPreferences preferences = getDefaultSharedPreferences(context);
        // The tip is shown by default until it is set to false.
        return preferences.getBoolean(PREF_SHOW_SUBSCRIBE_TIP, true);
    }
    public static void setShouldShowSubscribeTip(Context context, boolean tip) {
        SharedPreferences preferences = getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREF_SHOW_SUBSCRIBE_TIP, tip);
        editor.apply();
    }

    private final static String PREF_PLAYBACK_RATE = "pref_playback_rate";
    public static AudioPlaybackService.PlaybackQuality getPrefPlaybackQuality(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String quality = sharedPreferences.getString(PREF_PLAYBACK_RATE, AudioPlaybackService.PlaybackQuality.NQ.toString());
        // A saved SQ is read back as HQ when the user lacks the SQ right, and the stored value is
        // left unchanged; the default is NQ.
        if (quality.equals("SQ")  && !getSqRight())
        	quality = "HQ";
        return AudioPlaybackService.PlaybackQuality.toAudioQuality(quality);
    }

    public static void savePrefPlaybackQuality(Context context, AudioPlaybackService.PlaybackQuality playbackQuality) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREF_PLAYBACK_RATE, playbackQuality.toString());
        // Unlike the other setters, this uses commit(), which writes synchronously on the calling
        // thread; its boolean result is not checked.
        editor.commit();
    }

    private final static String PREF_DEFAULT_UUID = "pref_default_uuid";

    public static String getDefaultUid(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Empty string when no uid has been saved.
        return preferences.getString(PREF_DEFAULT_UUID, "");
    }

    public static void saveDefaultUid(Context context, String uid) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_DEFAULT_UUID, uid);
        editor.apply();
    }

    public static void saveDownloadID(Context context, long downloadID){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(PREF_DOWNLOAD_ID,downloadID);
        editor.apply();
    }

    public static long getDownloadID(Context context){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // -1 means no download id has been saved.
        return preferences.getLong(PREF_DOWNLOAD_ID, -1);
    }


    /**
     * False when not logged in. Otherwise true if any right entry's RIGHTS string contains "2" as
     * a substring, so "12" also counts, and false for a missing or empty list.
     */
    private static boolean getSqRight() {
    	boolean b = false;
    	if (!UserController.getInstance().isLogin())
    		return b;
        RightEntry r = UserController.getInstance().getRight();
        if (r != null && r.data != null) {
        	for (int ii =0; ii < r.data.size();ii++) {
            	if (r.data.get(ii).RIGHTS.contains("2") ) {
            		return true;
            	}
        	}
        	}
    	
		return b;
        }

}
