/*
 * Shows a digital album's details, using either a MusicAlbum passed in the intent or one fetched
 * by album id. onCreate does not load directly: it builds an AspectJ join point and hands
 * IdleAspect an around closure whose run calls loadAlbum. loadAlbum either finishes the activity,
 * or calls showAlbum, which picks a purchased-state or pre-purchase fragment for the album_details
 * container. When opened as purchased, onResume finishes the activity if the user logs out or
 * another user logs in.
 */
package com.iflytek.aichang.tv.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.base.OutPage;
import com.iflytek.aichang.tv.app.fragment.BaseFragment;
import com.iflytek.aichang.tv.app.fragment.DigitalAlbumPreFragment;
import com.iflytek.aichang.tv.app.fragment.DigitalAlbumStartingFragment;
import com.iflytek.aichang.tv.controller.UserCenter;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.DigitalAlbumRequest;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.MusicAlbum;
import com.iflytek.aichang.tv.model.MusicAlbumSingle;
import com.iflytek.aichang.tv.starter.idle.IdleAspect;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.utils.common.ContextUtil;
import com.iflytek.utils.common.ToastUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.AroundClosure;

public class DigitalAlbumDetailsActivity extends BaseActivity implements OutPage {
    // Join point of init(MusicAlbum, String), run through IdleAspect
    private static final JoinPoint.StaticPart INIT_STATIC_PART;
    /**
     * Shown while the album is being fetched, and hidden again by onPageHide or by a failed
     * response.
     */
    LoadingImage loadingView;
    /**
     * The user seen on the first resume; later resumes compare against it.
     */
    private AccessUserInfo userInfo;
    private boolean hasBought;
    private JsonRequest albumRequest;

