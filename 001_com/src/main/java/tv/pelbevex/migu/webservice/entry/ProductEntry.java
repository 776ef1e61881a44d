/*
 * Holds a datas list of products, each with a name, a description, a picture address, a product ID
 * and a PRICE kept as a string.
 */
package tv.pelbevex.migu.webservice.entry;

import java.util.List;

public class ProductEntry extends BaseEntry {
    public List<Product> datas;

    public class Product {
        public String NAME;

        public String DESCRIPTIONS;

        public String PICTURE_URL;

        public String PRODUCT_ID;

        public String PRICE;

    }

}
