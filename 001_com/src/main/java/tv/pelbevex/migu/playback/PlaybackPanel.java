package tv.pelbevex.migu.playback;

/**
 * The radio player's panel as the player service tells it that playback started: its cover turns.
 */
public class PlaybackPanel {

    public static void onPlaybackStart() {
        PlayerView.startAnimation();
    }
}
