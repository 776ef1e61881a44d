package tv.pelbevex.migu.newappui.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import tv.pelbevex.migu.webservice.entry.BaseEntry;

/**
 * A column of the catalogue (albums, topics, singer groups): its themes, each a list of items.
 */
public class MusicAlbumEntity extends BaseEntry {
    public List<MM> themes = new ArrayList<MM>();

    public static class MM implements Serializable {
        public String ID;
        public String NAME;
        public ArrayList<AudioThemeItemInfo> datas = new ArrayList<AudioThemeItemInfo>();
    }

    public static class AudioThemeItemInfo implements Serializable {
        public String ID;
        public String NAME;
        public String PICTURE_URL;
        public String DATA_URL;
        public String FIRST_LETTER;
    }
}
