package tv.pelbevex.migu.webservice.entry;

/**
 * The about page: the service's text and the QR code of its contact.
 */
public class AboutEntry extends BaseEntry {
    public String imageUrl;
    public String content;
}
