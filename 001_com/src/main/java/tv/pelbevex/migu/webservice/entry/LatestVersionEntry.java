package tv.pelbevex.migu.webservice.entry;

/**
 * The latest version of the app for this channel.
 */
public class LatestVersionEntry extends BaseEntry {
    public int versionCode;
    public String versionName;
    public String downloadUrl;
    public String content;
}
