/*
 * Order details held in data: channel, CP and product IDs, an order number, an SP code and an
 * integer PRICE, with no member level.
 */
package tv.pelbevex.migu.webservice.entry;

public class OrderInfoEntry extends BaseEntry {
    public orderInfo data;

    public class orderInfo {
        public String CHANNEL_ID;

        public String CP_ID;

        public String ORDERNO;

        public String PRODUCT_ID;

        public String SP_CODE;
        
        public int PRICE;
    }

}
