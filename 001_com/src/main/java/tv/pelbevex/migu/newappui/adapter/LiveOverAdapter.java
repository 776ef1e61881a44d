/*
 * Binds past live shows to image-and-title tiles in a RecyclerView and passes focus changes and
 * key presses on to listeners the screen supplies. A click picks the show's first rate level and,
 * if one exists, its look-back content id. It then asks ApiConnector for a play URL. On success
 * the URL is wrapped in an MV marked as a live look-back, which PlayAuthManager then plays. On
 * failure the user only sees a toast.
 */
package tv.pelbevex.migu.newappui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import tv.pelbevex.migu.loginmanager.PlayAuthManager;
import tv.pelbevex.migu.newappui.entity.LiveDataEntry;
import tv.pelbevex.migu.newappui.views.TileGridView;
import tv.pelbevex.migu.newappui.views.recycler.RecyclerCallbacks;
import tv.pelbevex.migu.playback.util.ImageUrlHelper;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.DirectSpeedingUrlEntry;
import tv.pelbevex.migu.webservice.entry.MVAlbumEntry;

/**
 * The replays of past live shows; choosing one plays it through the play-permission gate, as a
 * replay.
 */
public class LiveOverAdapter extends RecyclerView.Adapter<LiveOverAdapter.Holder> {
    private final Activity activity;
    private final List<LiveDataEntry.Live> shows;
    private final View.OnFocusChangeListener focusListener;
    /**
     * Public and read only when a key arrives, so the screen can set it after tiles exist; while
     * it is null no key is consumed.
     */
    public RecyclerCallbacks.OnKeyListener keyListener;

    public LiveOverAdapter(Activity activity, List<LiveDataEntry.Live> shows, View.OnFocusChangeListener focusListener,
                           int listType, String panelName) {
        this.activity = activity;
        this.shows = shows;
        this.focusListener = focusListener;
    }

    static final class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Listeners are attached here, once per created tile, because recycled tiles keep them
        // across binds.
        LinearLayout tile = TileGridView.newTile(activity, 400, 200);
        tile.setLayoutParams(new RecyclerView.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT));
        tile.setOnFocusChangeListener(focusListener);
        tile.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false leaves the key to the RecyclerView's own focus navigation.
                return keyListener != null && keyListener.onKey(keyCode, event);
            }
        });
        return new Holder(tile);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final LiveDataEntry.Live show = shows.get(position);
        LinearLayout tile = (LinearLayout) holder.itemView;
        if (show.pictureUrl != null) {
            ((SimpleDraweeView) tile.getChildAt(0)).setImageURI(Uri.parse(ImageUrlHelper.toFullUrl(show.pictureUrl)));
        }
        ((TextView) tile.getChildAt(1)).setText(show.title);
        tile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first rate level becomes the play level, or null when the show has none; the
                // show object itself is changed, so the choice stays on it.
                show.currentRateLevel = show.rateLevel == null || show.rateLevel.isEmpty() ? null : show.rateLevel.get(0).value;
                // A non-empty look-back id overwrites the show's contentId before the whole show
                // goes to the URL request.
                if (show.LOOK_BACK_CONTENT_ID != null && show.LOOK_BACK_CONTENT_ID.length() > 0) {
                    show.contentId = show.LOOK_BACK_CONTENT_ID;
                }
                ApiConnector.getDirectSeedingUrl(show, activity, new ApiConnector.ResponseListener<DirectSpeedingUrlEntry>() {
                    @Override
                    public void onSuccess(DirectSpeedingUrlEntry url) {
                        // The MV's id and name come from show.id and show.title, not from the
                        // content id chosen above.
                        MVAlbumEntry.MV mv = new MVAlbumEntry.MV(url.playurl);
                        mv.CONTENT_ID = show.id;
                        mv.CONTENT_NAME = show.title;
                        mv.miguLive = true;
                        // A free value of "1" maps to price "300"; any other value, null included,
                        // maps to "0".
                        mv.PRICE = "1".equals(show.free) ? "300" : "0";
                        mv.directseeding = show;
                        // Both fields are set on the shared singleton before play is called, and
                        // they stay set after this call.
                        PlayAuthManager.getInstance().isLookBack = true;
                        PlayAuthManager.getInstance().activity = activity;
                        PlayAuthManager.getInstance().play(mv, "");
                    }

                    @Override
                    public void onFailed(String reason) {
                        // Nothing is played and the show keeps the rate level and content id set
                        // above.
                        Toast.makeText(activity, "暂时无法获取数据", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return shows.size();
    }
}
