package tv.pelbevex.migu.webservice.entry;

import java.util.ArrayList;

/**
 * The songs whose name holds the keyword, a page of them.
 */
public class SearchBySongNameResultEntry extends BaseEntry {
    public ArrayList<AudioAlbumEntry.Audio> data;
    public String totalPage;
}
