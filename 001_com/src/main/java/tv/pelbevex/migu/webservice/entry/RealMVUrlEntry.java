package tv.pelbevex.migu.webservice.entry;

/**
 * The address an MV plays from, granted for the user.
 */
public class RealMVUrlEntry extends BaseEntry {
    public String url;
}
