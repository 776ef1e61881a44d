package tv.pelbevex.migu.utils;

import android.graphics.Color;

/**
 * Panel actions of the server's layouts, intent and cache keys, request and result codes, colours.
 */
public final class Constants {

    private Constants() {
    }

    // panel actions (MainPanelLayoutEntry.listInfo.ACTION)
    public static final String OPEN_SIGER = "OpenSinger";
    public static final String OPEN_DIRECT = "OpenDirect";
    public static final String OPEN_HOME_STATION = "OpenHomeStation";
    public static final String OPEN_MUSIC_THEME = "OpenMusicTheme";
    public static final String OPEN_MIGU_ALBUM = "OpenMiguAlbum";
    public static final String OPEN_SINGERINFORMATION = "OpenSingerInformation";
    public static final String KALA_OK = "KalaOK";
    public static final String NEAR_PLAY = "NearPlay";
    public static final String USER_CENTER = "UserCenter";
    public static final String COLOR_RINGORDERTONE = "ColorRingOrderTone";
    public static final String MUSIC_DIY = "MusicDiy";
    public static final String MY_SONGPLAYLIST = "MySongPlaylist";
    public static final String MY_FAVORITE = "MyFavorite";
    public static final String ACTIVITY_ZONE = "ActivityZone";
    public static final String CLEAR_CACHE = "ClearCache";
    public static final String ACITON_OPEN_MUSICLIST = "OpenMusicList";
    public static final String ACITON_OPEN_SEARCH = "OpenSearch";

    // intent extras and cache keys
    public static final String MAIN_PANEL_LAYOUT_ENTRY = "main_panel_layout_entry";
    public static final String TITLE_NAME = "title_name";
    public static final String SINGER_LIST_ID = "singer_list_id";
    public static final String TAG = "tags";
    public static final String GALLERY = "gallery";
    public static final String GALLERY_COVER = "gallery_cover";
    public static final String GALLERY_ITEAM = "gallery_item";

    // request and result codes
    public static final int RESULT2 = 2;
    public static final int RESULT3 = 3;
    public static final int RESULT4 = 4;
    public static final int RESULT5 = 5;

    /** Corner radius (px) of the round station covers. */
    public static final int RADIUS = 150;
    /** Duration (ms) of a page change of the home pager. */
    public static final int ROLL_TIME = 600;

    // text colours: tabs and rows, normal and selected
    public static final int bebebe = Color.parseColor("#bebebe");
    public static final int tabTextColor = Color.parseColor("#bebebe");
    public static final int colorSelect = Color.parseColor("#ffffff");
    public static final int colorTextSelect = Color.parseColor("#fa85cd");
    public static final int login = Color.parseColor("#fa85cd");
}
