/*
 * A server answer that adds a defaultUid string and a LoginEntry.UserInfo user.
 */
package tv.pelbevex.migu.webservice.entry;

public class DefaultUidEntry extends BaseEntry {
    public String defaultUid;
    public LoginEntry.UserInfo user;
}
