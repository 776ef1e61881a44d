/*
 * Builds a three-button lyric menu on MenuPopup. Each button closes the menu first and then calls
 * the matching LyricMenuListener method, so listener must be set before any press. The menu itself
 * changes neither the lyric views nor any preference.
 */
package tv.pelbevex.migu.playback.dialog;

import android.app.Activity;
import android.view.View;

/**
 * The player's lyric menu: full screen, one line, or no lyric.
 */
public class LyricMenu extends MenuPopup {

    public interface LyricMenuListener {
        void onSingleLine();

        void onNoLyric();

        void onFullscreen();
    }

    public final View fullscreenButton;
    public final View singleLineButton;
    public final View noLyricButton;
    public LyricMenuListener listener;

    public LyricMenu(Activity activity) {
        super(activity);
        // Button order here is top-to-bottom order in the column: full screen, one line, off.
        fullscreenButton = addButton("全屏歌词", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onFullscreen();
            }
        });
        singleLineButton = addButton("单行歌词", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onSingleLine();
            }
        });
        noLyricButton = addButton("关闭歌词", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onNoLyric();
            }
        });
    }
}
