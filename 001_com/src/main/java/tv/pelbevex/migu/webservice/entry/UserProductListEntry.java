/*
 * Holds a data list of a user's products that starts empty; each entry has RIGHTS, ORDER_BUSINESS
 * and PRODUCT_ID strings, like RightEntry.Right.
 */
package tv.pelbevex.migu.webservice.entry;

import java.util.ArrayList;
import java.util.List;

public class UserProductListEntry extends BaseEntry {
    public List<UserProductEntry> data = new ArrayList<UserProductEntry>();

    public class UserProductEntry {

        public String RIGHTS;

        public String ORDER_BUSINESS;

        public String PRODUCT_ID;

    }

}
