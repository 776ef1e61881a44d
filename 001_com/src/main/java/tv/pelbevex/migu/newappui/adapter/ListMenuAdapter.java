/*
 * Shows the user's song lists as tiles in a RecyclerView. A click opens the list's detail page for
 * a result. While deleteMode is set, a click instead toggles the list in the host screen's
 * selectedLists and relabels the tile. The selection lives in the activity, so label reads it
 * afresh at each bind and click.
 */
package tv.pelbevex.migu.newappui.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.pelbevex.migu.activities.DetailPlaylistActivity;
import tv.pelbevex.migu.newappui.activities.MySongListActivity;
import tv.pelbevex.migu.newappui.views.TileGridView;
import tv.pelbevex.migu.utils.Constants;
import tv.pelbevex.migu.webservice.entry.PlayListEntry;

/**
 * The user's song lists. A list opens its songs (whose page can hand it back for editing,
 * Constants.RESULT5); in delete mode it is marked for deletion instead
 * (the screen's selectedLists).
 */
public class ListMenuAdapter extends RecyclerView.Adapter<ListMenuAdapter.Holder> {
    private final MySongListActivity activity;
    private final PlayListEntry lists;
    /**
     * Read at each click and each label, so changing it does not relabel tiles already bound; they
     * keep their text until rebound or clicked.
     */
    public boolean deleteMode;

    public ListMenuAdapter(MySongListActivity activity, PlayListEntry lists) {
        this.activity = activity;
        this.lists = lists;
    }

    static final class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Tiles are 300 wide with a 160-high image; child 1 of the tile is the title text that
        // onBindViewHolder fills.
        LinearLayout tile = TileGridView.newTile(activity, 300, 160);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 10, 10, 10);
        tile.setLayoutParams(params);
        return new Holder(tile);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final PlayListEntry.PlayList list = lists.playList.get(position);
        final TextView title = (TextView) ((LinearLayout) holder.itemView).getChildAt(1);
        title.setText(label(list));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteMode) {
                    // The toggle depends on the list objects' equality: a second click on the same
                    // list removes what the first one added.
                    if (activity.selectedLists.contains(list)) {
                        activity.selectedLists.remove(list);
                    } else {
                        activity.selectedLists.add(list);
                    }
                    // Relabels only this tile, so the check mark follows the toggle without a
                    // rebind.
                    title.setText(label(list));
                } else {
                    Intent intent = new Intent(activity, DetailPlaylistActivity.class);
                    // The list is passed along with its id and flagged as a user list, not a
                    // system one; the page answers under Constants.RESULT5.
                    intent.putExtra("extra_play_list", list);
                    intent.putExtra("extra_play_list_id", list.playListID);
                    intent.putExtra("extra_is_sys_playlist", false);
                    activity.startActivityForResult(intent, Constants.RESULT5);
                }
            }
        });
    }

    private String label(PlayListEntry.PlayList list) {
        // In delete mode a selected list named "Rock" reads "✔ Rock"; outside delete mode it reads
        // "Rock" even if it is still in selectedLists.
        return (deleteMode && activity.selectedLists.contains(list) ? "✔ " : "") + list.name;
    }

    @Override
    public int getItemCount() {
        return lists.playList.size();
    }
}
