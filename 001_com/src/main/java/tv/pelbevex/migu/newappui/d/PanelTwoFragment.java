package tv.pelbevex.migu.newappui.d;

import tv.pelbevex.migu.newappui.c.PanelFragment;
import tv.pelbevex.migu.newappui.entity.MainPanelLayoutEntry;

/**
 * The second home page (the music library's entries).
 */
public class PanelTwoFragment extends PanelFragment {

    public static PanelTwoFragment newInstance(MainPanelLayoutEntry.BoxInfo box) {
        return withBox(new PanelTwoFragment(), box);
    }
}
