package tv.pelbevex.migu.playback;

/**
 * What the music player view asks of its screen, and how the lyric is shown.
 */
public final class PlayUrlResolver {

    private PlayUrlResolver() {
    }

    /** The player screen's answers to the keys of the player view. */
    public interface PlayerCallback {
        void playPrevious(boolean fromUserAction);

        void playNext(boolean fromUserAction);

        void togglePlayback();

        void cycleRepeatMode();

        void updateFavorButtons();

        void requestSubscription();

        void focusLyricMenu();

        void chooseBackground();

        void showQualityMenu();

        void refreshProgress();

        void seekTo(int position);

        /** The controls were hidden for lack of key presses. */
        void onIdle();
    }

    public enum LyricShowType {
        FULLSCREEN,
        SINGLE_LINE,
        NONE;

        /** The type of that exact name; anything else is SINGLE_LINE. */
        public static LyricShowType toLyricShowType(String name) {
            try {
                return valueOf(name);
            } catch (Exception e) {
                return SINGLE_LINE;
            }
        }
    }
}
