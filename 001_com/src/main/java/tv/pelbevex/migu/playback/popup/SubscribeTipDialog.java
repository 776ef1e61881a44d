package tv.pelbevex.migu.playback.popup;

/**
 * The radio player's tip that a song can be ordered: the album player's tip
 * ({@link tv.pelbevex.migu.playback.dialog.SubscribeTipDialog}).
 */
public class SubscribeTipDialog extends tv.pelbevex.migu.playback.dialog.SubscribeTipDialog {

    public static SubscribeTipDialog newInstance() {
        return new SubscribeTipDialog();
    }
}
