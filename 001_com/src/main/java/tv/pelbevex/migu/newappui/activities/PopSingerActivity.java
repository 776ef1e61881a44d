/*
 * Shows a pop-singer screen made of a featured-singer header and a fixed grid of twelve theme
 * tiles, driven by a panel entry that an earlier screen leaves in the application cache. onCreate
 * wires the views, then loadData fires two independent requests: one fills the tiles from the
 * first theme group of a music list, the other chains a recommended-singer lookup into a
 * singer-detail request that fills the header and moves focus to it. Clicks go through inint,
 * which uses the shared clickLocked flag to allow one launch at a time until onResume clears it.
 * The header opens SingerInformationActivity through the same cache key, and a tile opens
 * PopSingerListActivity with the tile's id and name as extras.
 */
package tv.pelbevex.migu.newappui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalritix.tv.sdk.pqa.KaraokeAgent;

import java.util.HashMap;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.newappui.base.BaseActivity;
import tv.pelbevex.migu.newappui.entity.MainPanelLayoutEntry;
import tv.pelbevex.migu.newappui.entity.MusicAlbumEntity;
import tv.pelbevex.migu.newappui.entity.SingerInformationEntry;
import tv.pelbevex.migu.playback.util.ImageUrlHelper;
import tv.pelbevex.migu.utils.Constants;
import tv.pelbevex.migu.utils.Utils;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.RecommendSingerID;

public class PopSingerActivity extends BaseActivity{

    /**
     * Panel entry read from the cache in onCreate; its ACTION_URL is the music-list request, and
     * its NAME is logged as the album name on tile clicks.
     */
    private MainPanelLayoutEntry.listInfo panelInfo;
    private TextView typeText;
    RelativeLayout singerInfoLayout;
    /**
     * Set only by the recommended-singer response; it builds the detail URL both for the header
     * request and for the entry cached when the header is clicked.
     */
    String singerId;


    SimpleDraweeView singerHeadImage;
    TextView singerNameText;
    Button songButton;
    Button albumButton;
    Button mvButton;

    String singerDetailUrl;
    RelativeLayout gridItem1;
    RelativeLayout gridItem2;
    RelativeLayout gridItem3;
    RelativeLayout gridItem4;
    RelativeLayout gridItem5;
    RelativeLayout gridItem6;
    RelativeLayout gridItem7;
    RelativeLayout gridItem8;
    RelativeLayout gridItem9;
    RelativeLayout gridItem10;
    RelativeLayout gridItem11;
    RelativeLayout gridItem12;

    /**
     * First theme of the music-list response; it stays null until that response succeeds, and
     * inint treats null as "tiles not ready". Its datas list must hold at least twelve entries,
     * since indexes 0 to 11 are read.
     */
    MusicAlbumEntity.MM themeGroup;
    TextView searchNumText;

