package tv.pelbevex.migu.webservice.entry;

import java.util.ArrayList;

public class CollectedHomeStationListEntry extends BaseEntry {
    public String uuid;

    public String objectType;

    /**
     * Reuses HomeStation items, but unlike HomeStationListEntry, data starts null.
     */
    public ArrayList<HomeStationListEntry.HomeStation> data;

}
