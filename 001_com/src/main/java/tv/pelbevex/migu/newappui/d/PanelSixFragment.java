/*
 * Sets up the sixth panel page with only the base class's behaviour and the shared newInstance
 * wiring.
 */
package tv.pelbevex.migu.newappui.d;

import tv.pelbevex.migu.newappui.c.PanelFragment;
import tv.pelbevex.migu.newappui.entity.MainPanelLayoutEntry;

/**
 * The last home page (settings and tools).
 */
public class PanelSixFragment extends PanelFragment {

    public static PanelSixFragment newInstance(MainPanelLayoutEntry.BoxInfo box) {
        return withBox(new PanelSixFragment(), box);
    }
}
