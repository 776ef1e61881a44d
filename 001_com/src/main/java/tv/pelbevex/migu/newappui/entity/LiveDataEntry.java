/*
 * Plain data holders with no behaviour of their own: four lists of Live records, where each Live
 * carries string fields plus a list of name/value rate entries, and DirectLive wraps a single
 * Live. The four lists are never initialised here, so they stay null until assigned.
 */
package tv.pelbevex.migu.newappui.entity;

import java.util.ArrayList;
import java.util.List;

import tv.pelbevex.migu.webservice.entry.BaseEntry;

public class LiveDataEntry extends BaseEntry{
    public ArrayList<Live> liveIng;
    public ArrayList<Live> waitShow;
    public ArrayList<Live> over;
    public ArrayList<Live> data;
    /**
     * Live is an inner (non-static) class, so creating one needs an enclosing LiveDataEntry
     * instance.
     */
    public class Live
    {
        public String LOOK_BACK_PRODUCT_ID;
        public String LOOK_BACK_CONTENT_ID;
        public String id;
        public String partenId;
        public String channelId;
        public String productId;
        public String playNumber;
        public String title;
        public String status;
        public String startTime;
        public String currentRateLevel;
        /**
         * Each element is a directRate name/value pair; the list is null until assigned.
         */
        public List<directRate> rateLevel;
        public String pictureUrl;
        public String numbers;
        public String code;
        public String contentId;
        public String intro;
        public String attendNumber;
        public String free;
    }

    /**
     * DirectLive is also an inner class, tied to an enclosing LiveDataEntry, and holds one Live in
     * data.
     */
    public class DirectLive extends BaseEntry{
        public Live data;
    }

    /**
     * directRate is static, so it can be created without a LiveDataEntry.
     */
    public static class directRate
    {
        public String name;
        public String value;
    }
}
