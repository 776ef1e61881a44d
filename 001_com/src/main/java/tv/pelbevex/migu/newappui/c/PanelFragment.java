package tv.pelbevex.migu.newappui.c;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.pelbevex.migu.MMP;
import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.activities.DiyActivity;
import tv.pelbevex.migu.activities.MarketingActivity;
import tv.pelbevex.migu.activities.SettingActivity;
import tv.pelbevex.migu.newappui.base.BaseActivity;
import tv.pelbevex.migu.loginmanager.LoginManager;
import tv.pelbevex.migu.newappui.activities.CleanCacheActivity;
import tv.pelbevex.migu.newappui.activities.IntroductionActivity;
import tv.pelbevex.migu.newappui.activities.MemberServiceActivity;
import tv.pelbevex.migu.newappui.activities.MySongListActivity;
import tv.pelbevex.migu.newappui.activities.RecentPlayActivity;
import tv.pelbevex.migu.newappui.e.ActionLauncher;
import tv.pelbevex.migu.newappui.entity.MainPanelLayoutEntry;
import tv.pelbevex.migu.newappui.views.TileGridView;
import tv.pelbevex.migu.playback.util.ImageUrlHelper;
import tv.pelbevex.migu.utils.Constants;
import tv.pelbevex.migu.utils.MiguActionHelper;

/**
 * A page of the home screen: the tiles of its box, four to a row; a tile starts its action.
 */
public class PanelFragment extends Fragment {
    protected static final int COLUMNS = 4;
    protected static final int TILE_WIDTH = 380;
    protected static final int IMAGE_HEIGHT = 200;

    public BaseActivity hostActivity;
    /** The tile that takes focus when the panel is entered. */
    public View defaultFocusView;
    protected MainPanelLayoutEntry.BoxInfo box;
    protected GridLayout tileGrid;

    private static final Map<String, Class<?>> HOME_SCREENS = new HashMap<String, Class<?>>();
    private static final List<String> SIGNED_IN_SCREENS = Arrays.asList(Constants.COLOR_RINGORDERTONE,
            Constants.MUSIC_DIY, Constants.MY_SONGPLAYLIST);

    static {
        HOME_SCREENS.put(Constants.NEAR_PLAY, RecentPlayActivity.class);
        HOME_SCREENS.put(Constants.COLOR_RINGORDERTONE, MemberServiceActivity.class);
        HOME_SCREENS.put(Constants.MUSIC_DIY, DiyActivity.class);
        HOME_SCREENS.put(Constants.MY_SONGPLAYLIST, MySongListActivity.class);
        HOME_SCREENS.put("fuction_intro", IntroductionActivity.class);
        HOME_SCREENS.put("version_update", SettingActivity.class);
        HOME_SCREENS.put("about_us", SettingActivity.class);
        HOME_SCREENS.put(Constants.ACTIVITY_ZONE, MarketingActivity.class);
        HOME_SCREENS.put(Constants.CLEAR_CACHE, CleanCacheActivity.class);
    }

    protected static <T extends PanelFragment> T withBox(T fragment, MainPanelLayoutEntry.BoxInfo box) {
        Bundle args = new Bundle();
        args.putSerializable("box", box);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = (BaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        box = (MainPanelLayoutEntry.BoxInfo) getArguments().getSerializable("box");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(80, 20, 80, 20);
        tileGrid = new GridLayout(getActivity());
        tileGrid.setColumnCount(COLUMNS);
        root.addView(tileGrid);
        for (MainPanelLayoutEntry.listInfo info : box.list) {
            addTile(info);
        }
        return root;
    }

    /** Adds the tile of an entry to the grid; the first becomes the default focus. */
    protected View addTile(final MainPanelLayoutEntry.listInfo info) {
        LinearLayout tile = TileGridView.newTile(getActivity(), TILE_WIDTH, IMAGE_HEIGHT);
        if (info.IMG_URL != null) {
            ((SimpleDraweeView) tile.getChildAt(0)).setImageURI(Uri.parse(ImageUrlHelper.toFullUrl(info.IMG_URL)));
        }
        ((TextView) tile.getChildAt(1)).setText(info.NAME);
        tile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(info);
            }
        });
        // a tile frames itself: the shared focus frame, left on the tab the focus came from, goes
        tile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hostActivity.getFocusView().setVisibility(View.GONE);
                }
            }
        });
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = TILE_WIDTH;
        params.setMargins(12, 12, 12, 12);
        tileGrid.addView(tile, params);
        if (defaultFocusView == null) {
            defaultFocusView = tile;
        }
        return tile;
    }

    /**
     * The home's own tiles (recent plays, the user's lists, DIY, member service, settings pages,
     * karaoke) open their screens as the home's deep links do; the user's pages ask for sign-in
     * first. Every other action goes to MiguActionHelper.
     */
    protected void open(MainPanelLayoutEntry.listInfo info) {
        String name = info.ACTION == null ? "" : info.ACTION;
        Class<?> screen = HOME_SCREENS.get(name);
        if (screen != null) {
            // the screens read the tile they were opened from (e.g. its name) from the cache
            MyApplication.putCache("audio_track_panle_bi", info);
            final Intent intent = new Intent(getActivity(), screen);
            if ("about_us".equals(name)) {
                intent.putExtra("setting", "1");
            }
            if (SIGNED_IN_SCREENS.contains(name)) {
                LoginManager.getInstance().checkLogin(getActivity(), new LoginManager.LoginCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if (success) {
                            hostActivity.startActivity(intent);
                        }
                    }
                });
            } else {
                startActivity(intent);
            }
            return;
        }
        if (Constants.KALA_OK.equals(name)) {
            new ActionLauncher().launch(getActivity());
            MMP.getInstance().onKaraokeStarted();
            return;
        }
        Map<String, String> action = new HashMap<String, String>();
        action.put("ACTION", info.ACTION);
        action.put("ACTION_URL", info.ACTION_URL);
        action.put("NAME", info.NAME);
        MiguActionHelper.getInstance().IntentToMusic(getActivity(), action);
    }

    /**
     * The pager came to this panel: unless focus is to stay where it is, the default tile takes
     * it; the focus frame shows only when asked.
     */
    public void onPanelSelected(boolean keepFocus, boolean showFrame) {
        if (!keepFocus && defaultFocusView != null) {
            defaultFocusView.requestFocus();
        }
        hostActivity.getFocusView().setVisibility(showFrame ? View.VISIBLE : View.GONE);
    }
}
