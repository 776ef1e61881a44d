/*
 * A server answer that adds one string, playListID, to oper_code and message.
 */
package tv.pelbevex.migu.webservice.entry;

public class CreatePlaylistEntry extends BaseEntry {
    public String playListID;
}
