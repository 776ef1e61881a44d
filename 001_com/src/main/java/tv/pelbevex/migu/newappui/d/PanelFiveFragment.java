/*
 * Extends the usual tile page with a second layer on top: a header and a frame that can hold one
 * column's album grid. Tiles with the detail action fetch the column and fill that layer instead
 * of taking the base class's action. Showing the detail moves focus into the new grid, then hides
 * the tile page underneath. The views are public fields so the host can switch back.
 */
package tv.pelbevex.migu.newappui.d;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import tv.pelbevex.migu.newappui.c.PanelFragment;
import tv.pelbevex.migu.newappui.entity.MainPanelLayoutEntry;
import tv.pelbevex.migu.newappui.entity.MusicAlbumEntity;
import tv.pelbevex.migu.newappui.views.TileGridView;
import tv.pelbevex.migu.utils.MiguActionHelper;
import tv.pelbevex.migu.utils.Utils;
import tv.pelbevex.migu.webservice.ApiConnector;

/**
 * A home page whose column tiles open inside the page: a tile with the action "OpenPanelDetail"
 * shows the column's albums in a detail view under a header with the column's name; BACK (the home
 * screen's) closes it.
 */
public class PanelFiveFragment extends PanelFragment {
    private static final String DETAIL_ACTION = "OpenPanelDetail";

    /**
     * The base class's page, kept so showDetail can hide it.
     */
    public View mainLayout;
    /**
     * The base class's default focus view, saved once the base layout exists.
     */
    public View mainFocusView;
    public FrameLayout detailLayout;
    public TextView detailHeader;
    /** The page's tab name. */
    public String tabName;

    public static PanelFiveFragment newInstance(MainPanelLayoutEntry.BoxInfo box) {
        return withBox(new PanelFiveFragment(), box);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tabName = box.NAME;
        // The base layout must be built first: it sets defaultFocusView, which is copied on the
        // next line.
        mainLayout = super.onCreateView(inflater, container, savedInstanceState);
        mainFocusView = defaultFocusView;
        FrameLayout root = new FrameLayout(getActivity());
        // Added first, so the detail layer added later lies above it in the frame.
        root.addView(mainLayout);
        LinearLayout detail = new LinearLayout(getActivity());
        detail.setOrientation(LinearLayout.VERTICAL);
        detail.setPadding(80, 20, 80, 20);
        detailHeader = new TextView(getActivity());
        detailHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32);
        detailHeader.setTextColor(0xfffa85cd);
        // INVISIBLE rather than GONE, so the detail layer keeps its space in the layout while
        // empty.
        detailHeader.setVisibility(View.INVISIBLE);
        detail.addView(detailHeader);
        detailLayout = new FrameLayout(getActivity());
        detailLayout.setVisibility(View.INVISIBLE);
        detail.addView(detailLayout);
        root.addView(detail);
        return root;
    }

    @Override
    protected void open(final MainPanelLayoutEntry.listInfo info) {
        // Tiles with any other action, or a null one, keep the base class's behaviour.
        if (!DETAIL_ACTION.equals(info.ACTION)) {
            super.open(info);
            return;
        }
        ApiConnector.getMusicList(info.ACTION_URL, getActivity(), new ApiConnector.ResponseListener<MusicAlbumEntity>() {
            @Override
            public void onSuccess(MusicAlbumEntity entity) {
                // A column with no themes shows nothing; otherwise only the first theme is shown,
                // under the tile's name.
                if (getActivity() == null || entity.themes.isEmpty()) {
                    return;
                }
                showDetail(info.NAME, entity.themes.get(0));
            }

            @Override
            public void onFailed(String reason) {
                if (getActivity() != null) {
                    Utils.showMessage(getActivity(), reason, true);
                }
            }
        });
    }

    private void showDetail(String name, final MusicAlbumEntity.MM column) {
        // Built anew for each opening; the grid's tiles read the given theme's items directly.
        TileGridView albums = new TileGridView(getActivity(), COLUMNS, TILE_WIDTH, IMAGE_HEIGHT, new TileGridView.Tiles() {
            @Override
            public int getCount() {
                return column.datas.size();
            }

            @Override
            public String getTitle(int position) {
                return column.datas.get(position).NAME;
            }

            @Override
            public String getImageUrl(int position) {
                return column.datas.get(position).PICTURE_URL;
            }

            @Override
            public void onClick(int position) {
                MusicAlbumEntity.AudioThemeItemInfo item = column.datas.get(position);
                // Turns the album into the same key set a tile carries (ACTION, ACTION_URL, NAME)
                // and hands it to the shared action helper as a "PlayAudio" action.
                Map<String, String> action = new HashMap<String, String>();
                action.put("ACTION", "PlayAudio");
                action.put("ACTION_URL", item.DATA_URL);
                action.put("NAME", item.NAME);
                MiguActionHelper.getInstance().IntentToMusic(getActivity(), action);
            }
        });
        // Drops the grid of any earlier opening, so only one grid is ever in the frame.
        detailLayout.removeAllViews();
        detailLayout.addView(albums);
        detailHeader.setText(name);
        detailHeader.setVisibility(View.VISIBLE);
        detailLayout.setVisibility(View.VISIBLE);
        albums.requestFocus(); // before the tiles hide, so that the focus does not leave the page
        mainLayout.setVisibility(View.INVISIBLE);
    }
}
