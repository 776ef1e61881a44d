/*
 * Builds a three-button favourite menu on MenuPopup. The first two buttons close the menu and pass
 * the choice to listener. The third closes it and opens SelectPlaylistActivity itself, with MMP's
 * current audio as the extra_audio extra. The buttons call listener directly, so it must be set
 * before any press; the dismiss hook checks it for null. Each close, by button or BACK, goes
 * through that hook.
 */
package tv.pelbevex.migu.playback.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import tv.pelbevex.migu.MMP;
import tv.pelbevex.migu.activities.SelectPlaylistActivity;

/**
 * The player's favourite menu: add (or remove) the song, or the whole album, to the favourites, or
 * put the song in one of the user's lists (SelectPlaylistActivity, which nothing else opens).
 */
public class FavorDialog extends MenuPopup {

    public interface FavorDialogListener {
        void onFavorSong();

        void onClose();

        void onFavorPlaylist();
    }

    /**
     * Kept as fields, unlike the third button, so that callers can reach these two views.
     */
    public final ImageView songButton;
    public final ImageView playlistButton;
    public FavorDialogListener listener;

    public FavorDialog(final Activity activity) {
        super(activity);
        songButton = addButton("收藏单曲", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss is called before the listener, so the popup is already closing when
                // onFavorSong runs.
                dismiss();
                listener.onFavorSong();
            }
        });
        playlistButton = addButton("收藏歌单", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onFavorPlaylist();
            }
        });
        addButton("加入歌单", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The activity captured from the constructor starts the list picker; no listener
                // method is involved.
                Intent intent = new Intent(activity, SelectPlaylistActivity.class);
                intent.putExtra("extra_audio", MMP.getInstance().getCurrentAudio());
                activity.startActivity(intent);
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }
}
