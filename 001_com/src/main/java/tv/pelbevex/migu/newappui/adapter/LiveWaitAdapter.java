/*
 * Binds upcoming live shows to wide tiles. Each title shows the start time and whether the show is
 * booked, judged by matching ids in attendList. Clicking an unbooked show logs an analytics event
 * through KaraokeAgent and asks ApiConnector to book it. On success a local LiveAttend entry is
 * appended and only that tile is rebound, so its label flips to booked without a refetch.
 * attendList is public so the screen can fill it after construction, and it may stay null.
 */
package tv.pelbevex.migu.newappui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalritix.tv.sdk.pqa.KaraokeAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tv.pelbevex.migu.newappui.entity.LiveAttendEntry;
import tv.pelbevex.migu.newappui.entity.LiveDataEntry;
import tv.pelbevex.migu.newappui.views.TileGridView;
import tv.pelbevex.migu.newappui.views.recycler.RecyclerCallbacks;
import tv.pelbevex.migu.playback.util.ImageUrlHelper;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.BaseEntry;

/**
 * The coming live shows; choosing one signs the box up for its reminder ("预约"), which the shows
 * in attendList already have.
 */
public class LiveWaitAdapter extends RecyclerView.Adapter<LiveWaitAdapter.Holder> {
    private final Context context;
    private final List<LiveDataEntry.Live> shows;
    private final View.OnFocusChangeListener focusListener;
    /**
     * Sent as album_name with each booking event.
     */
    private final String panelName;
    /**
     * Null until the screen sets it or the first booking succeeds; isAttended treats null as no
     * bookings.
     */
    public ArrayList<LiveAttendEntry.LiveAttend> attendList;
    public RecyclerCallbacks.OnKeyListener keyListener;

    public LiveWaitAdapter(Context context, List<LiveDataEntry.Live> shows, View.OnFocusChangeListener focusListener,
                           int listType, String panelName) {
        this.context = context;
        this.shows = shows;
        this.focusListener = focusListener;
        this.panelName = panelName;
    }

    static final class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Listeners are attached once per created tile, since recycled tiles keep them across
        // binds.
        LinearLayout tile = TileGridView.newTile(context, 800, 200);
        tile.setLayoutParams(new RecyclerView.LayoutParams(800, ViewGroup.LayoutParams.WRAP_CONTENT));
        tile.setOnFocusChangeListener(focusListener);
        tile.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // With no key listener set, false leaves the key to the RecyclerView's own focus
                // handling.
                return keyListener != null && keyListener.onKey(keyCode, event);
            }
        });
        return new Holder(tile);
    }

    /**
     * Linear scan by id, run at each bind and each click. Entries with a null id never match. With
     * attend ids "a" and "b" and show.id "b", it returns true.
     */
    private boolean isAttended(LiveDataEntry.Live show) {
        if (attendList != null) {
            for (LiveAttendEntry.LiveAttend attend : attendList) {
                if (attend.id != null && attend.id.equals(show.id)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final LiveDataEntry.Live show = shows.get(position);
        LinearLayout tile = (LinearLayout) holder.itemView;
        if (show.pictureUrl != null) {
            ((SimpleDraweeView) tile.getChildAt(0)).setImageURI(Uri.parse(ImageUrlHelper.toFullUrl(show.pictureUrl)));
        }
        ((TextView) tile.getChildAt(1)).setText(show.title + "  " + show.startTime + (isAttended(show) ? "  已预约" : "  预约"));
        tile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A booked show ignores clicks, so the same tile never sends a second booking.
                if (isAttended(show)) {
                    return;
                }
                HashMap<String, String> event = new HashMap<String, String>();
                event.put("product_name", show.title);
                event.put("album_name", panelName);
                // The event is logged before the request, so it is counted even when the booking
                // fails.
                KaraokeAgent.onEvent(context, "event_live_attend", event);
                ApiConnector.attendLive(context, show.id, new ApiConnector.ResponseListener<BaseEntry>() {
                    @Override
                    public void onSuccess(BaseEntry entry) {
                        // Created on first success, so booking works even if the screen never
                        // supplied a list.
                        if (attendList == null) {
                            attendList = new ArrayList<LiveAttendEntry.LiveAttend>();
                        }
                        LiveAttendEntry.LiveAttend attend = new LiveAttendEntry.LiveAttend();
                        attend.id = show.id;
                        attend.title = show.title;
                        attendList.add(attend);
                        // indexOf finds the show's current position rather than the bound one,
                        // which may have shifted; only that tile rebinds and shows "已预约".
                        notifyItemChanged(shows.indexOf(show));
                        Toast.makeText(context, "预约成功，开播前会提醒您", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailed(String reason) {
                        // Nothing is added to attendList, so the show stays clickable for another
                        // try.
                        Toast.makeText(context, "预约失败，请稍后再试！", Toast.LENGTH_SHORT).show();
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
