package tv.pelbevex.migu.newappui.entity;

import java.util.ArrayList;

import tv.pelbevex.migu.webservice.entry.BaseEntry;

/**
 * The messages of the home screen's message line.
 */
public class MesssageEntity extends BaseEntry {
    public ArrayList<Message> data;

    public static class Message {
        public String CONTENT;
    }
}
