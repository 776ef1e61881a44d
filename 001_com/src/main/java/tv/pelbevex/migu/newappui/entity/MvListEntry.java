package tv.pelbevex.migu.newappui.entity;

import java.util.ArrayList;

import tv.pelbevex.migu.webservice.entry.AllMVThemeEntry;
import tv.pelbevex.migu.webservice.entry.BaseEntry;

/**
 * The second level of the MV columns.
 */
public class MvListEntry extends BaseEntry {
    public ArrayList<AllMVThemeEntry.MVTheme> themes;
}
