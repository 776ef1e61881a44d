package tv.pelbevex.migu.webservice.entry;

/**
 * A DIY work made of a song and a gallery.
 */
public class MakeDiyEntry extends BaseEntry {
    public String id;
    public String songId;
    public String galleryId;
}
