/*
 * String constants naming report types: list kinds such as song, cover, activity and shop lists,
 * plus action values like add, remove, challenge and singer clicked.
 */
package com.iflytek.aichang.reportlog;

public class ReportType {
    public static final String SONG_LIST = "songlist";
    public static final String PLAY_BACK = "playback";
    public static final String COVER_LIST = "coverlist";
    public static final String ACT_LIST = "actlist";
    public static final String SHOP_LIST = "shoplist";
    public static final String ACT_DETAIL_COVER_LIST = "actDetailCoverlist";
    public static final String ADD = "add";
    public static final String REMOVE = "remove";
    public static final String CHALLENGE = "challenge";
    public static final String SINGER_CLICKED = "singer_clicked";
}
