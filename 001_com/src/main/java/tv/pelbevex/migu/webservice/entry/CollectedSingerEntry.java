/*
 * Holds a list of collected singers, each with an ID, a name and three picture addresses; the list
 * has no default and stays null until set.
 */
package tv.pelbevex.migu.webservice.entry;

import java.util.List;

public class CollectedSingerEntry extends BaseEntry {
    public List<Singer> data;

    public static class Singer {
        /**
         * 歌手id
         */
        public String SINGERID;

        /**
         * 歌手pic缩略图
         */
        public String ARTIST_PICS;

        /**
         * 图像地址1
         */
        public String ARTIST_PICL;

        /**
         * 图像地址
         */
        public String ARTIST_PICM;

        /**
         * 歌手名称
         */
        public String SINGERNAME;

    }

}
