/*
 * Order details held in data: channel, CP and product IDs, a member level, an order number, an SP
 * code and an integer PRICE.
 */
package tv.pelbevex.migu.webservice.entry;

import java.io.Serializable;

public class NewOrderEntry extends BaseEntry implements Serializable{

    public Order data;
    public class Order implements Serializable {
        public String CHANNEL_ID;

        public String CP_ID;

        public String MEMBER_LEVEL;

        public String ORDERNO;

        public String PRODUCT_ID;

        public String SP_CODE;
        public int PRICE;
    }

}
