/*
 * Has the same product fields as ProductEntry, but its inner type is
 * ProductListEntry.ProductEntry, which is a different class from the top-level ProductEntry.
 */
package tv.pelbevex.migu.webservice.entry;

import java.util.List;

public class ProductListEntry extends BaseEntry {
    public List<ProductEntry> datas;

    public class ProductEntry {
        public String NAME;

        public String DESCRIPTIONS;

        public String PICTURE_URL;

        public String PRODUCT_ID;

        public String PRICE;

    }

}
