/*
 * A server answer that adds a list of playlists, each only an ID and a NAME, to the status fields.
 */
package tv.pelbevex.migu.webservice.entry;

import java.util.List;

public class CollectedPlaylistsEntry extends BaseEntry {
    public List<Playlist> data;

    public static class Playlist {
        public String ID;
        public String NAME;
    }
}
