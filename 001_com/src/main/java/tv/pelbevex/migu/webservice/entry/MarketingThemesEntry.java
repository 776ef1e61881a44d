package tv.pelbevex.migu.webservice.entry;

import java.util.ArrayList;
import java.util.List;

/**
 * The promotions, by theme: each item opens its web page, or starts its action.
 */
public class MarketingThemesEntry extends BaseEntry {
    public List<Theme> themes = new ArrayList<Theme>();

    public static class Theme {
        public String ID;
        public String NAME;
        public List<Item> datas = new ArrayList<Item>();
    }

    public static class Item {
        public String ID;
        public String NAME;
        public String PICTURE_URL;
        public String ACTION;
        public String ACTION_URL;
        public String WEB_URL;
    }
}
