package tv.pelbevex.migu.webservice.entry;

/**
 * The state of an order: PAY_STATUS "1" paid, anything else not.
 */
public class OrderEntry extends BaseEntry {
    public String ORDERNO;
    public String PAY_STATUS;
}