    static {
        // Built once per class; the static part describes the wrapped method, and onCreate pairs
        // it with the current arguments for each call.
        Factory factory = new Factory("DigitalAlbumDetailsActivity.java", DigitalAlbumDetailsActivity.class);
        INIT_STATIC_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "init", "com.iflytek.aichang.tv.app.DigitalAlbumDetailsActivity",
                "com.iflytek.aichang.tv.model.MusicAlbum:java.lang.String", "musicAlbum:albumId", "", "void"), 70);
    }

    public static void startWithAlbumId(Context context,String albumId) {
        Intent intent = new Intent(context,DigitalAlbumDetailsActivity.class);
        intent.putExtra("albumId",albumId);
        context.startActivity(intent);
    }

    public static void startWithAlbum(Context context,MusicAlbum album) {
        Intent intent = new Intent(context,DigitalAlbumDetailsActivity.class);
        intent.putExtra("album",album);
        context.startActivity(intent);
    }

    public static void startPurchased(Context context, MusicAlbum album) {
        Intent intent = new Intent(context, DigitalAlbumDetailsActivity.class);
        intent.putExtra("album", album);
        // This flag makes showAlbum always use the purchased fragment and turns on the login
        // checks in onResume.
        intent.putExtra("has_buy", true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_digital_album_details);
        hasBought = getIntent().getBooleanExtra("has_buy",false);
        loadingView = (LoadingImage) findViewById(R.id.loading);
        MusicAlbum musicAlbum = (MusicAlbum) getIntent().getSerializableExtra("album");
        String albumId = getIntent().getStringExtra("albumId");
        JoinPoint joinPoint = Factory.makeJP(INIT_STATIC_PART, this, this, musicAlbum, albumId);
        IdleAspect aspect = IdleAspect.aspectOf();
        // The order matters: LoadAlbumClosure.run reads the activity, album and id from indices 0,
        // 1 and 2.
        Object[] closureState = {this, musicAlbum, albumId, joinPoint};
        aspect.proceedcheckOutPage(new LoadAlbumClosure(closureState).linkClosureAndJoinPoint(69648));
    }

    static final void loadAlbum(final DigitalAlbumDetailsActivity activity, MusicAlbum musicAlbum, String albumId){
        // There are four outcomes: no album and no id finishes the activity, no album with an id
        // fetches it, an album without usable digitalInfo finishes, and otherwise the album is
        // shown.
        if(musicAlbum == null) {
            if (!TextUtils.isEmpty(albumId)) {
                activity.showLoading();
                activity.albumRequest = new DigitalAlbumRequest(albumId, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
                    @Override
                    public void onResponseFailed(Object response, boolean canceled) {
                        if (activity.loadingView.getVisibility() == View.VISIBLE) {
                            activity.loadingView.setVisibility(View.GONE);
                        }
                        ToastUtil.show(ContextUtil.getContext().getString(R.string.response_fail));
                        activity.finish();
                    }

                    @Override
                    public void onResponseSuccess(Object response) {
                        ResponseEntity<MusicAlbumSingle> resp = (ResponseEntity<MusicAlbumSingle>) response;

                        // Each level may be missing; if any is, nothing is shown, but the loading
                        // view is still hidden below.
                        if (resp.Result != null && resp.Result.album != null && resp.Result.album.digitalInfo!=null
                                && !resp.Result.album.digitalInfo.isNull()) {
                            activity.showAlbum(resp.Result.album);
                        }
                        activity.onPageHide();
                    }

                    @Override
                    public void onResponseError(VolleyError error) {
                        if (activity.loadingView.getVisibility() == View.VISIBLE) {
                            activity.loadingView.setVisibility(View.GONE);
                        }
                        ToastUtil.show(ContextUtil.getContext().getString(R.string.response_fail));
                        activity.finish();
                    }
                }));
                // The request is both tracked by the base activity and kept in albumRequest, which
                // onDestroy cancels directly.
                activity.albumRequest.postRequest();
                activity.addRequest((Request) activity.albumRequest);
            } else {
                activity.finish();
            }
        }else{
            if(musicAlbum.digitalInfo == null || musicAlbum.digitalInfo.isNull()){
                activity.finish();
            } else {
                activity.showAlbum(musicAlbum);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(hasBought) {
            // The login check only runs in purchased mode. Logging out while away finishes the
            // activity on return.
            if (!UserCenter.getInstance().isLogin(null)) {
                finish();
            } else {
                AccessUserInfo info = UserCenter.getInstance().getAccessUserInfo();
                // On the first resume userInfo is null and the current user is recorded. If user A
                // was recorded and B is logged in on a later resume, the activity finishes.
                if (userInfo == null || TextUtils.equals(userInfo.userhashid,info.userhashid)) {
                    userInfo = info;
                } else {
                    finish();
                }
            }
        }
    }

    public void showLoading(){
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading(){
        loadingView.setVisibility(View.GONE);
    }



    @Override
    public void onPageShow() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageHide() {
        loadingView.setVisibility(View.GONE);
    }

    private void showAlbum(MusicAlbum album){
        BaseFragment fragment;
        // Only an unpurchased album whose albumStatus is exactly 1 gets the pre-purchase fragment;
        // every other case gets the starting fragment.
        if(hasBought || album.digitalInfo.albumStatus!= 1) {
            fragment = new DigitalAlbumStartingFragment();
        }else{
            fragment = new DigitalAlbumPreFragment();
        }

        // The fragment receives all intent extras, with "album" overwritten by the album actually
        // shown, such as one fetched by id. If there are no extras, the arguments are null.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            bundle.putSerializable("album", album);
        }
        fragment.setArguments(bundle);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.album_details,fragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(albumRequest != null) {
            albumRequest.cancelRequest();
        }
    }

    public static class LoadAlbumClosure extends AroundClosure
    {
      public LoadAlbumClosure(Object[] state)
      {
        super(state);
      }

      /**
       * The args passed in are ignored; the call uses the state captured in onCreate.
       */
      public Object run(Object[] args)
      {
        Object[] state = this.state;
        DigitalAlbumDetailsActivity.loadAlbum((DigitalAlbumDetailsActivity)state[0], (MusicAlbum)state[1], (String)state[2]);
        return null;
      }
    }
}
