package tv.pelbevex.migu.playback.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

/**
 * The player's favourite menu: add (or remove) the song, or the whole album, to the favourites.
 */
public class FavorDialog extends MenuPopup {

    public interface FavorDialogListener {
        void onFavorSong();

        void onClose();

        void onFavorPlaylist();
    }

    public final ImageView songButton;
    public final ImageView playlistButton;
    public FavorDialogListener listener;

    public FavorDialog(Activity activity) {
        super(activity);
        songButton = addButton("收藏单曲", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
