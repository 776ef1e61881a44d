/*
 * Shows a digital album after sale has started: the cover, name and price, a support button, a
 * play-all button, a song list child fragment and a shortcut fragment. onViewCreated reads "album"
 * and "has_buy" from the arguments, wires the click and D-pad key listeners, and adds the song
 * list. refreshViews then picks one of four button states from login, purchase and sale status.
 * Each LoginEvent after setup refreshes the views and re-fetches the album, which replaces the
 * album field. The pending request is cancelled in onDestroy.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.BaseActivity;
import com.iflytek.aichang.tv.app.events.LoginEvent;
import com.iflytek.aichang.tv.app.events.PlayRandomEvent;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.controller.UserCenter;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.DigitalAlbumRequest;
import com.iflytek.aichang.tv.model.DigitalAlbum;
import com.iflytek.aichang.tv.model.MusicAlbum;
import com.iflytek.aichang.tv.model.MusicAlbumSingle;
import com.iflytek.aichang.tv.widget.FrameButton;
import com.iflytek.aichang.util.DimenUtils;
import com.iflytek.utils.common.ToastUtil;

import de.greenrobot.event.EventBus;

public class DigitalAlbumStartingFragment extends BaseFragment{

    private SimpleDraweeView albumImage;
    private TextView nameText;
    private TextView priceText;
    private TextView preSaleNotice;
    private TextView needLoginHint;

    private FrameButton supportButton;
    private FrameButton playAllButton;

    private MusicShortcutFragment shortcutFragment;
    protected MVListFragment songListFragment;

    private MusicAlbum album;
    /**
     * Read once from the "has_buy" argument. The re-fetch in the LoginEvent handler replaces album
     * but never changes this value.
     */
    private boolean hasBought;
    private LinearLayout priceLayout;
    /**
     * Stays null until the first LoginEvent starts a request, so onDestroy checks it before
     * cancelling.
     */
    private JsonRequest mRequest;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(mRequest!=null)
            mRequest.cancelRequest();
    }



    /**
     * Unlike the pre-sale page, every LoginEvent refreshes and re-requests, whichever account
     * logged in, once the album views have been set up.
     */
    public void onEventMainThread(LoginEvent loginEvent) {
        // supportButton is assigned only after onViewCreated's album checks pass. While it is
        // null, refreshViews and album.digitalInfo would reach missing views or data, so the event
        // is ignored.
        if (supportButton == null) {
            return;
        }
        refreshViews();

        // The failure and error callbacks do nothing, and the views keep the state refreshViews
        // just gave them. Only a response with usable digital info replaces the album.
        mRequest = new DigitalAlbumRequest(album.digitalInfo.zyAlbumId, new DefaultResponseDelivery1<MusicAlbumSingle>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<MusicAlbumSingle>>() {
            @Override
            public void onResponseFailed(ResponseEntity<MusicAlbumSingle> flag, boolean cached) {

            }

            @Override
            public void onResponseSuccess(ResponseEntity<MusicAlbumSingle> entity) {
                if (entity.Result != null
                        && entity.Result.album != null
                        && entity.Result.album.digitalInfo != null
                        && !entity.Result.album.digitalInfo.isNull()) {
                    album = entity.Result.album;
                    refreshViews();
                }
            }

            @Override
            public void onResponseError(VolleyError error) {

            }
        }));
        mRequest.postRequest();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_digital_album_starting, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        preSaleNotice = (TextView) view.findViewById(R.id.pre_sale_notice);
        needLoginHint = (TextView) view.findViewById(R.id.need_login_hint);
        albumImage = (SimpleDraweeView) view.findViewById(R.id.as_img);
        nameText = (TextView) view.findViewById(R.id.as_name);
        priceText = (TextView) view.findViewById(R.id.as_price);
        priceLayout = (LinearLayout) view.findViewById(R.id.as_price_root);
        album = (MusicAlbum) getArguments().getSerializable("album");
        hasBought = getArguments().getBoolean("has_buy", false);

        // Returning here leaves supportButton null, which the LoginEvent handler uses as its
        // guard. refreshViews at the end is skipped too.
        if (album == null || album.digitalInfo == null || album.digitalInfo.isNull()) {
            return;
        }
        FrescoHelper.loadResized(albumImage, album.pic, DimenUtils.getPixelSize(R.dimen.fhd_300), DimenUtils.getPixelSize(R.dimen.fhd_300));

        supportButton = (FrameButton) view.findViewById(R.id.as_immediate_support);
        playAllButton = (FrameButton) view.findViewById(R.id.as_play_all);
        // The shortcut fragment comes from the layout. Its D-pad down and left keys move focus to
        // the song list's first item and are consumed even when no list has been added.
        shortcutFragment = (MusicShortcutFragment) getChildFragmentManager().findFragmentById(R.id.shortcut_fragment);
        shortcutFragment.setKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
                    if (songListFragment != null) {
                        songListFragment.requestFirstItemFocus();
                    }
                    return true;
                }
                return false;
            }

        });

        // For a bought album whose status equals 1, only the notice is shown. No button listeners
        // are set and no song list is added, so songListFragment stays null.
        if (hasBought && album.digitalInfo.albumStatus == 1) {
            preSaleNotice.setVisibility(View.VISIBLE);
        } else {
            supportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A logged-out user is sent to login. A buyer plays, or gets a toast if the
                    // resource is out of line. Anyone else gets the purchase dialog.
                    if(!UserCenter.getInstance().isLogin(null)) {
                        LoginManager.getInstance().requestVipLogin(v.getContext().getApplicationContext(), false, null);
                    }else {
                        if(hasBought){
                            if(album.digitalInfo.isOutLine()){
                                ToastUtil.show("资源已下线");
                            }else{
                                EventBus.getDefault().post(new PlayRandomEvent());
                            }
                        }else {
                            BuyDigitalAlbumDialog.showAlbum(BaseActivity.currentActivity.getSupportFragmentManager(), album);
                        }
                    }
                }
            });
            playAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Statuses are compared as ordered values: any status at or above
                    // STEP_SALE_END plays without login, and earlier statuses need a logged-in
                    // user.
                    if(album.digitalInfo.albumStatus >= DigitalAlbum.STEP_SALE_END||UserCenter.getInstance().isLogin(null)) {
                        EventBus.getDefault().post(new PlayRandomEvent());
                    }else{
                        LoginManager.getInstance().requestVipLogin(getContext(), false, null);
                    }
                }
            });

            supportButton.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Up is always consumed, and down only when play-all is hidden. Focus cannot
                    // leave the button upward and goes down only to a visible play-all button.
                    return event.getAction() == KeyEvent.ACTION_DOWN &&
                            (keyCode == KeyEvent.KEYCODE_DPAD_UP ||
                                    (keyCode == KeyEvent.KEYCODE_DPAD_DOWN &&
                                            playAllButton.getVisibility() != View.VISIBLE));
                }
            });
            playAllButton.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Consuming down keeps focus from moving below play-all. Other keys pass
                    // through to default focus handling.
                    return event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN;
                }
            });

            supportButton.requestFocus();
            // The sale-ended and out-of-line flags are taken from the album at this moment. A
            // later re-fetch does not rebuild the list.
            songListFragment = MVListFragment_.builder()
                    .id(String.valueOf(album.id))
                    .type("SEARCH_ALBUM")
                    .isSaleEnded(album.digitalInfo.albumStatus >= DigitalAlbum.STEP_SALE_END)
                    .isOutLine(album.digitalInfo.isOutLine())
                    .listMode("1").build();
            songListFragment.responseListener = new MVListFragment.OnResponseListener() {
                @Override
                public final void onResponse(String s) {
                }
            };
            // In the sale-ended state refreshViews makes the support button unfocusable, so the
            // left key then goes to play-all instead.
            songListFragment.leftKeyListener = new MVListFragment.LeftKeyListener() {
                @Override
                public final void onLeftKey() {
                    if (supportButton.isFocusable()) {
                        supportButton.requestFocus();
                    } else {
                        playAllButton.requestFocus();
                    }
                }
            };
            // commitAllowingStateLoss lets the add run even after the activity state has been
            // saved. The transaction may then be lost on restore rather than throwing.
            getChildFragmentManager().beginTransaction().add(R.id.as_song_list, songListFragment).commitAllowingStateLoss();

        }
        refreshViews();
    }

    /**
     * The branches are tried in order: logged out, bought, sale ended, then on sale. A logged-out
     * buyer therefore sees the login state. The price is divided by 100 as a double, so 1990 shows
     * as ¥19.9.
     */
    private void refreshViews(){

        nameText.setText(album.name);
        priceText.setText("¥"+album.digitalInfo.getPrice()*1.0/100);

        if(!UserCenter.getInstance().isLogin(null)){
            supportButton.setText("请先登录");
            supportButton.setVisibility(View.VISIBLE);
            needLoginHint.setVisibility(View.VISIBLE);
            playAllButton.setVisibility(View.GONE);
        }else if(hasBought){
            playAllButton.requestFocus();
            playAllButton.setVisibility(View.VISIBLE);
            supportButton.setVisibility(View.GONE);
            priceLayout.setVisibility(View.INVISIBLE);
            needLoginHint.setVisibility(View.GONE);
        }else if(album.digitalInfo.albumStatus >= DigitalAlbum.STEP_SALE_END){
            supportButton.setText("销售已结束");
            supportButton.setVisibility(View.VISIBLE);
            supportButton.setFocusable(false);
            supportButton.clearFocus();
            needLoginHint.setVisibility(View.GONE);

            playAllButton.setVisibility(View.VISIBLE);
            playAllButton.requestFocus();
        }else{
            supportButton.setText("立即支持");
            supportButton.setVisibility(View.VISIBLE);
            supportButton.setFocusable(true);
            supportButton.requestFocus();
            // Play-all appears only once the status reaches STEP_SALE. Before that, only the
            // support button is reachable.
            playAllButton.setVisibility(album.digitalInfo.albumStatus >= DigitalAlbum.STEP_SALE?View.VISIBLE:View.GONE);
            needLoginHint.setVisibility(View.GONE);
        }
    }
}
