/*
 * Plays a live stream. requestPlayUrl asks the server for rate URLs and plays the first playUrl
 * returned; on failure, on error or on an empty result it plays a fixed fallback stream instead.
 * preparePlayer, releasePlayer, startPreparing and onDestroy share the inherited player, prepared,
 * videoUrl, surfaceView and channelLayout fields. Preparation is asynchronous: startPreparing
 * posts preparePlayer, and only the prepared callback sets prepared and starts playback.
 */
package com.iflytek.aichang.tv.app;

import com.android.volley.VolleyError;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.LiveUrlRequest;
import com.iflytek.aichang.tv.model.RateUrl;
import com.iflytek.challenge.player.PlayerControl;
import com.iflytek.challenge.player.SystemMediaPlayer;
import com.iflytek.utils.common.HandlerUtils;
import com.iflytek.utils.string.StringUtils2;

import java.util.List;

@PageName("page_play_back_mv")
public class LivePlayActivity extends VideoPlayActivity {

    @Override
    final void requestPlayUrl(String url, int angle) {
        // getCurrentUser() is dereferenced for its hash id, so a user must be logged in here. The
        // literals 4, false and "" are sent unchanged on every call, and angle is passed through
        // as given.
        new LiveUrlRequest(url, 4, LoginManager.getInstance().getCurrentUser().getUserhashid(), false, angle, "",
                new DefaultResponseDelivery1<List<RateUrl>>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<List<RateUrl>>>() {
                    @Override
                    public void onResponseFailed(ResponseEntity<List<RateUrl>> listResponseEntity, boolean fromNet) {
                        // A failed response, a network error and an empty result all play the same
                        // fallback stream, so play() is called on every outcome.
                        play("rtmp://live.hkstv.hk.lxdns.com/live/hks");
                    }

                    @Override
                    public void onResponseSuccess(ResponseEntity<List<RateUrl>> objectResponseEntity) {
                        // Only the first rate entry is used; any later entries in the list are
                        // ignored.
                        if (objectResponseEntity.Result != null && objectResponseEntity.Result.size() > 0) {
                            play(objectResponseEntity.Result.get(0).playUrl);
                        } else {
                            play("rtmp://live.hkstv.hk.lxdns.com/live/hks");
                        }
                    }

                    @Override
                    public void onResponseError(VolleyError volleyError) {
                        play("rtmp://live.hkstv.hk.lxdns.com/live/hks");
                    }
                })).postRequest();
    }

    /**
     * Creates the player if needed and prepares it asynchronously. Playback continues only through
     * the prepared callback, which sets prepared and calls startIfPrepared(). Any exception while configuring is
     * dropped and leaves prepared unchanged.
     */
    @Override
    protected final void preparePlayer() {
        // An empty videoUrl tears down any existing player instead of preparing one.
        if (StringUtils2.isEmpty(videoUrl)) {
            releasePlayer();
            return;
        }
        if (player == null) {
            player = new SystemMediaPlayer();
        }
        try {
            // A player kept from an earlier call is set up again with the current surface, source
            // and channel layout before it is prepared.
            player.setDisplay(surfaceView);
            player.setDataSource(videoUrl);
            player.setChannelLayout(channelLayout);
            player.setOnPreparedCallback(new PlayerControl.PreparedCallback() {
                @Override
                public void onPrepared() {
                    prepared = true;
                    startIfPrepared();
                }
            });
            player.prepareAsync();
        } catch (Exception ignore) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unlike releasePlayer, this path stops and releases the player directly, without calling
        // stopPlayer and without clearing the field.
        if (player != null) {
            player.stop();
            player.release();
        }
    }

    /**
     * stopPlayer() runs before the player is released and cleared, so the next preparePlayer()
     * builds a fresh SystemMediaPlayer.
     */
    @Override
    protected final void releasePlayer() {
        stopPlayer();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * preparePlayer() is posted rather than called directly, so it runs after the current call returns.
     */
    @Override
    final void startPreparing() {
        HandlerUtils.postDelayed(0L, new Runnable() {
            @Override
            public void run() {
                preparePlayer();
            }
        });
    }

}
