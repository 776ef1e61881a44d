/*
 * Singleton that drives MV playback: it opens the play screen, keeps the play list and current
 * index, fetches each MV's playable URLs and caches them per MV, and picks the next or previous
 * index by cycle mode. Server results come back through listeners. When no PlayerCallback is
 * attached, the result is parked in pendingUrlResult, pendingIdResult, needsFallback or needsSkip,
 * and setCallback replays it. Playback starts from playList, playSingle or playById. The screen
 * then attaches through setCallback, and release clears the list, the cache and any in-flight ID
 * response.
 */
package com.iflytek.aichang.tv.mv;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.app.BaseActivity;
import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.app.PlayMVActivity2;
import com.iflytek.aichang.tv.app.events.GetMVEvent;
import com.iflytek.aichang.tv.app.events.MVIndexChangeEvent;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.GetMVByIDResult;
import com.iflytek.aichang.tv.http.entity.response.GetMVUrlResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetMVListByIDRequest;
import com.iflytek.aichang.tv.http.request.GetMVUrlRequest;
import com.iflytek.aichang.tv.model.IVipResource;
import com.iflytek.aichang.tv.model.MV;
import com.iflytek.aichang.tv.model.MVUrl;
import com.iflytek.aichang.tv.music.CycleMode;
import com.iflytek.aichang.tv.music.MusicPlayer;
import com.iflytek.utils.common.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MVPlayController {

    private static MVPlayController instance;

    /**
     * Restores the cycle mode that setCycleMode saved under the same preference key.
     */
    private MVPlayController() {
        MusicPlayer.getInstance();

        mvList = new ArrayList<>();
        random = new Random();
        cycleMode = CycleMode.toCycleMode(SettingsManager.getInstance().prefs
                .getString("cycle_mode_mv",""));
        urlCache = new HashMap<>();
    }

    /**
     * The second null check inside the lock covers two threads that both saw null: only the first
     * of them to get the lock creates the instance.
     */
    public static MVPlayController getInstance() {
        if (instance == null) {
            synchronized (MVPlayController.class) {
                if (instance == null) {
                    instance = new MVPlayController();
                }
            }
        }
        return instance;
    }

    public String source;

    private List<MVUrl> pendingUrls;
    public GetMVUrlRequest urlRequest;
    /**
     * Success is handled at once when a screen is attached, and otherwise parked for setCallback.
     * Both failure paths go to handleFailure, which defers in the same way. The result is applied
     * to mvList.get(currentIndex) when it is handled, not to the MV the request was made for.
     */
    public DefaultResponseDelivery1<GetMVUrlResult> urlDelivery = new DefaultResponseDelivery1(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<GetMVUrlResult>>() {
        @Override
        public void onResponseFailed(ResponseEntity<GetMVUrlResult> errorResponse, boolean fromLocalData) {
            handleFailure();
        }

        @Override
        public void onResponseSuccess(ResponseEntity<GetMVUrlResult> response) {
            if (callback != null) {
                handleUrlResult(response.Result);
                pendingUrlResult = null;
            } else {
                pendingUrlResult = response.Result;
            }
        }

        @Override
        public void onResponseError(VolleyError error) {
            handleFailure();
        }
    });

    private GetMVUrlResult pendingUrlResult;
    public PlayerCallback callback;
    public List<MV> mvList;
    /**
     * One intent is reused for every start, so its outJump extra is overwritten each time, and
     * FLAG_ACTIVITY_NEW_TASK stays set once it has been added.
     */
    public Intent playIntent = new Intent(MainApplication.getInstance(), PlayMVActivity2.class);
    public String title;

    public int currentIndex;
    private Random random;
    public CycleMode cycleMode;
    /**
     * Keyed by MV, so a hit needs an MV equal to a stored one. Holds URL lists already sorted by
     * definition, and is emptied by release.
     */
    private Map<MV, List<MVUrl>> urlCache;

    /**
     * Goes through playList with a one-item list and an empty source. The jump flag travels in
     * outJump because playList reads it from there and then resets it.
     */
    public final void playSingle(MV mv, boolean jump) {
        outJump = jump;
        ArrayList<MV> mvList = new ArrayList<MV>();
        mvList.add(mv);
        playList(mvList, 0,"");
    }

    /**
     * A negative index shows the launch view and needs a callback. Otherwise the URLs come from
     * the cache, or from a new request that carries the current user's ucid. A cache hit hands the
     * URLs straight to the callback, so a screen must be attached for it.
     */
    public final void playIndex(int index) {
        if (index < 0) {
            callback.showLaunchView();
        } else {
            MV mv = mvList.get(index);
            if (callback != null) {
                callback.showLoading();
            }
            // Cancels the request for the previously selected MV, so its late answer is not
            // applied to the new current index.
            if (urlRequest != null) {
                urlRequest.cancelRequest();
            }
            if (urlCache.get(mv) != null) {
                applyUrls(urlCache.get(mv), mv);
            } else {
                urlRequest = new GetMVUrlRequest(mv.getMvId(), "", "", LoginManager.getInstance().getCurrentUser().getUcid(),
                        urlDelivery);
                urlRequest.postRequest();
            }
        }
    }

    /**
     * Returns without action on an empty list, for example after release. Code 0 sorts the URLs,
     * plays them and caches them. Codes 1 and 2 both end a one-item list with a toast, a VIP check
     * and finish, and skip ahead in a longer list. Any other code goes to handleFailure. A missing
     * or empty URL list shows the launch view for a single item and skips otherwise. The paths
     * that show, finish or skip need a callback.
     */
    private void handleUrlResult(GetMVUrlResult urlResult) {
        if (mvList != null && mvList.size() != 0) {
            if (urlResult.urlList != null && urlResult.urlList.size() != 0) {
                switch (urlResult.code) {
                    case 0:
                        Collections.sort(urlResult.urlList, new Comparator<MVUrl>() {
                            @Override
                            public int compare(MVUrl l, MVUrl r) {
                                // Ascending by definition: definitions 3, 1, 2 come out as 1, 2,
                                // 3.
                                return l.getDefinition() - r.getDefinition();
                            }
                        });
                        applyUrls(urlResult.urlList, mvList.get(currentIndex));
                        urlCache.put(mvList.get(currentIndex), urlResult.urlList);
                        break;
                    case 1:
                        if (mvList.size() == 1) {
                            ToastUtils.logAndShow("该资源为包月资源，请购买后播放");
                            LoginManager.getInstance().checkVipResource((Context) null, (IVipResource) null);
                            callback.finish();
                        } else {
                            playNext(false);
                        }
                        break;
                    case 2:
                        if (mvList.size() == 1) {
                            ToastUtils.logAndShow("该资源为包月资源，请购买后播放");
                            LoginManager.getInstance().checkVipResource((Context) null, (IVipResource) null);
                            callback.finish();
                        } else {
                            playNext(false);
                        }
                        break;
                    default:
                        handleFailure();
                }
            } else {
                if (mvList.size() == 1) {
                    callback.showLaunchView();
                } else {
                    playNext(false);
                }
            }
        }
    }

    /**
     * A single-item list falls back to the launch view, and a longer one skips to the next item.
     * Each becomes a flag when no screen is attached. An empty list takes the skip branch.
     */
    private void handleFailure() {
        if (mvList.size() == 1) {
            if (callback != null) {
                callback.showLaunchView();
            } else {
                needsFallback = true;
            }
        } else if (callback != null) {
            playNext(false);
        } else {
            needsSkip = true;
        }
    }

    /**
     * Cleared only by playList and playByIdWithJump. setCallback reads it without clearing it.
     */
    public boolean needsFallback;

    private boolean needsSkip;

    /**
     * Bumped by each playById call and by release. An ID response whose captured number no longer
     * matches is ignored, so only the latest request is acted on.
     */
    private int idRequestSeq;

    /**
     * Set by playList and cleared by playNext and playPrevious.
     */
    public boolean isPlaying;

    /** Set when a search result's URL request is posted. */
    public boolean isRequesting;

    /**
     * Read once by playList and then reset there.
     */
    public boolean outJump;

    /**
     * Resets the deferred flags, stops music playback and starts the player screen. It then copies
     * the given list, selects initIndex, announces the new list and requests URLs for that index.
     * The screen may not be attached yet, so URL results can be parked until setCallback.
     */
    public final void playList(List<MV> mvList, int initIndex, String source) {
        this.source = source;
        this.needsFallback = false;
        this.needsSkip = false;
        MusicPlayer.getInstance().stop();
        playIntent.putExtra("outJump", outJump);
        if (BaseActivity.currentActivity != null) {
            BaseActivity.currentActivity.startActivity(playIntent);
        } else {
            // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK.
            playIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainApplication.getInstance().startActivity(playIntent);
        }
        // Copies rather than keeps the caller's list, so later changes the caller makes do not
        // move the play list.
        this.mvList.clear();
        this.mvList.addAll(mvList);
        currentIndex = initIndex;
        EventBus.getDefault().post(new GetMVEvent());
        isPlaying = true;
        playIndex(currentIndex);
        // Reset here so that a later playList call, made without playSingle, does not inherit a
        // stale jump flag.
        outJump = false;
    }

    public final void playById(String mvId, String title, String source) {
        playByIdWithJump(mvId, title, source, false);
    }

    /**
     * Like playList, but the list starts empty and is filled from the server's answer for mvId.
     * The jump flag goes straight into the intent instead of through outJump.
     */
    public final void playByIdWithJump(String mvId, String title, String source, boolean jump) {
        this.title = title;
        this.needsFallback = false;
        this.needsSkip = false;
        this.source = source;
        MusicPlayer.getInstance().stop();
        playIntent.putExtra("outJump", jump);
        if (BaseActivity.currentActivity != null) {
            BaseActivity.currentActivity.startActivity(playIntent);
        } else {
            playIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainApplication.getInstance().startActivity(playIntent);
        }
        mvList.clear();
        // Captured by the listener so that an answer to an older request, or one that arrives
        // after release, is dropped.
        final int seq = ++idRequestSeq;
        GetMVListByIDRequest idRequest = new GetMVListByIDRequest(mvId, new DefaultResponseDelivery1<GetMVByIDResult>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<GetMVByIDResult>>() {
            @Override
            public void onResponseFailed(ResponseEntity<GetMVByIDResult> errorResponse, boolean fromLocalData) {
                if (seq == idRequestSeq) {
                    handleFailure();
                }
            }

            @Override
            public void onResponseSuccess(ResponseEntity<GetMVByIDResult> response) {
                if (seq != idRequestSeq) {
                    return;
                }
                // With no screen yet, the result waits for setCallback to call handleIdResult.
                if (callback == null) {
                    pendingIdResult = response.Result;
                } else {
                    pendingIdResult = null;
                    handleIdResult(response.Result);
                }
            }

            @Override
            public void onResponseError(VolleyError error) {
                if (seq == idRequestSeq) {
                    handleFailure();
                }
            }
        }));
        idRequest.postRequest();
    }

    private GetMVByIDResult pendingIdResult;

    /**
     * A null result or an empty list shows the launch view, and otherwise the first MV plays. Both
     * paths need a callback.
     */
    private void handleIdResult(GetMVByIDResult result) {
        if (result == null) {
            callback.showLaunchView();
        } else {
            List<MV> mvList = result.mvList;
            if (mvList == null || mvList.size() <= 0) {
                callback.showLaunchView();
            } else {
                // Appends to the list that playByIdWithJump cleared, so the list holds only this
                // result.
                this.mvList.addAll(mvList);
                currentIndex = 0;
                playIndex(currentIndex);
                EventBus.getDefault().post(new GetMVEvent());
            }
        }
    }

    public int maxRetries = 3;
    private boolean goingBack;

    /**
     * Needs an attached callback, because it calls it directly.
     */
    private void applyUrls(List<MVUrl> urls, MV mv) {
        callback.onUrlsReady(urls, mv);
    }

    /**
     * Does nothing when no screen is attached. In RepeatCurrent, step true replays the current MV,
     * while false advances like RepeatAll. The step value also goes to onIndexChanged.
     */
    public final void playNext(boolean step) {
        if (callback == null) {
            return;
        }
        isPlaying = false;
        int newIndex = 0;
        if (mvList != null && mvList.size() != 0) {
            switch (cycleMode) {
                case RepeatCurrent:
                    if (step) {
                        newIndex = currentIndex;
                    } else {
                        // Wraps to the start: with 3 items and currentIndex 2, the next index is
                        // 0.
                        newIndex = mvList.size() > currentIndex + 1 ? currentIndex + 1 : 0;
                    }
                    break;
                case RepeatAll:
                    newIndex = mvList.size() > currentIndex + 1 ? currentIndex + 1 : 0;
                    break;
                case Random:
                    // Can pick the MV that is already playing.
                    newIndex = random.nextInt(mvList.size());
                    break;
            }
        } else {
            newIndex = -1;
        }

        // Does not return. An empty list still moves to index -1, and playIndex(-1) shows the
        // launch view again.
        if (newIndex < 0) {
            callback.showLaunchView();
        }
        int last = currentIndex;
        this.currentIndex = newIndex;
        EventBus.getDefault().post(new MVIndexChangeEvent(last, currentIndex));
        callback.onIndexChanged(step);
        playIndex(currentIndex);
    }

    /**
     * Searches for the next non-VIP MV after the current one, then wraps around from the start.
     * The current MV itself is never chosen. Example: with 4 items, current 2 and item 3 VIP, a
     * free item 0 is picked. Unlike playNext, this needs a callback attached.
     */
    public final void skipToNextFree() {
        int newIndex = -1;
        for (int i = currentIndex + 1; i < mvList.size(); i++) {
            if (!mvList.get(i).isVip()) {
                newIndex = i;
                break;
            }
        }
        if (newIndex < 0) {
            //后面没有免费的，从列表开头查找
            for (int i = 0; i < currentIndex; i++) {
                if (!mvList.get(i).isVip()) {
                    newIndex = i;
                    break;
                }
            }
        }

        if (newIndex < 0) {
            callback.showLaunchView();
        }
        int last = currentIndex;
        this.currentIndex = newIndex;
        EventBus.getDefault().post(new MVIndexChangeEvent(last, currentIndex));
        callback.onIndexChanged(false);
        playIndex(currentIndex);
    }

    /**
     * RepeatCurrent and RepeatAll both step back with wrap-around: index 0 of 3 goes to 2. Random
     * picks any index. An empty list leaves the index at -1 and shows the launch view.
     */
    public final void playPrevious() {
        int newIndex = -1;
        isPlaying = false;
        goingBack = true;
        if (mvList != null && mvList.size() != 0) {
            switch (cycleMode) {
                case RepeatCurrent:
                case RepeatAll:
                    newIndex = currentIndex - 1;
                    if (newIndex < 0) {
                        newIndex = mvList.size() - 1;
                    }
                    break;
                case Random:
                    newIndex = random.nextInt(mvList.size());
                    break;
            }
        }
        if (newIndex < 0) {
            callback.showLaunchView();
        }
        int last = currentIndex;
        this.currentIndex = newIndex;
        EventBus.getDefault().post(new MVIndexChangeEvent(last, currentIndex));
        callback.onIndexChanged(false);
        playIndex(currentIndex);
    }

    /**
     * Saves the mode's name under the key that the constructor reads back.
     */
    public final CycleMode setCycleMode(CycleMode cycleMode) {
        this.cycleMode = cycleMode;
        SettingsManager.getInstance().prefs
                .putString("cycle_mode_mv",cycleMode.name());
        return this.cycleMode;
    }

    /**
     * Cycles RepeatAll, then RepeatCurrent, then Random, then back to RepeatAll. Any other value
     * moves to RepeatAll.
     */
    public final CycleMode toggleCycleMode() {
        switch (cycleMode) {
            case RepeatCurrent:
                return setCycleMode(CycleMode.Random);
            case RepeatAll:
                return setCycleMode(CycleMode.RepeatCurrent);
            case Random:
                return setCycleMode(CycleMode.RepeatAll);
            default:
                return setCycleMode(CycleMode.RepeatAll);
        }
    }

    /**
     * Attaching a screen replays any deferred outcome. The fallback comes first, then a deferred
     * skip, then a parked URL result, or else a parked ID result.
     */
    public final void setCallback(PlayerCallback callback) {
        this.callback = callback;
        if (needsFallback) {
            this.callback.showLaunchView();
        }
        // The flag is cleared before playNext, so a skip is replayed only once.
        if (needsSkip && callback != null) {
            needsSkip = false;
            playNext(false);
        }
        if (pendingUrlResult != null) {
            handleUrlResult(pendingUrlResult);
            pendingUrlResult = null;
        } else if (pendingIdResult != null) {
            handleIdResult(pendingIdResult);
            pendingIdResult = null;
        }
    }

    /**
     * Cancels the URL request, detaches the screen, and empties the list and the URL cache. It
     * also bumps idRequestSeq so that an in-flight ID response is discarded.
     */
    public final void release() {
        Log.e("MVPlayController","Release");
        if (urlRequest != null) {
            urlRequest.cancelRequest();
        }
        callback = null;
        pendingUrls = null;
        mvList.clear();
        urlCache.clear();
        pendingUrls = null;
        idRequestSeq++;
        pendingIdResult = null;
        currentIndex = 0;
    }
}
