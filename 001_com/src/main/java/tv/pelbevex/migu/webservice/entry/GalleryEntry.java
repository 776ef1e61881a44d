/*
 * Holds a list of galleries that starts empty; each gallery has an ID, a TITLE, a thumbnail path
 * and an array of photo addresses.
 */
package tv.pelbevex.migu.webservice.entry;

import java.util.ArrayList;
import java.util.List;

public class GalleryEntry extends BaseEntry {
    public List<Gallery> data = new ArrayList<Gallery>();

    public static class Gallery {
        public String ID;
        public String TITLE;
        public String THUMB_PATH;
        public String[] PHOTOS;
    }

}
