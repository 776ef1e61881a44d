/*
 * Transparent dialog shown after a digital album or single-song purchase: the static show methods
 * pack their arguments into a Bundle, and initView unpacks them to fill the layout. The type
 * argument selects the mode: 1 shows album artwork and an open-album button, and any other value
 * hides those views and shows the song instead. The play button starts playback through
 * MusicPlayer, either directly or after fetching the album's song list, or posts PlayRandomEvent.
 * needResumePlay is cleared when new playback starts or the album opens; otherwise onDestroy posts
 * a forced NeedResumePlay event so the interrupted playback can resume.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.BaseTransparentDialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.BaseActivity;
import com.iflytek.aichang.tv.app.DigitalAlbumDetailsActivity;
import com.iflytek.aichang.tv.app.Mp3PlayActivity;
import com.iflytek.aichang.tv.app.events.NeedResumePlay;
import com.iflytek.aichang.tv.app.events.PlayRandomEvent;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.MusicListResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.MusicListRequest;
import com.iflytek.aichang.tv.model.DigitalAlbum;
import com.iflytek.aichang.tv.model.MusicAlbum;
import com.iflytek.aichang.tv.model.MusicBean;
import com.iflytek.aichang.tv.music.MusicPlayer;
import com.iflytek.aichang.tv.music.CycleMode;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.util.DimenUtils;
import com.iflytek.utils.common.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;
import java.util.Random;

public class BuyDigitalAlbumSuccessDialog extends BaseTransparentDialogFragment implements View.OnClickListener {

    /**
     * Comes from the arguments; in song mode it is the navigation album and may be null, which the
     * later null checks allow for.
     */
    MusicAlbum album;
    /**
     * 1 for album mode and 2 for song mode, as set by the show methods; initView treats any value
     * other than 1 as song mode.
     */
    private int type;
    /**
     * While true, onDestroy asks for the previous playback to resume; each click path that starts
     * playback or opens the album sets it false first.
     */
    private boolean needResumePlay;
    /**
     * Read only in album mode, where it chooses between fetching and playing the album's list and
     * posting PlayRandomEvent.
     */
    private boolean fromSingle;
    private String title;
    private String itemId;

    /**
     * Kept so onDestroy can cancel a song-list fetch that is still in flight when the dialog goes
     * away.
     */
    private JsonRequest request;

    /**
     * Visible only while the album's song list is being fetched; every callback hides it again.
     */
    LoadingImage loadingView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_buy_digital_album_success;
    }

    /**
     * Set only in song mode and null in album mode, so the album-mode paths must not touch it.
     */
    private MusicBean song;

    @Override
    protected void initView(View v) {
        Bundle args = getArguments();
        album = (MusicAlbum) args.getSerializable("album");

        fromSingle = args.getBoolean("from_single", false);
        type = args.getInt("type");

        needResumePlay = args.getBoolean("needResumePlay", false);

        // Album mode takes the title and id from the album; song mode takes them from the song, so
        // that mode requires the song argument.
        if (type == 1) {
            title = album.name;
            itemId = String.valueOf(album.id);
        } else {
            song = (MusicBean) args.getSerializable("song");
            title = song.songName;
            itemId = song.id;
        }
        loadingView = (LoadingImage) v.findViewById(R.id.loading);
        Button bt_album = (Button) v.findViewById(R.id.bt_album);
        bt_album.setOnClickListener(this);
        Button bt_play = (Button) v.findViewById(R.id.bt_play);
        bt_play.setOnClickListener(this);

        TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
        TextView tv_singer_name = (TextView) v.findViewById(R.id.tv_singer_name);
        TextView tv_type = (TextView) v.findViewById(R.id.tv_type);
        TextView tv_desc = (TextView) v.findViewById(R.id.tv_desc);
        SimpleDraweeView albumImg = (SimpleDraweeView) v.findViewById(R.id.album_img);
        View view = v.findViewById(R.id.album_bg);
        // Album mode shows the artwork resized to fhd_224 square. Song mode hides the description,
        // bottom line, album button, image and background, and shows the two spacers instead.
        if (type == 1) {
            tv_type.setText("您已支持正版数字专辑");
            tv_desc.setText("您可在「我的-我的数专」畅听该专辑\n您可在咪咕音乐APP中使用该专辑的全部权益");
            FrescoHelper.loadResized(albumImg, album.pic, DimenUtils.getPixelSize(R.dimen.fhd_224), DimenUtils.getPixelSize(R.dimen.fhd_224));
        } else {
            tv_desc.setVisibility(View.GONE);
            v.findViewById(R.id.bottom_line).setVisibility(View.GONE);
            bt_album.setVisibility(View.GONE);
            albumImg.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            v.findViewById(R.id.single_space).setVisibility(View.VISIBLE);
            v.findViewById(R.id.name_space).setVisibility(View.VISIBLE);
            bt_play.setText("立即播放");
            tv_type.setText("您已支持正版数字专辑单曲");
            tv_desc.setText("");
        }
        // A pre-sale album hides the play button in either mode.
        if (album != null && album.digitalInfo != null && album.digitalInfo.albumStatus == DigitalAlbum.STEP_PRE_SALE) {
            bt_play.setVisibility(View.GONE);
        }
        tv_name.setText(title);
        // The album's singer name is preferred; the song's is used when the album is absent or its
        // singer name is empty.
        String creatorName = album != null ? album.singerName : null;
        if (TextUtils.isEmpty(creatorName) && song != null) {
            creatorName = song.singerName;
        }
        tv_singer_name.setText(creatorName);
    }

    /**
     * Opens album mode (type 1); the flags travel in the arguments Bundle, so initView reads them
     * from there and not from fields.
     */
    public static void showForAlbum(FragmentManager fm, MusicAlbum album, boolean fromSingle, boolean needResumePlay) {
        BuyDigitalAlbumSuccessDialog dialog = new BuyDigitalAlbumSuccessDialog();
        Bundle args = new Bundle();
        args.putInt("type", 1);
        args.putSerializable("album", album);
        args.putBoolean("from_single", fromSingle);
        args.putBoolean("needResumePlay", needResumePlay);
        dialog.setArguments(args);
        dialog.show(fm, "BuyDigitalAlbumSuccessDialog");
    }

    /**
     * Opens song mode (type 2); navAlbum is used only for the pre-sale check and the singer-name
     * fallback, because the album button is hidden in this mode.
     */
    public static void showForSong(FragmentManager fm, MusicAlbum navAlbum, MusicBean song, boolean needResumePlay) {
        BuyDigitalAlbumSuccessDialog dialog = new BuyDigitalAlbumSuccessDialog();
        Bundle args = new Bundle();
        args.putInt("type", 2);
        args.putSerializable("album", navAlbum);
        args.putSerializable("song", song);
        args.putBoolean("needResumePlay", needResumePlay);
        dialog.setArguments(args);
        dialog.show(fm, "BuyDigitalAlbumSuccessDialog");
    }

    @Override
    public void onClick(View v) {
        // Open-album button: it first finishes the current screen if that is an album details or
        // player page, then opens the purchased album's details. Clearing needResumePlay stops
        // onDestroy from resuming the old playback over it.
        if (v.getId() == R.id.bt_album) {
            if (BaseActivity.currentActivity instanceof DigitalAlbumDetailsActivity || BaseActivity.currentActivity instanceof Mp3PlayActivity) {
                BaseActivity.currentActivity.finish();
            }
            DigitalAlbumDetailsActivity.startPurchased(BaseActivity.currentActivity, album);
            needResumePlay = false;
            this.dismissAllowingStateLoss();
        } else if (v.getId() == R.id.bt_play) {
            // Song mode: search-result songs play by id, and other songs play as a one-item list
            // starting at index 0.
            if (type == 2) {
                if (song.isSearchSong) {
                    MusicPlayer.getInstance().playSongById(song.id, false);
                } else {
                    MusicPlayer.getInstance().playList(Collections.singletonList(song), 0, song.id, 1, false);
                }
                needResumePlay = false;
                this.dismissAllowingStateLoss();
            } else if (fromSingle) {
                if (album != null) {
                    loadingView.setVisibility(View.VISIBLE);
                    request = new MusicListRequest(null, String.valueOf(album.id), null, "1", 1, 30,
                            new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
                                @Override
                                public void onResponseFailed(Object response, boolean cache) {
                                    ToastUtil.showToast("获取数据失败，请稍后再试");
                                    loadingView.setVisibility(View.GONE);
                                    dismissAllowingStateLoss();
                                }

                                @Override
                                public void onResponseSuccess(Object response) {
                                    ResponseEntity entity = (ResponseEntity) response;
                                    // A missing result, page or empty list is treated like a
                                    // network failure: toast, hide loading, dismiss.
                                    // needResumePlay stays true, so onDestroy then resumes the
                                    // previous playback.
                                    if (entity.Result == null || ((MusicListResult) entity.Result).page == null) {
                                        ToastUtil.showToast("获取数据失败，请稍后再试");
                                        loadingView.setVisibility(View.GONE);
                                        dismissAllowingStateLoss();
                                    } else {
                                        List<MusicBean> messages = ((MusicListResult) entity.Result).page.getList();
                                        if (messages == null || messages.size() == 0) {
                                            ToastUtil.showToast("获取数据失败，请稍后再试");
                                            loadingView.setVisibility(View.GONE);
                                            dismissAllowingStateLoss();
                                        } else {
                                            // Each returned song that has digital info is marked
                                            // as bought ("1") before the list is handed to the
                                            // player.
                                            for (MusicBean songbean: messages){
                                                if (songbean.digitalInfo != null) {
                                                    songbean.digitalInfo.songBuy = "1";
                                                }
                                            }
                                            // One song plays from index 0 in the current cycle
                                            // mode; with more songs the player switches to random
                                            // cycle mode and starts at a random index.
                                            if (messages.size() == 1) {
                                                MusicPlayer.getInstance().playList(messages, 0, String.valueOf(album.id), Integer.valueOf("1"));
                                            } else {
                                                // nextInt(size) picks any index from 0 to size - 1;
                                                // with 5 songs the start index is 0 to 4.
                                                int number = new Random().nextInt(messages.size());
                                                MusicPlayer.getInstance().setCycleMode(CycleMode.Random);
                                                MusicPlayer.getInstance().playList(messages, number, String.valueOf(album.id), Integer.valueOf("1"));
                                            }
                                            // Cleared only after playback has been started, so the
                                            // resume event is not posted on this path.
                                            needResumePlay = false;
                                            loadingView.setVisibility(View.GONE);
                                            dismissAllowingStateLoss();
                                        }
                                    }
                                }

                                @Override
                                public void onResponseError(VolleyError error) {
                                    ToastUtil.showToast("获取数据失败，请稍后再试");
                                    loadingView.setVisibility(View.GONE);
                                    dismissAllowingStateLoss();
                                }
                            }));
                    ((MusicListRequest) request).postRequest();
                }
            } else {
                // Album mode not reached from a single: playback is left to whoever handles
                // PlayRandomEvent.
                EventBus.getDefault().post(new PlayRandomEvent());
                needResumePlay = false;
                this.dismissAllowingStateLoss();

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.cancelRequest();
        }
        if (needResumePlay) {
            EventBus.getDefault().post(new NeedResumePlay(needResumePlay, (byte) 0));
        }
    }
}
