/*
 * Picks one theme from a MarketingThemesEntry in newInstance and shows its datas in a three-column
 * grid of pictures and names. A click takes one of two paths depending on whether the item has a
 * web address. With an address it opens BrowserActivity; otherwise it passes the item's action
 * fields in a map to MiguActionHelper. Only the chosen theme is kept in the fragment.
 */
package tv.pelbevex.migu.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import tv.pelbevex.migu.activities.BrowserActivity;
import tv.pelbevex.migu.newappui.views.TileGridView;
import tv.pelbevex.migu.utils.MiguActionHelper;
import tv.pelbevex.migu.webservice.entry.MarketingThemesEntry;

/**
 * The promotions of one theme (the one named by the screen's address, else the first): an item
 * opens its web page, or starts its action.
 */
public class MarketingFragment extends Fragment {
    private MarketingThemesEntry.Theme theme;

    public static MarketingFragment newInstance(MarketingThemesEntry entry, String themeId) {
        MarketingFragment fragment = new MarketingFragment();
        // The first theme is the default, and with no themes at all an empty Theme is used, so
        // theme is not null after newInstance.
        fragment.theme = entry.themes.isEmpty() ? new MarketingThemesEntry.Theme() : entry.themes.get(0);
        // The loop does not stop at a match, so when two themes share the id the later one wins.
        // TextUtils.equals also matches a null themeId to a theme whose ID is null.
        for (MarketingThemesEntry.Theme theme : entry.themes) {
            if (TextUtils.equals(theme.ID, themeId)) {
                fragment.theme = theme;
            }
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // theme is null only when the fragment was not made by newInstance; it then removes itself
        // and shows nothing.
        if (theme == null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return null;
        }
        TileGridView grid = new TileGridView(getActivity(), 3, 500, 280, new TileGridView.Tiles() {
            @Override
            public int getCount() {
                return theme.datas.size();
            }

            @Override
            public String getTitle(int position) {
                return theme.datas.get(position).NAME;
            }

            @Override
            public String getImageUrl(int position) {
                return theme.datas.get(position).PICTURE_URL;
            }

            @Override
            public void onClick(int position) {
                MarketingThemesEntry.Item item = theme.datas.get(position);
                // TextUtils.isEmpty treats null and "" alike, so either one sends the item down
                // the action path.
                if (!TextUtils.isEmpty(item.WEB_URL)) {
                    startActivity(new Intent(getActivity(), BrowserActivity.class).putExtra("event_web_url", item.WEB_URL));
                } else {
                    // IntentToMusic gets three keys, ACTION, ACTION_URL and NAME, copied from the
                    // item unchanged; HashMap accepts null values for any of them.
                    Map<String, String> action = new HashMap<String, String>();
                    action.put("ACTION", item.ACTION);
                    action.put("ACTION_URL", item.ACTION_URL);
                    action.put("NAME", item.NAME);
                    MiguActionHelper.getInstance().IntentToMusic(getActivity(), action);
                }
            }
        });
        // off the screen's edge, as the other list pages are
        grid.setPadding(60, 60, 60, 60);
        return grid;
    }
}