    private MusicAlbumEntity.AudioThemeItemInfo selectedItem = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_popsinger);
        loadingView = (RelativeLayout) findViewById(R.id.search_loading);
        // Without this entry there is no URL to load, so the screen reports a fetch failure and
        // closes instead of building views.
        this.panelInfo = (MainPanelLayoutEntry.listInfo) MyApplication.takeCache("audio_track_panle_bi");
        if (panelInfo != null) {

            initViews();//初始化界面
            showLoading(true);
            // initViews must run before loadData because the response callbacks write into the
            // views it looks up.
            loadData();
            bindListeners();
        } else {
            Utils.showMessage(this, R.string.get_server_data_fail,true);
            this.finish();
        }

    }


    @Override
    public final void initViews() {
        // After the base setup, maskView is added as the first child of the root layout with width
        // and height 0; the singer-detail response later sets it to GONE.
        super.initViews();
        ((RelativeLayout)findViewById(R.id.MiguMusicRootSinger)).addView(maskView,0,0);

        typeText = (TextView) findViewById(R.id.type);

        searchNumText = (TextView) findViewById(R.id.search_num);

        singerInfoLayout = (RelativeLayout) findViewById(R.id.relativelayout);
        // The tag feeds the focus listener: tag 1 makes the counter show 1 while the header is
        // focused.
        singerInfoLayout.setTag(1);
        singerHeadImage = (SimpleDraweeView) findViewById(R.id.singer_head_imageView);
        singerNameText = (TextView) findViewById(R.id.singer_name_text);
        songButton = (Button) findViewById(R.id.button_song);
        albumButton = (Button) findViewById(R.id.button_album);
        mvButton = (Button) findViewById(R.id.button_mv);

        // Each tile's tag follows its place in the data order used by loadData. Items 1, 2, 5, 6,
        // 9 and 10 hold entries 0 to 5 and get tag 1. Items 3, 4, 7, 8, 11 and 12 hold entries 6
        // to 11 and get tag 6, so the focus counter shows 1 for the first six entries and 2 for
        // the rest.
        gridItem1 = (RelativeLayout) findViewById(R.id.item1);
        gridItem1.setTag(1);
        gridItem2 = (RelativeLayout) findViewById(R.id.item2);
        gridItem2.setTag(1);
        gridItem3 = (RelativeLayout) findViewById(R.id.item3);
        gridItem3.setTag(6);
        gridItem4 = (RelativeLayout) findViewById(R.id.item4);
        gridItem4.setTag(6);
        gridItem5 = (RelativeLayout) findViewById(R.id.item5);
        gridItem5.setTag(1);
        gridItem6 = (RelativeLayout) findViewById(R.id.item6);
        gridItem6.setTag(1);
        gridItem7 = (RelativeLayout) findViewById(R.id.item7);
        gridItem7.setTag(6);
        gridItem8 = (RelativeLayout) findViewById(R.id.item8);
        gridItem8.setTag(6);
        gridItem9 = (RelativeLayout) findViewById(R.id.item9);
        gridItem9.setTag(1);
        gridItem10 = (RelativeLayout) findViewById(R.id.item10);
        gridItem10.setTag(1);
        gridItem11 = (RelativeLayout) findViewById(R.id.item11);
        gridItem11.setTag(6);
        gridItem12 = (RelativeLayout) findViewById(R.id.item12);
        gridItem12.setTag(6);
    }

    @Override
    public final void bindListeners() {
        super.bindListeners();
        // The header and all twelve tiles share one focus listener and one click listener; both
        // are field initializers, so they already exist when this runs.
        singerInfoLayout.setOnFocusChangeListener(focusListener);
        gridItem1.setOnFocusChangeListener(focusListener);
        gridItem2.setOnFocusChangeListener(focusListener);
        gridItem3.setOnFocusChangeListener(focusListener);
        gridItem4.setOnFocusChangeListener(focusListener);
        gridItem5.setOnFocusChangeListener(focusListener);
        gridItem6.setOnFocusChangeListener(focusListener);
        gridItem7.setOnFocusChangeListener(focusListener);
        gridItem8.setOnFocusChangeListener(focusListener);
        gridItem9.setOnFocusChangeListener(focusListener);
        gridItem10.setOnFocusChangeListener(focusListener);
        gridItem11.setOnFocusChangeListener(focusListener);
        gridItem12.setOnFocusChangeListener(focusListener);

        singerInfoLayout.setOnClickListener(clickListener);
        gridItem1.setOnClickListener(clickListener);
        gridItem2.setOnClickListener(clickListener);
        gridItem3.setOnClickListener(clickListener);
        gridItem4.setOnClickListener(clickListener);
        gridItem5.setOnClickListener(clickListener);
        gridItem6.setOnClickListener(clickListener);
        gridItem7.setOnClickListener(clickListener);
        gridItem8.setOnClickListener(clickListener);
        gridItem9.setOnClickListener(clickListener);
        gridItem10.setOnClickListener(clickListener);
        gridItem11.setOnClickListener(clickListener);
        gridItem12.setOnClickListener(clickListener);
    }

    @Override
    public final void loadData() {
        // The tiles come from a different request than the header, so either part can appear
        // first. A failure here hides the loading view and shows an error, but leaves the header
        // chain running.
        ApiConnector.getMusicList(panelInfo.ACTION_URL,this,new ApiConnector.ResponseListener(){

            @Override
            public void onSuccess(Object response){
                MusicAlbumEntity data = (MusicAlbumEntity) response;
                if (!isFinishing()){
                    // Needs a non-null response with at least one theme. An empty theme list shows
                    // the failure message and leaves themeGroup null, which keeps tile clicks
                    // inert.
                    if (data != null && data.themes.size() != 0) {
                        // Entries fill the tiles column by column: entry i goes to item number (i
                        // % 3) * 4 + i / 3 + 1, so entry 3 goes to item 2 and entry 11 to item 12.
                        // In each tile, child 1 is the image view and child 2 the name text, so
                        // the layout must keep that child order.
                        themeGroup = data.themes.get(0);
                        ((SimpleDraweeView)(gridItem1.getChildAt(1))).setImageURI(Uri.parse(themeGroup.datas.get(0).PICTURE_URL));
                        ((SimpleDraweeView)(gridItem5.getChildAt(1))).setImageURI(Uri.parse(themeGroup.datas.get(1).PICTURE_URL));
                        ((SimpleDraweeView)(gridItem9.getChildAt(1))).setImageURI(Uri.parse(themeGroup.datas.get(2).PICTURE_URL));

                        ((SimpleDraweeView)(gridItem2.getChildAt(1))).setImageURI(Uri.parse(themeGroup.datas.get(3).PICTURE_URL));
                        ((SimpleDraweeView)(gridItem6.getChildAt(1))).setImageURI(Uri.parse(themeGroup.datas.get(4).PICTURE_URL));
                        ((SimpleDraweeView)(gridItem10.getChildAt(1))).setImageURI(Uri.parse(themeGroup.datas.get(5).PICTURE_URL));

                        ((SimpleDraweeView)(gridItem3.getChildAt(1))).setImageURI(Uri.parse(themeGroup.datas.get(6).PICTURE_URL));
                        ((SimpleDraweeView)(gridItem7.getChildAt(1))).setImageURI(Uri.parse(themeGroup.datas.get(7).PICTURE_URL));
                        ((SimpleDraweeView)(gridItem11.getChildAt(1))).setImageURI(Uri.parse(themeGroup.datas.get(8).PICTURE_URL));

                        ((SimpleDraweeView)(gridItem4.getChildAt(1))).setImageURI(Uri.parse(themeGroup.datas.get(9).PICTURE_URL));
                        ((SimpleDraweeView)(gridItem8.getChildAt(1))).setImageURI(Uri.parse(themeGroup.datas.get(10).PICTURE_URL));
                        ((SimpleDraweeView)(gridItem12.getChildAt(1))).setImageURI(Uri.parse(themeGroup.datas.get(11).PICTURE_URL));
                        ((TextView)(gridItem1.getChildAt(2))).setText(themeGroup.datas.get(0).NAME);
                        ((TextView)(gridItem5.getChildAt(2))).setText(themeGroup.datas.get(1).NAME);
                        ((TextView)(gridItem9.getChildAt(2))).setText(themeGroup.datas.get(2).NAME);

                        ((TextView)(gridItem2.getChildAt(2))).setText(themeGroup.datas.get(3).NAME);
                        ((TextView)(gridItem6.getChildAt(2))).setText(themeGroup.datas.get(4).NAME);
                        ((TextView)(gridItem10.getChildAt(2))).setText(themeGroup.datas.get(5).NAME);

                        ((TextView)(gridItem3.getChildAt(2))).setText(themeGroup.datas.get(6).NAME);
                        ((TextView)(gridItem7.getChildAt(2))).setText(themeGroup.datas.get(7).NAME);
                        ((TextView)(gridItem11.getChildAt(2))).setText(themeGroup.datas.get(8).NAME);

                        ((TextView)(gridItem4.getChildAt(2))).setText(themeGroup.datas.get(9).NAME);
                        ((TextView)(gridItem8.getChildAt(2))).setText(themeGroup.datas.get(10).NAME);
                        ((TextView)(gridItem12.getChildAt(2))).setText(themeGroup.datas.get(11).NAME);
                    } else {
                       Utils.showMessage(PopSingerActivity.this,R.string.get_server_data_fail,true);
                    }
                }
            }

            @Override
            public void onFailed(String message) {
                showLoading(false);
                Utils.showMessage(PopSingerActivity.this,R.string.get_server_data_fail,true);
            }
        });



        // The header needs two chained requests: the recommended singer's id first, then that
        // singer's detail at a URL built from the API base. The loading view shown in onCreate is
        // hidden by this chain's outcome or by a tile-request failure; the tile success path
        // leaves it as it is.
        ApiConnector.getRecommendSingerID(this, new ApiConnector.ResponseListener() {
            @Override
            public void onSuccess(Object response) {
                RecommendSingerID data = (RecommendSingerID) response;
                singerId = data.data.SINGER_ID;
                singerDetailUrl = ApiConnector.MIGU_API_V3 + "singers/" + singerId + "/detail.json";
                ApiConnector.getSingerInformationForUrl(PopSingerActivity.this, singerDetailUrl, new ApiConnector.ResponseListener() {
                    @Override
                    public void onSuccess(Object response) {
                        SingerInformationEntry data = (SingerInformationEntry) response;
                        showLoading(false);
                        singerHeadImage.setImageURI(Uri.parse(ImageUrlHelper.toFullUrl(data.headUrl)));
                        singerNameText.setText("歌手:" + data.singerName);
                        // Button labels show list sizes, so 30 songs give "单曲 30"; songs, albums
                        // and mvs must be non-null.
                        songButton.setText("单曲 " + data.songs.size());
                        albumButton.setText("专辑 " + data.albums.size());
                        mvButton.setText("MV  " + data.mvs.size());
                        // The mask is hidden and the header focused only once the detail arrives,
                        // so the header becomes the initial focus target only after a successful
                        // load.
                        maskView.setVisibility(View.GONE);
                        singerInfoLayout.requestFocus();
                    }

                    @Override
                    public void onFailed(String message) {
                        showLoading(false);
                        Utils.showMessage(PopSingerActivity.this,R.string.get_server_data_fail,true);
                    }
                });
            }

            @Override
            public void onFailed(String message) {
                showLoading(false);
                Utils.showMessage(PopSingerActivity.this,R.string.get_server_data_fail,true);
            }
        });
        // The base loadData runs as soon as both requests are dispatched, not after they complete.
        super.loadData();
    }

    @Override
    protected void onResume() {
        // Clearing the lock on return lets the user open another screen after backing out of one
        // launched by inint.
        clickLocked = false;
        super.onResume();
    }

    public void inint(View v) {
        // clickLocked stays true after a launch until onResume, which stops a second tap from
        // starting a duplicate activity.
        if (!clickLocked) {
            clickLocked = true;
            if (v.getId() == singerInfoLayout.getId()) {
                // Passes the singer to SingerInformationActivity through the same cache key this
                // screen read in onCreate; that activity loads ACTION_URL from it and closes if
                // the entry is absent.
                MainPanelLayoutEntry.listInfo info = new MainPanelLayoutEntry.listInfo();
                info.ACTION_URL = ApiConnector.MIGU_API_V3 + "singers/" + singerId + "/detail.json";
                MyApplication.putCache("audio_track_panle_bi", info);
                startActivity(new Intent(this, SingerInformationActivity.class));
            } else {
                // The tiles are empty until the music list arrives, so a click before then only
                // releases the lock.
                if (themeGroup == null) {
                    clickLocked = false;
                    return;
                }
                // This mapping mirrors loadData: item k selects entry ((k - 1) % 4) * 3 + (k - 1)
                // / 4, so item 6 gives 1 * 3 + 1 = 4. Any view not matched here, item 12 included,
                // falls to entry 11.
                if(v.getId()==gridItem1.getId()) {
                    selectedItem = themeGroup.datas.get(0);
                }else if(v.getId()==gridItem2.getId()){
                    selectedItem = themeGroup.datas.get(3);
                }else if(v.getId()==gridItem3.getId()){
                    selectedItem = themeGroup.datas.get(6);
                }else if(v.getId()==gridItem4.getId()){
                    selectedItem = themeGroup.datas.get(9);
                }else if(v.getId()==gridItem5.getId()){
                    selectedItem = themeGroup.datas.get(1);
                }else if(v.getId()==gridItem6.getId()){
                    selectedItem = themeGroup.datas.get(4);
                }else if(v.getId()==gridItem7.getId()){
                    selectedItem = themeGroup.datas.get(7);
                }else if(v.getId()==gridItem8.getId()){
                    selectedItem = themeGroup.datas.get(10);
                }else if(v.getId()==gridItem9.getId()){
                    selectedItem = themeGroup.datas.get(2);
                }else if(v.getId()==gridItem10.getId()){
                    selectedItem = themeGroup.datas.get(5);
                }else if(v.getId()==gridItem11.getId()){
                    selectedItem = themeGroup.datas.get(8);
                }else{
                    selectedItem = themeGroup.datas.get(11);
                }
                String pagenName = panelInfo.NAME;
                String name = selectedItem.NAME;
                // Reports the click with the tile name as product_name, the panel name as
                // album_name and event code "805".
                HashMap<String,String>wrongMap = new HashMap<String,String>();
                wrongMap.put("product_name", name);
                wrongMap.put("album_name", pagenName);
                wrongMap.put("event_num", "805");
                KaraokeAgent.onEvent(this,"event_secondary_click", wrongMap);
                // PopSingerListActivity reads these two extras in its onCreate to load and title
                // the singer list.
                Intent accompany = new Intent(this, PopSingerListActivity.class);
                accompany.putExtra(Constants.SINGER_LIST_ID, selectedItem.ID);
                accompany.putExtra(Constants.TITLE_NAME, selectedItem.NAME);
                startActivity(accompany);
            }



        }
    }

    /**
     * A focused view grows to 105% over 250 ms and shrinks back to 100% when it loses focus.
     */
    private float focusScale = 1.05f;
    private int focusDuration = 250;
    public View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                v.animate().scaleX(focusScale).scaleY(focusScale).setDuration(focusDuration).start();
                // tag 1 is the first row, tag 6 the second
                int selected = Integer.parseInt(v.getTag().toString());
                // Integer division gives 1/6 + 1 = 1 for tag 1 and 6/6 + 1 = 2 for tag 6. Every
                // view that gets this listener has tag 1 or 6, so parseInt always sees a number.
                int num = selected/6 + 1;
                searchNumText.setText(String.valueOf(num));
            } else {
                v.animate().scaleX(1).scaleY(1).setDuration(focusDuration).start();
            }
        }
    };
    /**
     * Forwards every click to inint, so the lock and the choice of target stay in one place.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            inint(v);
        }
    };
}
