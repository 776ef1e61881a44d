/*
 * Holds a data list of rights records, each with RIGHTS, ORDER_BUSINESS and PRODUCT_ID strings.
 */
package tv.pelbevex.migu.webservice.entry;

import java.io.Serializable;
import java.util.List;

public class RightEntry extends BaseEntry {
    public List<Right> data;

    public class Right implements Serializable {
        public String RIGHTS;

        public String ORDER_BUSINESS;

        public String PRODUCT_ID;

    }

}
