/*
 * Holds a digital song's purchase, audition and validity data as read through Gson, with helpers
 * that read its string flags as booleans and numbers.
 */
package com.iflytek.aichang.tv.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DigitalSong implements Serializable {
    private static final long serialVersionUID = -4885675052044008783L;
    public static final int FLAG_BUY_SONG_OR_ALBUM = 3;
    public static final int FLAG_BUY_ALBUM = 4;
    public static final int STATE_ALBUM_BUY = 1;
    public static final int STATE_ALBUM_NOT_BUY = 2;

    @Expose
    public String name;
    @Expose
    public String pic;
    @Expose
    public String singerName;
    @Expose
    public String albumName;

    @Expose
    public String auditionsFlag;

    @Expose
    public String auditionsLength;

    @Expose
    public String belongZyAlbumId;
    @Expose
    public String canBuy;             //是否单曲售卖 1 单首售卖标识
    @Expose
    public String invalidateDate;
    @Expose
    public String songBuy;//  1是购买过
    @Expose
    public String albumIdBuy;//  1是购买过

    @Expose
    public int albumStatus;   //专辑状态信息：1:专辑未开售；2:专辑限时首发；3:专辑开售；4:专辑停止售卖

    @Expose
    public String price;//数字版单曲售卖价格
    @Expose
    public String lineStatus;//0下线，1上线

    /**
     * Any value other than "1", including null, counts as offline.
     */
    public boolean isOutLine() {
        return !"1".equals(lineStatus);
    }

    public boolean isInvalidate() {
        //invalidateDate:播放失效时间
        boolean invalidate = false;
        // A null or empty date means the song never expires; a date that fails to parse is also
        // treated as not expired.
        if (!TextUtils.isEmpty(invalidateDate)) {
            try {
                // Parsed in the device's default time zone; a time strictly before now marks the
                // song invalid.
                Date invalidate1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(invalidateDate);
                Date now = new Date();
                if (invalidate1.getTime() < now.getTime()) {
                    invalidate = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return invalidate;
    }

    /**
     * 已购单曲
     */
    public boolean hasBuySong() {
        // True when either the album or the song itself is marked "1".
        return TextUtils.equals(albumIdBuy, "1") || TextUtils.equals(songBuy, "1");
    }

    public boolean canBuySong() {
        return TextUtils.equals(canBuy, "1");
    }

    public int getPrice() {
        try {
            // Empty, null and unparsable prices give 0.
            return TextUtils.isEmpty(price) ? 0 : Integer.parseInt(price);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public boolean isNull() {
        return TextUtils.isEmpty(belongZyAlbumId);
    }

    public boolean canCompleteAudition() {
        // An empty flag, 1, or any value above 4 allows the full audition; 2, 3, 4, 0 and
        // negatives do not, and a non-numeric flag throws NumberFormatException.
        return TextUtils.isEmpty(auditionsFlag) || Integer.valueOf(auditionsFlag) == 1 ||
                Integer.valueOf(auditionsFlag) > 4;
    }

    public int getAuditionLength() {
        int length = 0;
        // Null, empty and unparsable lengths all yield 0.
        if (!TextUtils.isEmpty(auditionsLength)) {
            try {
                length = Integer.parseInt(auditionsLength);
            } catch (Exception e) {
            }
        }
        return length;
    }
}
