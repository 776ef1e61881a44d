/*
 * A server answer that adds a list of messages, each holding one CONTENT string.
 */
package tv.pelbevex.migu.webservice.entry;

import java.util.List;

public class PushedMessageEntry extends BaseEntry {
    public List<Message> messages;

    public static class Message {
        public String CONTENT;
    }
}
