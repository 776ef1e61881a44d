/*
 * Wraps one recommended singer's ID and name in data.
 */
package tv.pelbevex.migu.webservice.entry;

public class RecommendSingerID extends BaseEntry {

    public SingerID data;

    public static class SingerID {
        /** 歌手ID */
        public String SINGER_ID;
        /** 歌手名称 */
        public String SINGER_NAME;

    }

}
