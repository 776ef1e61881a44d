/*
 * Declares nothing of its own: only the inherited oper_code and message.
 */
package tv.pelbevex.migu.webservice.entry;

public class UserCenter extends BaseEntry {
}
