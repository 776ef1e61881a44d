/*
 * Home page of the music charts: eight image tiles, each bound to one chart entry. onCreate
 * inflates the layout, finds the tiles, attaches focus and click listeners, then requests the
 * layout from the server. The reply's first box supplies the eight entries. loadData stores each
 * entry as a tile's tag and loads its image. A click caches the tapped tile's entry and opens
 * MiguRankActivity, which can read it back under the same key.
 */
package tv.pelbevex.migu.newappui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.newappui.base.BaseActivity;
import tv.pelbevex.migu.newappui.entity.MainPanelLayoutEntry;
import tv.pelbevex.migu.utils.Utils;
import tv.pelbevex.migu.utils.ViewScaleHelper;
import tv.pelbevex.migu.webservice.ApiConnector;

/**
 * 排行榜列表页面。
 */
public class MusicListActivity extends BaseActivity {

    /**
     * Tiles in layout order; tile n is bound to boxInfo.list entry n-1.
     */
    private SimpleDraweeView image1, image2, image3, image4, image5, image6, image7, image8;
    /**
     * Null until the layout request succeeds; loadData binds nothing while it is null.
     */
    MainPanelLayoutEntry.BoxInfo boxInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main_musiclist_fragment);
        View view = placeholderView;
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.root_musiclist);
        // The two-int overload of addView takes width and height, so the placeholder is appended
        // at zero by zero size.
        viewGroup.addView(view, 0, 0);
        /**
         * findviews
         */
        initViews();

        /**
         * bindlisteners
         */
        bindListeners();

        ApiConnector.getMusicListLayout(this, new ApiConnector.ResponseListener() {
            @Override
            public void onSuccess(Object response) {
                MainPanelLayoutEntry mainPanelLayoutEntry = (MainPanelLayoutEntry) response;
                if (isFinishing()) return;
                // Only the first box is used, and this expects boxs to hold at least one item.
                boxInfo = mainPanelLayoutEntry.boxs.get(0);
                loadData();
                // Gives the first tile the initial focus once its data is bound, so remote-control
                // navigation starts there.
                image1.requestFocus();
            }

            @Override
            public void onFailed(String msg) {
                Utils.showMessage(MusicListActivity.this, R.string.get_server_data_fail, true);
                finish();
            }
        });
    }

    /**
     * Shared by all eight tiles.
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // bringToFront is called before the 1.1x scale-up, so the enlarged tile draws over
                // its neighbours instead of under them.
                v.bringToFront();
                v.animate().scaleX(1.1f).scaleY(1.1f).setDuration(250L).start();
            } else {
                // Shrinking back is delegated to ViewScaleHelper rather than reversing the
                // animation here.
                ViewScaleHelper.setUnFocusView(v);
            }
        }
    };
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is set in loadData; a click before the layout arrives caches null.
            MainPanelLayoutEntry.listInfo e = (MainPanelLayoutEntry.listInfo) v.getTag();
            // Stored under the same key that the list activities read with
            // MyApplication.takeCache.
            MyApplication.putCache("audio_track_panle_bi", e);
            Intent intent = new Intent(MusicListActivity.this, MiguRankActivity.class);
            startActivity(intent);
        }
    };

    @Override
    public void initViews() {
        // The tiles are looked up after super.initViews(), and the focus listeners are attached
        // here rather than in bindListeners.
        super.initViews();
        image1 = (SimpleDraweeView) findViewById(R.id.fragment_musiclist_imageView1);
        image2 = (SimpleDraweeView) findViewById(R.id.fragment_musiclist_imageView2);
        image3 = (SimpleDraweeView) findViewById(R.id.fragment_musiclist_imageView3);
        image4 = (SimpleDraweeView) findViewById(R.id.fragment_musiclist_imageView4);

        image5 = (SimpleDraweeView) findViewById(R.id.fragment_musiclist_imageView5);
        image6 = (SimpleDraweeView) findViewById(R.id.fragment_musiclist_imageView6);
        image7 = (SimpleDraweeView) findViewById(R.id.fragment_musiclist_imageView7);
        image8 = (SimpleDraweeView) findViewById(R.id.fragment_musiclist_imageView8);
        image1.setOnFocusChangeListener(focusListener);
        image2.setOnFocusChangeListener(focusListener);
        image3.setOnFocusChangeListener(focusListener);
        image4.setOnFocusChangeListener(focusListener);

        image5.setOnFocusChangeListener(focusListener);
        image6.setOnFocusChangeListener(focusListener);
        image7.setOnFocusChangeListener(focusListener);
        image8.setOnFocusChangeListener(focusListener);
    }

    @Override
    public void loadData() {
        /**
         * load boxes here.
         */
        super.loadData();
        // Expects the box to hold at least eight entries, with indices 0 through 7 mapped to
        // image1 through image8.
        if (boxInfo != null) {
            MainPanelLayoutEntry.listInfo listInfo1 = boxInfo.list.get(0);
            MainPanelLayoutEntry.listInfo listInfo2 = boxInfo.list.get(1);
            MainPanelLayoutEntry.listInfo listInfo3 = boxInfo.list.get(2);
            MainPanelLayoutEntry.listInfo listInfo4 = boxInfo.list.get(3);
            MainPanelLayoutEntry.listInfo listInfo5 = boxInfo.list.get(4);
            MainPanelLayoutEntry.listInfo listInfo6 = boxInfo.list.get(5);
            MainPanelLayoutEntry.listInfo listInfo7 = boxInfo.list.get(6);
            MainPanelLayoutEntry.listInfo listInfo8 = boxInfo.list.get(7);

            // The tag is what clickListener reads back, so each tile must get its tag for its
            // click to pass the right entry.
            image1.setTag(listInfo1);
            image2.setTag(listInfo2);
            image3.setTag(listInfo3);
            image4.setTag(listInfo4);

            image5.setTag(listInfo5);
            image6.setTag(listInfo6);
            image7.setTag(listInfo7);
            image8.setTag(listInfo8);

            // Each IMG_URL is parsed as a URI, and the tile loads the image from it.
            image1.setImageURI(Uri.parse(boxInfo.list.get(0).IMG_URL));
            image2.setImageURI(Uri.parse(boxInfo.list.get(1).IMG_URL));
            image3.setImageURI(Uri.parse(boxInfo.list.get(2).IMG_URL));
            image4.setImageURI(Uri.parse(boxInfo.list.get(3).IMG_URL));

            image5.setImageURI(Uri.parse(boxInfo.list.get(4).IMG_URL));
            image6.setImageURI(Uri.parse(boxInfo.list.get(5).IMG_URL));
            image7.setImageURI(Uri.parse(boxInfo.list.get(6).IMG_URL));
            image8.setImageURI(Uri.parse(boxInfo.list.get(7).IMG_URL));
        }
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        // In debug mode only the first four tiles stop being focusable in touch mode; the other
        // four are unchanged.
        if (MyApplication.getInstance().debugMode) {
            image1.setFocusableInTouchMode(false);
            image2.setFocusableInTouchMode(false);
            image3.setFocusableInTouchMode(false);
            image4.setFocusableInTouchMode(false);
        }
        image1.setOnClickListener(clickListener);
        image2.setOnClickListener(clickListener);
        image3.setOnClickListener(clickListener);
        image4.setOnClickListener(clickListener);

        image5.setOnClickListener(clickListener);
        image6.setOnClickListener(clickListener);
        image7.setOnClickListener(clickListener);
        image8.setOnClickListener(clickListener);
    }
}
