/*
 * Models one song with up to four quality entries: nq, hq, sq, and zq read from the JSON key np.
 * Each entry has its own URL and free flag, and the song is exposed as a VIP resource of type
 * "music". needToPay scans those entries once and caches both the pay state and the count of
 * usable URLs. isJustOneUrl and the hasHq, hasSq and hasZq flags rely on that scan. Equality and
 * hash use only id.
 */
package com.iflytek.aichang.tv.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 歌曲实体
 *
 */

public class MusicBean implements IVipResource,Serializable {

    public static final int ITEM_STATE_NORMAL = 0;
    public static final int ITEM_STATE_PAY = 1;
    public static final int ITEM_STATE_NO_URL = 2;

    @Expose
    public String id;
    @Expose
    public String free;
    @Expose
    public MusicRate nq;
    @Expose
    public MusicRate hq;
    @Expose
    public MusicRate sq;
    @Expose
    @SerializedName("np")
    public MusicRate zq;

    public boolean hasHq;
    public boolean hasSq;
    public boolean hasZq;

    public boolean hasRing;

    @Expose
    public String songName;

    @Expose
    public String zySongId;

    @Expose
    public String singerName;

    @Expose
    public String pic;

    /**
     * The digital-song sale of this song; null (or isNull()) when it is not a digital song.
     */
    @Expose
    public DigitalSong digitalInfo;

    /**
     * Set on songs that come from a search rather than from an album list.
     */
    public boolean isSearchSong;

    /**
     * Count of qualities with a non-empty URL; -1 means needToPay has not run yet.
     */
    private int mUrlCount = -1;



    /**
     * Every quality may be played: the song is no digital song, or the user has bought it (or its
     * album).
     */
    public boolean canPlayAllDigital() {
        return digitalInfo == null || digitalInfo.isNull() || digitalInfo.hasBuySong();
    }

    public boolean isJustOneUrl(){
        // Runs the scan first, because a count still at -1 would otherwise pass the <= 1 test.
        if (mState == -1){
            needToPay();
        }
        return mUrlCount <= 1;
    }

    private int mState = -1;

    public MusicBean(){}

    public MusicBean(final String id) {
        this.id = id;
    }

    /**
     * @return 是否有需要收费的品质
     */
    public boolean hasChargeRate(){
        // Only free == 2 counts here, while needToPay treats any non-zero free as not free.
        return (zq != null && zq.free == 2) || (sq != null && sq.free == 2) || (hq != null && hq.free == 2) || (nq != null && nq.free == 2);
    }

    public boolean hasSQ(){
        return sq != null;
    }
    /**
     *
     * @return 外唱为免费的
     */
    public boolean isZqFree(){
        return (zq == null ||  zq.free != 2);
    }

    /**
     *
     * @return 无损为免费的
     */
    public boolean isSqFree(){
        return (sq == null ||  sq.free != 2);
    }

    /**
     * 如果该歌曲包括VIP 歌曲 那么真个歌曲都算vip歌曲
     *
     * @return 是否为vip歌曲
     */
    public boolean isVip() {
        return TextUtils.equals(free, "2");
    }

    /**
     * 有免费的音质返回 ITEM_STATE_NORMAL，都需要付费返回 ITEM_STATE_PAY，没有地址返回 ITEM_STATE_NO_URL
     *
     * @return state
     */
    public int needToPay() {
        // Runs once: after mState is set, later changes to the quality fields are not seen.
        // Example: nq has a URL with free 2, hq has a URL with free 0, sq is null and zq has an
        // empty URL. This gives mUrlCount 2, hasHq true and ITEM_STATE_NORMAL. If only nq had a
        // URL, the result would be ITEM_STATE_PAY.
        if (mState == -1) {
            mUrlCount = 0;
            if (nq != null && !TextUtils.isEmpty(nq.url)) {
                if (nq.free == 0) {
                    mState = ITEM_STATE_NORMAL;
                }
                mUrlCount++;
            }
            if (hq != null && !TextUtils.isEmpty(hq.url)) {
                if (hq.free == 0) {
                    mState = ITEM_STATE_NORMAL;
                }
                hasHq = true;
                mUrlCount++;
            }
            if (sq != null && !TextUtils.isEmpty(sq.url)) {
                if (sq.free == 0) {
                    mState = ITEM_STATE_NORMAL;
                }
                hasSq = true;
                mUrlCount++;
            }
            if (zq != null && !TextUtils.isEmpty(zq.url)) {
                if (zq.free == 0) {
                    mState = ITEM_STATE_NORMAL;
                }
                hasZq = true;
                mUrlCount++;
            }
            // Having no usable URL wins over everything else; otherwise a state still at -1 means
            // no free quality was found.
            if (mUrlCount == 0) {
                mState = ITEM_STATE_NO_URL;
            } else if (mState == -1) {
                mState = ITEM_STATE_PAY;
            }
        }
        return mState;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof MusicBean)) {
            return false;
        }
        // Compares ids only, so two beans with null ids are equal.
        return TextUtils.equals(id, ((MusicBean) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String getResourceType() {
        return "music";
    }

    @Override
    public String getResourceID() {
        return id;
    }

    @Override
    public String getResourceName() {
        return songName;
    }

    public boolean isVipRate(int rate) {
        // Rates 0 to 3 select nq, hq, sq and zq in that order; a missing quality or any other rate
        // gives false.
        switch (rate) {
            case 0:
                if (nq != null && nq.isVip()) {
                    return true;
                }
                break;
            case 1:
                if (hq != null && hq.isVip()) {
                    return true;
                }
                break;
            case 2:
                if (sq != null && sq.isVip()) {
                    return true;
                }
                break;
            case 3:
                if (zq != null && zq.isVip()) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }


}
