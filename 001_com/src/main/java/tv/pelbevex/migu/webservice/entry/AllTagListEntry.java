package tv.pelbevex.migu.webservice.entry;

import java.util.ArrayList;

/**
 * The tags a song list can be marked with.
 */
public class AllTagListEntry extends BaseEntry {
    public ArrayList<String> tags;
}
