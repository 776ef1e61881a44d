package tv.pelbevex.migu.newappui.d;

import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;

import tv.pelbevex.migu.newappui.activities.MainActivity;
import tv.pelbevex.migu.newappui.box.PlayLogoBox;
import tv.pelbevex.migu.newappui.c.PanelFragment;
import tv.pelbevex.migu.newappui.entity.MainPanelLayoutEntry;

/**
 * The first home page: the box of the music playing, two tiles high, then the recommended tiles. The home screen
 * shows its panels once this one is ready.
 */
public class PanelOneFragment extends PanelFragment {

    public static PanelOneFragment newInstance(MainPanelLayoutEntry.BoxInfo box) {
        return withBox(new PanelOneFragment(), box);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PlayLogoBox playLogo = new PlayLogoBox(getActivity());
        // the box takes the first column of the first two rows, filled to their height
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(0, 2, GridLayout.FILL),
                GridLayout.spec(0));
        params.width = TILE_WIDTH;
        params.height = 0;
        params.setMargins(12, 12, 12, 12);
        tileGrid.addView(playLogo, 0, params);
        ((MainActivity) hostActivity).showPanelsDelayed();
    }
}
