package tv.pelbevex.migu.newappui.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import tv.pelbevex.migu.webservice.entry.BaseEntry;

/**
 * The home screen's layout: one box per tab (its panel key P1..P6 picks the panel fragment), each
 * with the tiles of its panel.
 */
public class MainPanelLayoutEntry extends BaseEntry implements Serializable {
    private static final long serialVersionUID = 1L;
    public ArrayList<BoxInfo> boxs;

    public static class BoxInfo implements Serializable {
        public String ID;
        public String NAME;
        public String PANEL_KEY;
        public List<listInfo> list = new ArrayList<listInfo>();
    }

    /** One tile: its picture and name, and the action it starts with its URL. */
    public static class listInfo implements Serializable {
        public String ID;
        public String NAME;
        public String IMG_URL;
        public String ACTION;
        public String ACTION_URL;
    }
}
