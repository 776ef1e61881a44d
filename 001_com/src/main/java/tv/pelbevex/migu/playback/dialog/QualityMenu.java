/*
 * Builds a three-button quality menu on MenuPopup, ordered super, high, then normal quality. Each
 * button closes the menu and then calls the matching QualityListener method, so listener must be
 * set before any press. The menu keeps no quality state of its own.
 */
package tv.pelbevex.migu.playback.dialog;

import android.app.Activity;
import android.view.View;

/**
 * The player's quality menu: super (SQ), high (HQ) or normal (NQ) quality.
 */
public class QualityMenu extends MenuPopup {

    public interface QualityListener {
        void onHighQuality();

        void onNormalQuality();

        void onSuperQuality();
    }

    public final View sqButton;
    public final View hqButton;
    public final View nqButton;
    public QualityListener listener;

    public QualityMenu(Activity activity) {
        super(activity);
        sqButton = addButton("无损音质", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onSuperQuality();
            }
        });
        hqButton = addButton("高品音质", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onHighQuality();
            }
        });
        nqButton = addButton("标准音质", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onNormalQuality();
            }
        });
    }
}
