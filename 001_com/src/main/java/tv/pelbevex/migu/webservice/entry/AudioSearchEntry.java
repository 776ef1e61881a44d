/*
 * Adds no fields, so it holds only BaseEntry's oper_code and message.
 */
package tv.pelbevex.migu.webservice.entry;

public class AudioSearchEntry extends BaseEntry {
}
