/*
 * Shows a digital album's details before purchase: a cover, a blurred copy of it as the
 * background, the album text and a pay button. The album comes from the "album" argument in
 * onViewCreated, and refreshViews fills the views from the album field. That field is shared by
 * view setup, the LoginEvent handler and the request callback, which replaces it with fresh data.
 * The fragment registers with EventBus in onCreate and unregisters in onDestroy. While the host is
 * a DigitalAlbumDetailsActivity, its loading indicator is shown before a re-fetch and hidden on
 * every outcome.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.widget.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.BaseActivity;
import com.iflytek.aichang.tv.app.DigitalAlbumDetailsActivity;
import com.iflytek.aichang.tv.app.events.LoginEvent;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.controller.UserCenter;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.DigitalAlbumRequest;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.DigitalAlbum;
import com.iflytek.aichang.tv.model.MusicAlbum;
import com.iflytek.aichang.tv.model.MusicAlbumSingle;
import com.iflytek.aichang.util.DimenUtils;

import de.greenrobot.event.EventBus;

public class DigitalAlbumPreFragment extends BaseFragment {
    private SimpleDraweeView posterView;
    private TextView descText;
    private TextView titleText;
    private TextView singerText;
    private TextView songSizeText;
    private TextView timeText;
    private Button payButton;

    private JsonRequest mRequest;

    /**
     * Set from the arguments and later replaced only by a successful re-fetch. refreshViews reads
     * it, so it must be non-null whenever that method runs.
     */
    private MusicAlbum album;
    private AccessUserInfo userInfo;
    private SimpleDraweeView backgroundView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // userInfo is set only when a user is already logged in. A null value makes the first
        // LoginEvent always reload.
        if(UserCenter.getInstance().isLogin(null))
            userInfo = UserCenter.getInstance().getUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(LoginEvent loginEvent) {
        AccessUserInfo currentUser = UserCenter.getInstance().getUserInfo();
        // Reloads only on the first login or on a change of account. A login with the same
        // userhashid keeps the album on screen. userInfo holds the account seen in onCreate, and
        // this handler updates it to the account that triggered the reload.
        if(userInfo==null ||
                !TextUtils.equals(userInfo.userhashid,currentUser.userhashid)){
            userInfo = currentUser;
            refreshViews();
            if(getActivity() instanceof DigitalAlbumDetailsActivity) {
                ((DigitalAlbumDetailsActivity) getActivity()).showLoading();
            }
            // The failure, success and error callbacks each hide the loading indicator, so it
            // cannot stay on screen whatever the request returns.
            mRequest = new DigitalAlbumRequest(album.digitalInfo.zyAlbumId, new DefaultResponseDelivery1<MusicAlbumSingle>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<MusicAlbumSingle>>() {
                @Override
                public void onResponseFailed(ResponseEntity<MusicAlbumSingle> flag, boolean cached) {
                    if(getActivity() instanceof DigitalAlbumDetailsActivity) {
                        ((DigitalAlbumDetailsActivity) getActivity()).hideLoading();
                    }
                }

                @Override
                public void onResponseSuccess(ResponseEntity<MusicAlbumSingle> entity) {
                    // The album is replaced only when the response carries digital info and
                    // isNull() is false. Otherwise the previous album and views stay as they were.
                    if (entity.Result != null
                            && entity.Result.album != null
                            && entity.Result.album.digitalInfo != null
                            && !entity.Result.album.digitalInfo.isNull()) {
                        album = entity.Result.album;
                        refreshViews();
                    }

                    if(getActivity() instanceof DigitalAlbumDetailsActivity) {
                        ((DigitalAlbumDetailsActivity) getActivity()).hideLoading();
                    }
                }

                @Override
                public void onResponseError(VolleyError error) {
                    if(getActivity() instanceof DigitalAlbumDetailsActivity) {
                        ((DigitalAlbumDetailsActivity) getActivity()).hideLoading();
                    }
                }
            }));
            mRequest.postRequest();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_digital_album_pre, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        posterView = (SimpleDraweeView) view.findViewById(R.id.dap_album_img);
        descText = (TextView) view.findViewById(R.id.dap_album_desc);
        titleText = (TextView) view.findViewById(R.id.dap_album_title);
        singerText = (TextView) view.findViewById(R.id.dap_album_singer);
        songSizeText = (TextView) view.findViewById(R.id.dap_album_song_size);
        timeText = (TextView) view.findViewById(R.id.dap_album_time);
        payButton = (Button) view.findViewById(R.id.dap_album_pay);
        backgroundView = (SimpleDraweeView) view.findViewById(R.id.bg_view);
        // Without an "album" argument nothing below runs, so no image is loaded, no views are
        // filled and the pay button has no click listener.
        album = (MusicAlbum) getArguments().getSerializable("album");

        if (album != null) {
            FrescoHelper.loadResized(posterView, album.pic, DimenUtils.getPixelSize(R.dimen.fhd_400), DimenUtils.getPixelSize(R.dimen.fhd_400));
            // blurred copy of the cover as background
            try {
                // Any exception while building the blurred request is printed and skipped. The
                // poster above and the text and button setup below still run.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(album.pic))
                        .setPostprocessor(new IterativeBoxBlurPostProcessor(6, 24)).build();
                backgroundView.setController(Fresco.newDraweeControllerBuilder()
                        .setOldController(backgroundView.getController()).setImageRequest(request).build());
            } catch (Exception e) {
                e.printStackTrace();
            }
            refreshViews();
            payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login is checked at click time, not at setup. After a later login the same
                    // listener opens the purchase dialog, using BaseActivity.currentActivity's
                    // fragment manager.
                    if (!UserCenter.getInstance().isLogin(null)) {
                        LoginManager.getInstance().requestVipLogin(v.getContext().getApplicationContext(), false, null);
                    } else {
                        BuyDigitalAlbumDialog.showAlbum(BaseActivity.currentActivity.getSupportFragmentManager(), album);
                    }
                }
            });
        }

    }

    /**
     * Needs the views from onViewCreated and a non-null album. Title and singer are always set,
     * but the digital fields change only when digitalInfo is present and not isNull; otherwise
     * they keep their previous text.
     */
    private void refreshViews() {
        titleText.setText(album.name);
        singerText.setText(album.singerName);
        if (album.digitalInfo != null && !album.digitalInfo.isNull()) {
            descText.setText(album.digitalInfo.albumDesc);
            songSizeText.setText(album.digitalInfo.getTotal() + "首");
            String startTimeStr;
            // The date is chosen by status: STEP_PRE_SALE shows presellDate, STEP_STARTING shows
            // firstStartDate, and any other status shows firstEndDate.
            if (album.digitalInfo.albumStatus == DigitalAlbum.STEP_PRE_SALE)
                startTimeStr = album.digitalInfo.presellDate;
            else if (album.digitalInfo.albumStatus == DigitalAlbum.STEP_STARTING) {
                startTimeStr = album.digitalInfo.firstStartDate;
            } else {
                startTimeStr = album.digitalInfo.firstEndDate;
            }
            // Only the text before the first space is kept, so a value with a time part after a
            // space shows just its first part.
            if (startTimeStr.contains(" ")) {
                startTimeStr = startTimeStr.substring(0, startTimeStr.indexOf(" "));
            }
            timeText.setText(startTimeStr);

            // The price is divided by 100 as a double and joined as text, so 1990 shows as 19.9
            // and 2000 as 20.0.
            payButton.setText("¥ " + album.digitalInfo.getPrice() * 1.0 / 100 + " 立即支持");
        }
        // This runs after the price text is set, so a logged-out user sees the login prompt even
        // when the album has a price.
        if(!UserCenter.getInstance().isLogin(null)){
            payButton.setText("请先登录");
        }
        payButton.requestFocus();

    }
}
