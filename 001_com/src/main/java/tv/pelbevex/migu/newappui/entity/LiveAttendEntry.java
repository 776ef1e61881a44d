package tv.pelbevex.migu.newappui.entity;

import java.util.ArrayList;

import tv.pelbevex.migu.webservice.entry.BaseEntry;

/**
 * The live shows this box has signed up to be reminded of.
 */
public class LiveAttendEntry extends BaseEntry {
    public ArrayList<LiveAttend> data;

    public static class LiveAttend {
        public String id;
        public String title;
    }
}
