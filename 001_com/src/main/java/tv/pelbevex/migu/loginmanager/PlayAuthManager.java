package tv.pelbevex.migu.loginmanager;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.activities.MVSubscribeActivity;
import tv.pelbevex.migu.playback.MovieActivity;
import tv.pelbevex.migu.utils.Utils;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.CheckUserMVOrderEntry;
import tv.pelbevex.migu.webservice.entry.MVAlbumEntry;

/**
 * The play-permission gate of MVs and live shows: a free one plays at once; one with a price, or a
 * replay, plays only for a signed-in user whose MV order the server confirms; anyone else is sent
 * to the order page.
 */
public class PlayAuthManager {
    private static PlayAuthManager instance;

    /** The screen that asked to play; the player and the order page open from it. */
    public Activity activity;
    /** Set for the replay of a live show, which needs the order like a paid MV. */
    public boolean isLookBack;

    public static synchronized PlayAuthManager getInstance() {
        if (instance == null) {
            instance = new PlayAuthManager();
        }
        return instance;
    }

    /** Plays the MV (or live show) if the user may; channel names where the request came from. */
    public void play(final MVAlbumEntry.MV mv, final String channel) {
        final Activity host = activity;
        final boolean lookBack = isLookBack;
        isLookBack = false;
        boolean free = mv.PRICE == null || mv.PRICE.length() == 0 || "0".equals(mv.PRICE);
        if (free && !lookBack) {
            startPlayer(host, mv, channel);
            return;
        }
        LoginManager.getInstance().checkLogin(host, new LoginManager.LoginCallback() {
            @Override
            public void onResult(boolean success) {
                if (!success) {
                    return;
                }
                ApiConnector.checkUserMVOrder(LoginManager.getInstance().getUserId(), host,
                        new ApiConnector.ResponseListener<CheckUserMVOrderEntry>() {
                    @Override
                    public void onSuccess(CheckUserMVOrderEntry entry) {
                        if (entry.hasMVOrder) {
                            startPlayer(host, mv, channel);
                        } else {
                            MyApplication.putCache("current_mv", mv);
                            host.startActivity(new Intent(host, MVSubscribeActivity.class));
                        }
                    }

                    @Override
                    public void onFailed(String reason) {
                        Utils.showMessage(host, "暂时无法确认您的订购，请稍后再试！", true);
                    }
                });
            }
        });
    }

    private void startPlayer(Activity host, MVAlbumEntry.MV mv, String channel) {
        isLookBack = false;
        ArrayList<MVAlbumEntry.MV> list = new ArrayList<MVAlbumEntry.MV>();
        list.add(mv);
        MyApplication.putCache("extra_mv_list", list);
        Intent intent = new Intent(host, MovieActivity.class);
        intent.putExtra("mSelectedThemeName", channel);
        intent.putExtra("mSelectedAlbumName", mv.CONTENT_NAME);
        host.startActivity(intent);
    }
}
