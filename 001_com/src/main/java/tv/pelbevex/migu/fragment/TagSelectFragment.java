/*
 * Shows the given tags in a five-column grid and keeps the user's choices in the public
 * selectedTags list, which the host reads. Each tile's title is worked out from selectedTags every
 * time it binds. The click toggle therefore only changes the list and rebinds that one tile.
 */
package tv.pelbevex.migu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import tv.pelbevex.migu.base.BaseActivity;
import tv.pelbevex.migu.newappui.views.TileGridView;

/**
 * Choosing the tags of a song list: ENTER chooses a tag or gives it up; the screen returns
 * selectedTags.
 */
public class TagSelectFragment extends Fragment {
    public static final String TAG = TagSelectFragment.class.getSimpleName();

    /**
     * Tags are kept in the order they were chosen; a tag that is given up is removed, and if
     * chosen again it goes to the end.
     */
    public final List<String> selectedTags = new ArrayList<String>();
    private ArrayList<String> tags;
    private TileGridView grid;

    public static TagSelectFragment newInstance(ArrayList<String> tags) {
        TagSelectFragment fragment = new TagSelectFragment();
        fragment.tags = tags;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without tags the fragment removes itself and returns no view.
        if (tags == null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return null;
        }
        ((BaseActivity) getActivity()).showLoading(false);
        grid = new TileGridView(getActivity(), 5, 260, 0, new TileGridView.Tiles() {
            @Override
            public int getCount() {
                return tags.size();
            }

            @Override
            public String getTitle(int position) {
                // A chosen tag shows with a check mark in front, e.g. "✔ Rock"; other tags show
                // plain.
                return selectedTags.contains(tags.get(position)) ? "✔ " + tags.get(position) : tags.get(position);
            }

            @Override
            public String getImageUrl(int position) {
                return null;
            }

            @Override
            public void onClick(int position) {
                String tag = tags.get(position);
                // remove returns false when the tag was not chosen, so one call both gives up a
                // chosen tag and detects an unchosen one, which is then added.
                if (!selectedTags.remove(tag)) {
                    selectedTags.add(tag);
                }
                grid.adapter.notifyItemChanged(position); // rebinds the tag in place: it keeps the focus
            }
        });
        return grid;
    }
}
