/*
 * Home station list for a category, with a uuid and objectType, a data list of HomeStation items
 * that starts empty, and an int curPosition that starts at 0.
 */
package tv.pelbevex.migu.webservice.entry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeStationListEntry extends BaseEntry {
    public String uuid;

    public String objectType;
    
    public String categoryId;

    public List<HomeStation> data = new ArrayList<HomeStation>();

    public int curPosition = 0;

    public static class HomeStation extends BaseEntry implements Serializable {
        /** 栏目分类Id */
        public String CATEGORY_ID;

        public String CATEGORY_NAME;

        public String RADIO_ID;

        public String RADIO_NAME;

        public String PICURL;
        
        /**
         * Defaults to false; nothing in this class sets it.
         */
        public boolean isFavor = false;
    }
}
