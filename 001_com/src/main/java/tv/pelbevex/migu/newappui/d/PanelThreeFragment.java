package tv.pelbevex.migu.newappui.d;

import tv.pelbevex.migu.newappui.c.PanelFragment;
import tv.pelbevex.migu.newappui.entity.MainPanelLayoutEntry;

/**
 * The third home page (video and live entries).
 */
public class PanelThreeFragment extends PanelFragment {

    public static PanelThreeFragment newInstance(MainPanelLayoutEntry.BoxInfo box) {
        return withBox(new PanelThreeFragment(), box);
    }
}
