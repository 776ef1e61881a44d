/*
 * Static helpers that turn player readings into display values. The formatSpeed overloads build an
 * "N KB/s" string, and the getCachedFrames overloads turn a cached duration into a count by
 * dividing it by 50. The VideoPlayer overloads take its player field and pass it to the
 * IjkMediaPlayer versions, so a null wrapper gets the same null handling. getCurrentPlaybackInfo
 * asks the current activity for its speed text instead.
 */
package com.iflytek.challenge.player;

import com.iflytek.aichang.tv.app.BaseActivity;
import com.iflytek.aichang.tv.mv.MediaInfo;
import com.iflytek.aichang.tv.mv.TimeInfo;
import com.iflytek.aichang.tv.mv.VideoPlayer;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public final class PlayerStatsUtil {

	public static String formatSpeed(IjkMediaPlayer player) {
        // Integer division rounds the byte rate down, e.g. 2047 gives "1 KB/s". A null player
        // yields an empty string.
        return player == null ? "" : ((player.getTcpSpeed()) / 1024 + " KB/s");
    }
	
	public static String formatSpeed(TimeInfo mTimeInfo) {
        // Uses the same output format but reads the value from mTimeInfo.getStartTime(). A null
        // argument gives an empty string.
        return mTimeInfo == null ? "" : ((mTimeInfo.getStartTime()) / 1024 + " KB/s");
    }

    public static int getCachedFrames(IjkMediaPlayer player) {
        if (player != null) {
            long vCacheDuration = player.getVideoCachedDuration();
            long aCacheDuration = player.getAudioCachedDuration();
            // A positive video cache wins; audio is used only when the video value is zero or
            // negative. E.g. 1000 for video gives 20.
            if (vCacheDuration > 0) {
                return (int) (vCacheDuration / 50);
            }

            if (aCacheDuration > 0) {
                return (int) (aCacheDuration / 50);
            }
        }
        // Returns 0 for a null player or when neither cache is positive.
        return 0;
    }
    
    public static String formatSpeed(VideoPlayer videoPlayer) {
        return formatSpeed(videoPlayer == null ? null : videoPlayer.player);
    }

    public static int getCachedFrames(VideoPlayer videoPlayer) {
        return getCachedFrames(videoPlayer == null ? null : videoPlayer.player);
    }

    public static int getCachedFrames(TimeInfo mTimeInfo) {
    	if(mTimeInfo == null) {
    		// Unlike the player overload, null input returns -1, so callers can tell missing info
    		// apart from an empty cache (0).
    		return -1;
    	}
        int cached = 0;
        long vCacheDuration = mTimeInfo.getEndTime();
        long aCacheDuration = mTimeInfo.getDurationMillis();
        //解析后视频或者音频的时间
        if (vCacheDuration > 0) {
            cached = (int) (vCacheDuration / 50);
        }else{
            if (aCacheDuration > 0) {
                cached = (int) (aCacheDuration / 50);
            }
        }
        return cached;
    }
    
    public static String getCurrentPlaybackInfo() {
    	// Text is returned only when the foreground activity implements MediaInfo; otherwise the
    	// result is empty.
    	if(BaseActivity.currentActivity instanceof MediaInfo) {
    		return ((MediaInfo)BaseActivity.currentActivity).getSpeedText();
    	}
    	return "";
    }

}
