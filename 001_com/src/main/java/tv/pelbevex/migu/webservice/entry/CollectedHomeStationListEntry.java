/*
 * Collected home stations for a user uuid and an objectType; each entry reuses
 * HomeStationListEntry.HomeStation.
 */
package tv.pelbevex.migu.webservice.entry;

import java.io.Serializable;
import java.util.ArrayList;

public class CollectedHomeStationListEntry extends BaseEntry implements Serializable {
    public String uuid;

    public String objectType;

    public ArrayList<HomeStationListEntry.HomeStation> data;

}
