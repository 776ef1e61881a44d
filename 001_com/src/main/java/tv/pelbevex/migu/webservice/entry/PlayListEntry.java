package tv.pelbevex.migu.webservice.entry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's song lists.
 */
public class PlayListEntry extends BaseEntry {
    public List<PlayList> playList = new ArrayList<PlayList>();

    public static class PlayList implements Serializable {
        private static final long serialVersionUID = 1L;
        public String playListID;
        public String name;
        public String coverPhoto;
        public String playPhoto;
        public String relateTag;
        /** "0" made by the user; "1" and "2" the lists the app keeps for the user. */
        public String createType;
        public String songCount;
    }
}
