/*
 * Runs a TV short-video screen. It pages through subjects and through each category's tone videos
 * with JSON requests, finds a playable URL for the chosen tone and hands it to a VideoPlayer whose
 * callbacks update the view. One request field is shared by the three loaders: start and stop only
 * post when it is null, setTone cancels it first, and every response callback clears it. A
 * main-looper handler runs a one-second status loop and receives the QR cover bitmap that
 * RingQrRunnable builds on a background thread. release stops all of this and frees the player.
 */
package com.iflytek.aichang.tv.app;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.PageResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.ToneSubRequest;
import com.iflytek.aichang.tv.http.request.ToneVideoListRequest;
import com.iflytek.aichang.tv.http.request.ToneVideoUrlRequest;
import com.iflytek.aichang.tv.model.Tone;
import com.iflytek.aichang.tv.model.ToneUrl;
import com.iflytek.aichang.tv.music.CycleMode;
import com.iflytek.aichang.tv.mv.MVPlayController;
import com.iflytek.aichang.tv.mv.VideoPlayer;
import com.iflytek.utils.common.BackgroundTasks;
import com.iflytek.utils.common.QrCodeEncoder;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Future;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Registers itself for four player callbacks, so the player reports prepare, completion, error and
 * info events straight to this presenter.
 */
