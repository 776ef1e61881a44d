package tv.pelbevex.migu.webservice.entry;

/**
 * What every answer of the music server carries: oper_code "1" for success, "0" for a refusal
 * whose reason is in message.
 */
public class BaseEntry {
    public String oper_code;

    public String message;
}
