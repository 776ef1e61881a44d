package tv.pelbevex.migu.newappui.entity;

import java.util.ArrayList;

import tv.pelbevex.migu.webservice.entry.BaseEntry;

/**
 * The keywords everyone searches, shown on the search page.
 */
public class SearchKeyword extends BaseEntry {
    public ArrayList<Keyword> data = new ArrayList<Keyword>();

    public static class Keyword {
        public String KEYWORD_NAME;
    }
}
