/*
 * Holds a list of home station categories that starts empty; each category has only CATEGORY_ID
 * and CATEGORY_NAME, the same two fields that open HomeStationListEntry.HomeStation.
 */
package tv.pelbevex.migu.webservice.entry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeStationTypeEntry extends BaseEntry {
    public List<HomeStationType> data = new ArrayList<HomeStationType>();

    public static class HomeStationType extends BaseEntry implements Serializable {
        /** 栏目分类Id */
        public String CATEGORY_ID;

        public String CATEGORY_NAME;
    }
}
