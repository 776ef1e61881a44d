package tv.pelbevex.migu.newappui.fragment;

import java.util.ArrayList;
import java.util.List;

import tv.pelbevex.migu.newappui.fragments.MvFragment;
import tv.pelbevex.migu.webservice.entry.AllMVThemeEntry;

/**
 * The HD MV page's list: the MVs of two columns, filtered by the tab ("全部" both, "热播" the
 * first, "日韩" the second).
 */
public class ThemeFragment extends MvFragment {
    private List<AllMVThemeEntry.MVTheme> themes;
    private String filter = "全部";

    public static ThemeFragment newInstance(List<AllMVThemeEntry.MVTheme> themes, String name) {
        ThemeFragment fragment = new ThemeFragment();
        fragment.themes = new ArrayList<AllMVThemeEntry.MVTheme>(themes);
        fragment.columnName = name;
        fragment.data = new AllMVThemeEntry.MVTheme();
        fragment.applyFilter();
        return fragment;
    }

    /** The tab chose another filter. */
    public void selectFilter(String filter) {
        this.filter = filter;
        applyFilter();
        showData();
    }

    /**
     * New columns (a letter search): for "全部" the two columns, for "热播" or "日韩" the one
     * column of that tab.
     */
    public void updateThemes(List<AllMVThemeEntry.MVTheme> newThemes, String filter) {
        if ("全部".equals(filter)) {
            themes = new ArrayList<AllMVThemeEntry.MVTheme>(newThemes);
        } else {
            themes.set("热播".equals(filter) ? 0 : 1, newThemes.get(0));
        }
        this.filter = filter;
        applyFilter();
        showData();
    }

    private void applyFilter() {
        data.datas = new ArrayList<AllMVThemeEntry.MVThemeItemInfo>();
        for (int i = 0; i < themes.size(); i++) {
            boolean wanted = "全部".equals(filter) || ("热播".equals(filter) && i == 0) || ("日韩".equals(filter) && i == 1);
            if (wanted && themes.get(i) != null) {
                data.datas.addAll(themes.get(i).datas);
            }
        }
    }

    private void showData() {
        if (listView != null) {
            listView.adapter.refresh();
            refreshData();
        }
    }
}
