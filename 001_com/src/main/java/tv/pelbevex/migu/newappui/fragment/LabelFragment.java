package tv.pelbevex.migu.newappui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import tv.pelbevex.migu.newappui.views.TileGridView;
import tv.pelbevex.migu.webservice.entry.AllTagListEntry;

/**
 * The tags to mark a song list with: a tag is chosen or given up by ENTER; the chosen ones, "#"
 * between them, are the page's result.
 */
public class LabelFragment extends Fragment {
    private AllTagListEntry tags;
    private final List<String> selected = new ArrayList<String>();
    private TileGridView grid;

    public static LabelFragment newInstance(AllTagListEntry tags) {
        LabelFragment fragment = new LabelFragment();
        fragment.tags = tags;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        grid = new TileGridView(getActivity(), 5, 260, 0, new TileGridView.Tiles() {
            @Override
            public int getCount() {
                return tags == null ? 0 : tags.tags.size();
            }

            @Override
            public String getTitle(int position) {
                String tag = tags.tags.get(position);
                return selected.contains(tag) ? "✔ " + tag : tag;
            }

            @Override
            public String getImageUrl(int position) {
                return null;
            }

            @Override
            public void onClick(int position) {
                String tag = tags.tags.get(position);
                if (!selected.remove(tag)) {
                    selected.add(tag);
                }
                grid.adapter.refresh();
            }
        });
        return grid;
    }

    public String getSelectedTags() {
        StringBuilder sb = new StringBuilder();
        for (String tag : selected) {
            sb.append(sb.length() == 0 ? "" : "#").append(tag);
        }
        return sb.toString();
    }
}
