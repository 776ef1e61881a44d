package tv.pelbevex.migu.newappui.d;

import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;

import tv.pelbevex.migu.newappui.activities.MainActivity;
import tv.pelbevex.migu.newappui.box.PlayLogoBox;
import tv.pelbevex.migu.newappui.c.PanelFragment;
import tv.pelbevex.migu.newappui.entity.MainPanelLayoutEntry;

/**
 * The first home page: the box of the music playing, then the recommended tiles. The home screen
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
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = TILE_WIDTH;
        params.setMargins(12, 12, 12, 12);
        tileGrid.addView(playLogo, 0, params);
        ((MainActivity) hostActivity).showPanelsDelayed();
    }
}
