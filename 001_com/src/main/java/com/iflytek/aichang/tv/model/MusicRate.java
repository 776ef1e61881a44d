package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 不同音质bean
 *
 */

public class MusicRate implements Serializable {
    @Expose
    public String url;
    @Expose
    public String name;
    /**
     * The key "contenetId" fills contentId, while "contentId" fills realContentId.
     */
    @SerializedName("contenetId")
    @Expose
    public String contentId;
    @SerializedName("contentId")
    @Expose
    public String realContentId;
    @Expose
    public int free;

    @Expose
    public String copyrightId;
    @Expose
    public boolean isVip;

    /**
     * Reads free, not the isVip field. free 2 means VIP.
     */
    public boolean isVip() {
        return free == 2;
    }

    /**
     * True when this quality is sold with the digital song or album (free 3: buy the song or the
     * album, 4: buy the album).
     */
    public boolean isDigitalPay() {
        return free == DigitalSong.FLAG_BUY_SONG_OR_ALBUM || free == DigitalSong.FLAG_BUY_ALBUM;
    }
}
