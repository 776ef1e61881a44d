package tv.pelbevex.migu.webservice.entry;

/**
 * A song's play addresses in the three qualities.
 */
public class ProductPlayUrlEntry extends BaseEntry {
    public PlayUrls audios;

    public static class PlayUrls {
        public String NQ;
        public String HQ;
        public String SQ;
    }
}
