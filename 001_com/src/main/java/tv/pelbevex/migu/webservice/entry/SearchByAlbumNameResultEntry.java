/*
 * Holds one page of album search results plus a totalPage kept as a string; each item has a
 * picture, a name, an artist, an ID and a publisher.
 */
package tv.pelbevex.migu.webservice.entry;

import java.util.List;

public class SearchByAlbumNameResultEntry extends BaseEntry {
    public List<SearchByAlbumNameResultItem> data;

    public String totalPage;

    public class SearchByAlbumNameResultItem {

        public String ALBUM_PICM;

        public String ALBUM_NAME;

        public String ARTIST_NAME;

        public String ALBUM_ID;

        public String PUBLISH_COMPANY;

    }

}
