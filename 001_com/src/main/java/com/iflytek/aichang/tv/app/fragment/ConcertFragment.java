package com.iflytek.aichang.tv.app.fragment;

import com.iflytek.aichang.tv.model.ConcertBanner;

/**
 * Concert helpers shared by the concert screens and the main video.
 */
public final class ConcertFragment {

    private ConcertFragment() {
    }

    /**
     * The play type of a concert's stream: 0 while it is live (its contentid list plays, no pause,
     * one trial only), 1 otherwise (its content_bak_id list plays back).
     */
    public static int getConcertType(ConcertBanner banner) {
        return ConcertBanner.getConcertStatus(banner) == ConcertBanner.STATUS_LIVE ? 0 : 1;
    }

    /**
     * The concert's state (ConcertBanner.STATUS_LIVE, _TRAILER, _BACK or _END), as the banner list
     * and the banner manager name it.
     */
    public static int getConcertState(ConcertBanner banner) {
        return ConcertBanner.getConcertStatus(banner);
    }

    /**
     * The VR screen's name for getConcertType.
     */
    public static int getPlayType(ConcertBanner banner) {
        return getConcertType(banner);
    }
}