final class ShortVideoPlayerPresenter implements ShortVideoContacts.Presenter
        , IMediaPlayer.OnCompletionListener
        , IMediaPlayer.OnErrorListener
        , IMediaPlayer.OnInfoListener
        , IMediaPlayer.OnPreparedListener {
    /**
     * Created once in the constructor and released only in release.
     */
    private VideoPlayer player;

    /**
     * Listeners are attached before init, and the status loop starts at once and keeps
     * rescheduling itself until release removes the handler's callbacks.
     */
    ShortVideoPlayerPresenter(ShortVideoContacts.View view) {
        this.view = view;
        player = new VideoPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.init();
        // 周期性更新状态
        handler.post(new Runnable() {
            @Override
            public void run() {
                // When the player reports paused and progressStep is 0, the player is asked to
                // prepare again and its duration is read.
                if (ShortVideoPlayerPresenter.this.isPaused()
                        && !isProgressing()) {
                    ShortVideoContacts.View view = ShortVideoPlayerPresenter.this.view;
                    ShortVideoPlayerPresenter.this.player.prepareAsync();
                    ShortVideoPlayerPresenter.this.player.getDuration();
                }
                // Only after a URL has been set does the view get the paused state as its playing
                // flag. Across this class, setPlaying(true) accompanies loading or buffering, and
                // setPlaying(false) accompanies the start of playback.
                if (toneUrl != null) {
                    ShortVideoPlayerPresenter.this.view.setPlaying(ShortVideoPlayerPresenter.this.isPaused());
                }
                handler.postDelayed(this, 1000);
            }
        });
    }

    // ========================================================= 点歌翻页

    private int pageIndex;
    /**
     * Last tone-video page loaded for the current category, advanced the same way as pageIndex and
     * reset to 0 by setPath.
     */
    private int videoPage;
    private String category;

    @Override
    public final void start() {
        // While any request is in flight the call is ignored, not queued.
        if (request == null) {
            // Captured as final so the callback commits exactly the page it asked for, even if
            // pageIndex changes meanwhile.
            final int nextPage = pageIndex + 1;
            request = new ToneSubRequest(nextPage, 20
                    , new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
                @Override
                public void onResponseFailed(Object error, boolean noData) {
                    cancelPendingRequest();
                    view.showSubjects(null);
                }

                @Override
                public void onResponseSuccess(Object response) {
                    ResponseEntity body = (ResponseEntity) response;
                    cancelPendingRequest();
                    List subjects = null;
                    // A missing Result or page gives the view null, while an empty list is passed
                    // on but does not advance the page.
                    if (body.Result != null && ((PageResult) body.Result).page != null) {
                        subjects = ((PageResult) body.Result).page.getList();
                        if (subjects != null && !subjects.isEmpty()) {
                            pageIndex = nextPage;
                        }
                    }
                    view.showSubjects(subjects);
                }

                @Override
                public void onResponseError(VolleyError e) {
                    cancelPendingRequest();
                    view.showSubjects(null);
                }
            }));
            request.postRequest();
        }
    }

    @Override
    public final void setPath(String category) {
        // The old category is kept so showTitle receives both the old and the new value.
        String orj = this.category;
        view.showTones(null);
        view.showLoading(true);
        this.category = category;
        // Reset so that the following stop call requests page 1 of the new category.
        videoPage = 0;
        // Loads the first page of the new category. Any pending request is dropped first.
        cancelPendingRequest();
        // stop is the loader for the next page of tone videos, and since the request was just
        // cancelled it always posts here.
        stop();
        view.showTitle(orj, this.category);
    }

    @Override
    public final String getName() {
        return category;
    }

    @Override
    public final String getSubtitle() {
        return tone != null ? tone.toneId : null;
    }

    @Override
    public final Tone getTone() {
        return tone;
    }

    @Override
    public final void stop() {
        // Each call with nothing in flight requests videoPage + 1, so repeated calls page forward
        // through the current category.
        if (request == null) {
            final int nextPage = videoPage + 1;
            request = new ToneVideoListRequest(nextPage, 20, category
                    , new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
                @Override
                public void onResponseFailed(Object error, boolean noData) {
                    cancelPendingRequest();
                    view.showLoading(false);
                    view.showTones(null);
                }

                @Override
                public void onResponseSuccess(Object response) {
                    ResponseEntity body = (ResponseEntity) response;
                    cancelPendingRequest();
                    List tones = null;
                    if (body.Result != null && ((PageResult) body.Result).page != null) {
                        tones = ((PageResult) body.Result).page.getList();
                        if (tones != null && !tones.isEmpty()) {
                            videoPage = nextPage;
                        }
                    }
                    // Every path hides the loading indicator before handing tones to the view.
                    view.showLoading(false);
                    view.showTones(tones);
                }

                @Override
                public void onResponseError(VolleyError e) {
                    cancelPendingRequest();
                    view.showLoading(false);
                    view.showTones(null);
                }
            }));
            request.postRequest();
        }
    }

    /**
     * Each response callback calls this first so the shared field is free for the next loader.
     * With nothing pending it only leaves the field null.
     */
    public final void cancelPendingRequest() {
        if (request != null) {
            request.cancelRequest();
        }
        request = null;
    }

    // ========================================================= 播放选择

    private static final List<CycleMode> cycleModes = Arrays.asList(
            CycleMode.RepeatAll
            , CycleMode.RepeatCurrent
            , CycleMode.Random);

    @Override
    public final CycleMode getMusicPlayer() {
        // The cycle mode is kept in the MVPlayController singleton, not in this presenter.
        return MVPlayController.getInstance().cycleMode;
    }

    @Override
    public final void setMusicPlayer(CycleMode mode) {
        // A null mode leaves the current mode unchanged.
        if (mode != null) {
            MVPlayController.getInstance().setCycleMode(mode);
        }
    }

    // ========================================================= 点歌及视频播放

    Tone tone = null;
    /**
     * Set by setToneUrl, and the status loop only updates the playing flag once this is non-null.
     */
    ToneUrl toneUrl = null;
    final ShortVideoContacts.View view;
    /**
     * Latest QR encoding job, cancelled when another tone is chosen and on release.
     */
    private Future backgroundTask;

    @Override
    public final void setTone(Tone tone) {
        // Any pending request is dropped and the field is cleared.
        cancelPendingRequest();
        // The previous id is passed with the new one to showError.
        String orj = this.tone == null ? null : this.tone.toneId;
        this.tone = tone;
        view.showTone(this.tone);
        view.showError(orj, this.tone == null ? null : this.tone.toneId);
        if (this.tone == null) {
            view.showToneUrl(null);
        } else {
            view.setPlaying(true);
            // getSubtitle reads the tone assigned just above, so the request is keyed by the new
            // tone's id.
            request = new ToneVideoUrlRequest(getSubtitle()
                    , new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
                @Override
                public void onResponseFailed(Object error, boolean noData) {
                    cancelPendingRequest();
                    view.showToneUrl(null);
                }

                @Override
                public void onResponseSuccess(Object response) {
                    ResponseEntity body = (ResponseEntity) response;
                    cancelPendingRequest();
                    List<ToneUrl> urlList = null;
                    ToneUrl playUrl = null;
                    if (body.Result != null
                            && ((ToneVideoUrlRequest.Result) body.Result).list != null
                            && !((ToneVideoUrlRequest.Result) body.Result).list.isEmpty()) {
                        urlList = ((ToneVideoUrlRequest.Result) body.Result).list;
                        // The same list object is sorted next, so the tone's resourceList also
                        // ends up in sorted order.
                        ShortVideoPlayerPresenter.this.tone.resourceList = urlList;
                        // Sorts by ascending definition, and the loop then takes the first entry
                        // with free == 0, or the very first entry for a VIP. Example: sorted [1
                        // free=1, 2 free=0, 3 free=1] gives definition 2 to a non-VIP and 1 to a
                        // VIP.
                        Collections.sort(urlList, new Comparator<ToneUrl>() {
                            @Override
                            public int compare(ToneUrl lhs, ToneUrl rhs) {
                                return lhs.definition - rhs.definition;
                            }
                        });
                        boolean vip = LoginManager.getInstance().refreshVipService();
                        Iterator<ToneUrl> it = urlList.iterator();
                        while (it.hasNext() && playUrl == null) {
                            ToneUrl url = it.next();
                            if (url.free == 0 || vip) {
                                playUrl = url;
                            }
                        }
                        // When no entry qualifies, falls back to the lowest-definition entry.
                        if (playUrl == null) {
                            playUrl = urlList.get(0);
                        }
                    }
                    // playUrl stays null when the result or its list is missing or empty.
                    view.showToneUrl(playUrl);
                }

                @Override
                public void onResponseError(VolleyError e) {
                    cancelPendingRequest();
                    view.showToneUrl(null);
                }
            }));
            request.postRequest();
            // Only the newest tone's QR job is left running, and the handler also drops bitmaps
            // whose tag does not match the current tone.
            if (backgroundTask != null) {
                backgroundTask.cancel(true);
            }
            backgroundTask = BackgroundTasks.submit(new RingQrRunnable(this));
        }
    }

    @Override
    public final void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    // On Completion
    @Override
    public final void onCompletion(IMediaPlayer mp) {
        // Restarts the finished media, so a video loops whatever cycle mode is set.
        mp.start();
    }


    // On Error
    @Override
    public final boolean onError(IMediaPlayer mp, int what, int extra) {
        // Resets the player and view and returns true to mark the error as handled.
        player.reset();
        view.setPlaying(false);
        view.reset();
        return true;
    }

    // On Info
    @Override
    public final boolean onInfo(IMediaPlayer mp, int what, int extra) {
        boolean handled = false;
        // Buffering events are handled only while the player reports playing; otherwise false is
        // returned.
        if (player.isPlaying()) {
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START: {
                    view.setPlaying(true);
                    handled = true;
                }
                break;

                case IMediaPlayer.MEDIA_INFO_BUFFERING_END: {
                    view.setPlaying(false);
                    handled = true;
                }
                break;
                default:
                    break;

            }
        }
        return handled;
    }

    // On Prepared
    @Override
    public final void onPrepared(IMediaPlayer mp) {
        // Starts playback, clears the loading flag and gives the view the video's dimensions for
        // sizing.
        player.init();
        player.start();
        view.setPlaying(false);
        view.setSize(mp.getVideoWidth(), mp.getVideoHeight());
    }

    @Override
    public final void setToneUrl(ToneUrl url) {
        // Stored before playback setup, so the status loop reports state even if setup fails.
        toneUrl = url;
        if (toneUrl == null || TextUtils.isEmpty(toneUrl.url)) {
            view.reset();
        } else {
            String urlString = toneUrl.url;
            try {
                // Reset returns the player to the idle state, which setting a new data source
                // requires when a previous video was loaded.
                player.reset();
                player.setOption("overlay-format", 842094169L);
                player.setOption("framedrop", 5L);
                // The display holder comes from the view's launch view.
                player.setDisplay(view.showLaunchView());
                player.setDataSource(urlString);
                player.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                view.setPlaying(false);
                view.reset();
            }
        }
    }

    // 视频播放状态
    @Override
    public final boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public final boolean isPaused() {
        return player != null && player.isPaused();
    }

    @Override
    public final boolean isLoading() {
        return player != null && player.isBuffering();
    }

    @Override
    public final void pause() {
        player.pause();
    }

    /**
     * A non-zero progressStep drives progressTicker.
     */
    public final boolean isProgressing() {
        return progressStep != 0;
    }

    @Override
    public final void resume() {
        player.start();
    }

    @Override
    public final void release() {
        // Cancels the request, removes the status loop and queued bitmap messages, detaches the
        // display before reset and release, then cancels the QR job.
        cancelPendingRequest();
        handler.removeCallbacksAndMessages(null);
        player.setDisplay((SurfaceHolder) null);
        player.reset();
        player.release();
        if (backgroundTask != null) {
            backgroundTask.cancel(true);
            backgroundTask = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private int progressStep = 0;
    /**
     * -1 means no position yet, and the first tick's clamp lifts it to at least 0.
     */
    private long progressMs = -1;
    /**
     * Every 10 ms moves progressMs by progressStep units, where a unit is 1000 ms for videos under
     * a minute and 1% of the duration otherwise. Example: duration 300000 gives a unit of 3000,
     * and step 2 adds 6000 per tick, clamped to 0..duration. It stops rescheduling once
     * progressStep is 0.
     */
    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (isProgressing()) {
                long duration = player.getDuration();
                progressMs += (duration < 60000 ? 1000L : duration / 100) * progressStep;
                progressMs = Math.max(0, Math.min(progressMs, duration));
                handler.postDelayed(this, 10);
            }
        }
    };


    /**
     * Runs on the main looper so bitmaps from the background job reach the view on the UI thread.
     * Message 1001 carries the bitmap, and arg1 carries the hash of the contentID it was built
     * for. The cover is shown only if the current tone's contentID hashes the same, so a bitmap
     * for a tone that is no longer selected is dropped.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1001) {
                String subTitle = tone == null ? null : tone.contentID;
                if (!TextUtils.isEmpty(subTitle) && subTitle.hashCode() == msg.arg1) {
                    Bitmap bitmap = (Bitmap) msg.obj;
                    view.showCover(bitmap);
                }
            }
            return false;
        }
    });

    /**
     * Shared by start, stop and setTone, so at most one of their requests is tracked at a time.
     */
    private JsonRequest request = null;

    /**
     * Holds the presenter weakly, so a queued job does not keep it alive, and does nothing once it
     * has been collected.
     */
    public static class RingQrRunnable implements Runnable {

        private WeakReference<ShortVideoPlayerPresenter> presenterRef;

        public RingQrRunnable(ShortVideoPlayerPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void run() {
            ShortVideoPlayerPresenter presenter = presenterRef.get();
            if (presenter != null) {
                // Reads the tone at run time, which may be a later one than the one that submitted
                // the job. The hash tag lets the handler match the bitmap to the right tone.
                String subTitle = presenter.tone.contentID;
                if (!TextUtils.isEmpty(subTitle)) {
                    // The tone's qrcode text is encoded into a 380 by 380 bitmap, and this is
                    // skipped when contentID is empty.
                    Bitmap bitmap = QrCodeEncoder.encode(presenter.tone.qrcode, 380, 380);
                    Message message = presenter.handler.obtainMessage();
                    message.what = 1001;
                    message.obj = bitmap;
                    message.arg1 = subTitle.hashCode();
                    // Hands the bitmap to the main-thread handler under code 1001, which
                    // handleMessage checks for.
                    presenter.handler.sendMessage(message);
                }
            }
        }
    }


}
