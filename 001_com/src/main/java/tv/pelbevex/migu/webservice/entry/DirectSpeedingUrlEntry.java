/*
 * A server answer that adds one playurl string to oper_code and message.
 */
package tv.pelbevex.migu.webservice.entry;

public class DirectSpeedingUrlEntry extends BaseEntry {
    public String playurl;
}
