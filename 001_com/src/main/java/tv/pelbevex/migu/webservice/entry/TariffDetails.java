/*
 * Adds no fields; its only data is BaseEntry's oper_code and message.
 */
package tv.pelbevex.migu.webservice.entry;

public class TariffDetails extends BaseEntry {
}
