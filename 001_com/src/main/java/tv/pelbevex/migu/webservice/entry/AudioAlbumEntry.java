/*
 * Describes an audio album: its IDs, title, update time and background images, an AD block, and
 * the list of Audio tracks read from the "data" key. Each Audio holds a separate play address for
 * each of HQ, SQ and NQ. getToPlayUrl reads the preferred quality from PrefUtils and passes it to
 * getPlayUrlByPref. That method picks an address and records in mPlaybackQuality the quality it
 * actually used.
 */
package tv.pelbevex.migu.webservice.entry;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import tv.pelbevex.migu.playback.AudioPlaybackService;
import tv.pelbevex.migu.utils.PrefUtils;

/**
 * 音乐专辑实体类
 * 
 */
public class AudioAlbumEntry extends BaseEntry {
    public String id;
    public String titleName;
    public String radioId;
    public String playListID;
    public String updateTime;
    public List<String> backgrounds;
    public AD ad;

    /**
     * Gson fills this field from the JSON key "data" rather than from a key named audios.
     */
    @SerializedName("data")
    public List<Audio> audios;

    public AudioAlbumEntry() {
        audios = new ArrayList<Audio>();
    }

    public static class AD extends BaseEntry implements Serializable {
        public String ACTION;
        public String ACTION_URL;
        public String PICTURE_URL;
    }

    public static class Audio extends BaseEntry implements Serializable {
        private static final long serialVersionUID = 1L;
        public String duration; // 音频时长
        public String DIY_ID; // 彩铃或者音频id
        public String SONG_ID; // 歌曲id
        public String SONG_NAME; // 歌曲名称
        public String SINGER_NAME; // 歌手名称
        public String copyrightID; // 版权id
        public String THUMB_PATH; // 专辑图片url
        public String LYRIC_URL; // 歌词url
        public String LYRIC_CHARSET; // 歌词文字编码方式
        public List<String> BACKGROUNDS; // 音频背景图
        public hsq SONG_PRODUCT; // 歌曲码率
        public String albumName; // 专辑名称
        public String lyric; // 歌词文字
        public String playCode;
        public String plUrl;
        public String toPlayUrl; // 音频播放url

        /** 是否可以播放 */
        public boolean isPlayable = true;

        public boolean isSelect = false;

        public String requestUrl = "http://music.platform.example:8089/MusicPlatformInterface2/getmusicurl.jsp?musicCode=";

        /** 当前音频质量 */
        public AudioPlaybackService.PlaybackQuality mPlaybackQuality = AudioPlaybackService.PlaybackQuality.NQ;

        /**
         * Callers pass a Context only so the stored quality preference can be read; the actual
         * choice of address is made in getPlayUrlByPref.
         */
        public String getToPlayUrl(Context context) {
            AudioPlaybackService.PlaybackQuality quality = PrefUtils.getPrefPlaybackQuality(context);
            return getPlayUrlByPref(quality);
        }

        // 从首选音质开始，依次回退到较低音质，直到找到非空地址
        private String getPlayUrlByPref(AudioPlaybackService.PlaybackQuality quality) {
            // The cases fall through, and a break happens only once a non-empty address is found.
            // For example, a preference of SQ with SQ empty and HQ set returns HQ and sets
            // mPlaybackQuality to HQ. If all three are empty, the method returns whatever NQ
            // holds, possibly null, and leaves mPlaybackQuality unchanged. A null quality makes
            // the switch throw NullPointerException.
            String url = "";
            switch (quality) {
                case SQ:
                    url = SQ;
                    if (!TextUtils.isEmpty(url)) {
                        mPlaybackQuality = AudioPlaybackService.PlaybackQuality.SQ;
                        break;
                    }
                case HQ:
                    url = HQ;
                    if (!TextUtils.isEmpty(url)) {
                        mPlaybackQuality = AudioPlaybackService.PlaybackQuality.HQ;
                        break;
                    }
                case NQ:
                    url = NQ;
                    if (!TextUtils.isEmpty(url)) {
                        mPlaybackQuality = AudioPlaybackService.PlaybackQuality.NQ;
                    }
                    break;

            }
            return url;
        }

        public String LENGTH;

        public String HQ;
        public String SQ;

        public String NQ;

        public static class hsq implements Serializable {
            public String HQ;
            public String SQ;

            public String NQ;
        }
    }
}
