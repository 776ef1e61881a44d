/*
 * Keeps the TV's song queue, the song now playing and the play history, and turns phone commands
 * into changes to them. Commands arrive as EventBus objects in the onEventMainThread handlers,
 * which EventBus calls on the main thread. Each change edits playList, then saveAsync writes the
 * queue on one background thread, and postEvent posts a PlayEvent and schedules the waiting list
 * to be sent to the phone. Playing a song takes it out of the queue into currentSong and adds it
 * to playHistory, whose list goes to the phone as a separate delayed message. All callers share
 * the one instance from getInstance.
 */
package com.iflytek.aichang.tv.componet;

import rallera.bean.tophone.History;
import rallera.bean.tophone.WaitingSong;
import rallera.bean.totv.AddSong;
import rallera.bean.totv.AddSongNotPlay;
import rallera.bean.totv.Appreciate;
import rallera.bean.totv.DelSong;
import rallera.bean.totv.MoveSong;
import rallera.bean.totv.MoveSongByResourceno;
import rallera.bean.totv.MultiDelSong;
import rallera.bean.totv.Next;
import rallera.bean.totv.Online;
import rallera.bean.totv.PlaySongDirectly;
import rallera.bean.totv.PlayWithIndex;
import rallera.bean.totv.PlayWithResourceNo;
import rallera.bean.totv.RandomList;
import rallera.bean.totv.StartPlay;
import rallera.bean.totv.UpItemWithResourceNO;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.ReportAgent;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.ActivityJump;
import com.iflytek.aichang.tv.app.BaseActivity;
import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.app.NormalLoadingActivity_;
import com.iflytek.aichang.tv.app.events.PlayKtvResourceEvent;
import com.iflytek.aichang.tv.app.events.PluginErrorAndReplayEvent;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.model.PlaySong;
import com.iflytek.aichang.tv.model.SongEntity;
import com.iflytek.aichang.tv.model.SongResourceEntity;
import com.iflytek.aichang.tv.storage.PlayListResEntityManager;
import com.iflytek.aichang.tv.trigger.GetKTVResAction;
import com.iflytek.aichang.tv.widget.toast.AddSongToast;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlayListManager {
    private static final String TAG = PlayListManager.class.getSimpleName();

    /*播放列表*/
    public PlaySong playList;
    /*播放历史*/
    public PlayHistory playHistory;
    public boolean paused;
    /**
     * When true, added songs only go into the queue with a toast, a direct play request posts Next
     * instead of opening the singing screen, and the VIP check is passed 1 instead of 0.
     */
    public boolean autoNext;
    public boolean canPlay;
    /*当前播放歌曲*/
    public SongEntity currentSong;
    /*当前播放单元*/
    public SongResourceEntity currentResource;
    /**
     * Storage that saveTask writes the queue ids and their song map to.
     */
    public PlayListResEntityManager resManager;
    /*保存播放队列的线程池*/
    ExecutorService executor;
    /*播放管理实例*/
    private static PlayListManager instance;

    /**
     * Shared link to the phone; the handler below sends the waiting list and the history through
     * it.
     */
    private TvCommandSender tvState;

    private PlayListManager(){
        executor = Executors.newSingleThreadExecutor();
        playList = new PlaySong();
        tvState = TvCommandSender.getInstance();
        playHistory = new PlayHistory();
        canPlay = true;
        resManager = PlayListResEntityManager.getInstance();
        enabled = true;
        paused = false;
        autoNext = false;
    }

    /**
     * Synchronized so that two threads calling at once cannot each build an instance with its own
     * queue and executor.
     */
    public static synchronized PlayListManager getInstance() {
        if (instance == null) {
            instance = new PlayListManager();
        }
        return instance;
    }

    /**
     * 将播放队列单元保存起本地存储空间进行持久化存储
     */
    public final void saveAsync() {
        // The executor has one thread, so saves run one at a time in the order they were asked
        // for; once it is shut down, saving is skipped.
        if (!executor.isShutdown()) {
            executor.submit(saveTask);
        }
    }

    /**
     * The one task object is reused for every save, and it reads playList when it runs, not when
     * it is submitted, so a save queued behind another still writes the latest queue.
     */
    Runnable saveTask = new Runnable() {
        @Override
        public final void run() {
            resManager.save(playList.getResIds(), playList.getMap());
        }
    };

    /**
     * 将歌曲插到播放队列队头，当前没有播放的歌曲时打开播放界面
     */
    public final void playNow(SongEntity entity, boolean jumpFlag) {
        // The song goes to the head of the queue either way; the singing screen is only opened
        // when nothing is playing, so a playing song is not interrupted.
        addSongFirst(entity);
        if (!hasCurrentSong()) {
            ActivityJump.playResource(jumpFlag);
        }
    }

    /**
     * 添加歌曲到播放队列
     */
    public final boolean addSong(SongEntity entity) {
        // Reports a choose-song analytics event with the singer, song name, type and number before
        // the song is queued. The method always returns true.
        Application application = EventReporter.getInstance().application;
        HashMap<String, String> params =
                EventReporter.buildSingerSongParams(entity.singername, entity.resourcename);
        params.put("play_type", entity.resourcetype);
        params.put("song_id", entity.resourceno);
        params.put("event_num", "501");
        ReportAgent.onEventWithParams((Context) application, "event_challenge_choose", params);
        // Passing false here is what separates a plain add from addSongFirst, which passes true.
        this.playList.addItem(false, entity);
        saveAsync();
        postEvent(new PlayEvent(PlayEvent.PlayEventType.ADD, entity));
        return true;
    }

    /**
     * Returns false, adding nothing, for a null song.
     */
    private boolean addSongIfPresent(SongEntity entity) {
        if (entity != null) {
            addSong(entity);
            return true;
        }
        return false;
    }

    private boolean enabled = true;
    /**
     * Set once the start-up (InitAppAction) has loaded the history and the saved queue and
     * registered this manager on EventBus; the exit clears it.
     */
    public boolean initialized;
    /**
     * Runs on the main looper. Message 1 sends the current waiting list to the phone and message 2
     * sends the history, each read at the moment the message is handled.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            if (msg.what == 1) {
                tvState.sendToTv(new WaitingSong(playList));
            } else if (msg.what == 2) {
                tvState.sendToTv(new History(playHistory.history));
            }
        }
    };

    /**
     * Debounces the waiting-list update: any pending send is dropped and a new one is scheduled a
     * second later. For example, three adds 200 ms apart post three PlayEvents but send one
     * WaitingSong, about 1000 ms after the third add.
     */
    private void postEvent(PlayEvent event) {
        handler.removeMessages(1);
        EventBus.getDefault().post(event);
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Same steps as addSong without the analytics report, but the item is added with true and the
     * event type is ADD_FIRST.
     */
    private boolean addSongFirst(SongEntity entity) {
        this.playList.addItem(true, entity);
        saveAsync();
        postEvent(new PlayEvent(PlayEvent.PlayEventType.ADD_FIRST, entity));
        return true;
    }

    /**
     * 移除队列指定歌曲
     *
     * @param resource 要移除的歌曲
     * @param position 被移除的歌曲在队列中的位置
     */
    public final void removeSongResource(SongResourceEntity resource, int position) {
        // A resource with no id in the queue is ignored without a log. An id that is known but no
        // longer contained is logged and nothing changes. The caller's position is carried in the
        // REMOVE event.
        Integer resId = this.playList.getResInteger(resource);
        if (resId != null) {
            if (!this.playList.containerResId(resId)) {
                Logger.withTag(TAG).error("remove resId error, resId:" + resId);
            } else {
                SongEntity entity = this.playList.getItem(resId);
                this.playList.removeItem(resId);
                saveAsync();
                postEvent(new PlayEvent(PlayEvent.PlayEventType.REMOVE, entity, position));
            }
        }
    }

    /**
     * 播放队头的下一首歌曲
     *
     * @return 是否成功
     */
    public final boolean playNext() {
        boolean success;
        // On an empty queue, the current song is cleared as well and CLEARED is posted, so
        // listeners see that nothing is playing.
        if (this.playList.getResIds().isEmpty()) {
            this.currentSong = null;
            postEvent(new PlayEvent(PlayEvent.PlayEventType.CLEARED));
            success = false;
        } else {
            // Index 0 is the head of the queue; the song is read before the removal, because it
            // cannot be looked up by id afterwards.
            this.currentSong = this.playList.getItem(this.playList.getResId(0));
            this.playList.removeItem(this.playList.getResId(0));
            saveAsync();
            // Only when addHistory reports a change is the history sent a second later. The
            // pending waiting-list send is cancelled here, but postEvent below schedules it again,
            // so the history is queued before the waiting list.
            if (playHistory.addHistory(currentSong)) {
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(2, 1000);
            }
            postEvent(new PlayEvent(PlayEvent.PlayEventType.PLAY, this.currentSong));
            success = true;
        }
        return success;
    }

    /**
     * 为播放的歌曲排序
     */
    private void moveSong(Integer first, Integer second) {
        // Equal ids or a first id not in the queue move nothing, yet the queue is still saved and
        // LIST_CHANGED is still posted.
        if (!first.equals(second) && this.playList.containerResId(first)) {
            this.playList.moveResId(first, second);
        }
        saveAsync();
        postEvent(new PlayEvent(PlayEvent.PlayEventType.LIST_CHANGED));
    }

    public final boolean containsSong(SongResourceEntity entity) {
        // True for a song that is queued or is equal to the song now playing, so a caller can tell
        // that a song is already in use even after it left the queue.
        return this.playList.containerRes(entity) || entity.equals(this.currentSong);
    }

    public final void moveToEnd(Integer resId) {
        // Passes -1 as the target, the same value the resource-number move falls back to when its
        // second number is not found.
        moveSong(resId, -1);
    }

    private boolean hasCurrentSong() {
        return currentSong != null;
    }

    public final void stopCurrent() {
        // The STOP event is posted before currentSong is cleared so that listeners still receive
        // the stopped song.
        postEvent(new PlayEvent(PlayEvent.PlayEventType.STOP, currentSong));
        currentSong = null;
    }

    public final void setCurrentSong(SongEntity currentSong) {
        this.currentSong = currentSong;
        // Updates the history like playNext does, but the pending waiting-list send is cancelled
        // without being scheduled again, and no PlayEvent is posted.
        if (playHistory.addHistory(this.currentSong)) {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(2, 1000);
        }
    }

    public final void clearAll() {
        this.currentSong = null;
        // Posts CLEARED but does not call saveAsync.
        this.playList.clear();
        postEvent(new PlayEvent(PlayEvent.PlayEventType.CLEARED));
    }

    /**
     * Appends to the caller's collections without clearing them; songs are added in queue order,
     * followed by the ids from the queue.
     */
    public final void fillPlayList(Collection<SongEntity> list, Collection<Integer> resIds) {
        int size = getSize();
        for (int i = 0; i < size; i++) {
            list.add(getSongAt(i));
        }
        resIds.addAll(playList.getResIds());
    }

    public final List<SongEntity> getSongList() {
        List<SongEntity> list = new ArrayList<SongEntity>();
        int size = getSize();
        for (int i = 0; i < size; i++) {
            list.add(getSongAt(i));
        }
        return list;
    }

    private SongEntity getSongAt(int position) {
        // A queue position is turned into a resource id, and the id into its song.
        return playList.getItem(playList.getResId(position));
    }

    public final int getSize() {
        return playList.getResIds().size();
    }

    public void onEventMainThread(Appreciate request) {
        // Refuses while the activity dialog is showing or a song is playing, so the cover only
        // plays on an idle screen.
        if (ActivityManager2.dialogVisible) {
            ToastUtils.logAndShow("您正在参加活动，请完成后再欣赏吧！");
        } else if (hasCurrentSong()) {
            ToastUtils.logAndShowResource(R.string.playing_hint);
        } else {
            ActivityJump.playCoverEntity(request.getCoverEntity(), false);
        }
    }

    public void onEventMainThread(MoveSongByResourceno request) {
        Integer[] ids = new Integer[2];
        String values[] = request.getMoves();
        // The first number sets the song to move and the second sets the target. Because of the
        // else, an entry whose number matches both values only sets the first id.
        if (values.length > 0) {
            for (Map.Entry<Integer, SongEntity> entry : this.playList.getMap().entrySet()) {
                if (entry.getValue().resourceno.equals(values[0])) {
                    ids[0] = entry.getKey();
                } else if (values.length > 1 && entry.getValue().resourceno.equals(values[1])) {
                    ids[1] = entry.getKey();
                }
            }
        }
        // Nothing moves unless the first song is found; a missing or unmatched second number
        // becomes -1. For example, moves of only "A" with "A" queued under id 5 call moveSong(5,
        // -1).
        if (ids[0] != null) {
            if (ids[1] == null) {
                ids[1] = -1;
            }
            moveSong(ids[0], ids[1]);
        }
    }

    public void onEventMainThread(MoveSong request) {
        // Expects at least two ids in the request: the song to move and its target.
        Integer ids[] = request.getMoves();
        moveSong(ids[0], ids[1]);
    }

    public void onEventMainThread(Online request) {
        // Sends a newly connected phone the history after 100 ms and the waiting list after 200
        // ms, cancelling pending sends of either so each goes out once.
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.sendEmptyMessageDelayed(2, 100);
        handler.sendEmptyMessageDelayed(1, 200);
    }

    /**
     * 根据资源ID删除播放队列中的歌曲
     *
     * @return 被删除的歌曲
     */
    public final SongEntity removeSongById(Integer resId) {
        SongEntity remove;
        // An unknown id is logged and returns null with nothing saved or posted; callers use the
        // null to skip their own follow-up.
        if (!this.playList.containerResId(resId)) {
            Logger.withTag(TAG).error("remove resId error, resId:" + resId);
            remove = null;
        } else {
            remove = this.playList.getItem(resId);
            this.playList.removeItem(resId);
            saveAsync();
            postEvent(new PlayEvent(PlayEvent.PlayEventType.REMOVE, remove));
        }
        return remove;
    }

    public void onEventMainThread(final AddSongNotPlay addSong) {
        addSongInternal(addSong.getSongEntity(), false);
    }

    private void addSongInternal(SongEntity entity, boolean playNow) {
        if (entity != null) {
            // A song with no charge type is refused with a toast asking for a newer phone app.
            if (TextUtils.isEmpty(entity.chargeType)) {
                ToastUtils.logAndShow("手机版本低，请升级手机版本");
            } else if ("2".equals(entity.chargeType)
                    && LoginManager.getInstance()
                                   .checkVipPermission(null, autoNext ? 1 : 0, entity)) {
                // 付费歌曲已由权限校验处理，不加入队列
            } else {
                // While the activity dialog is showing, or in autoNext mode, the song is only
                // queued, and the song itself is also posted on EventBus.
                if (ActivityManager2.dialogVisible) {
                    if (addSongIfPresent(entity)) {
                        AddSongToast.addToast(entity);
                        EventBus.getDefault().post(entity);
                    }
                } else if (autoNext) {
                    if (addSongIfPresent(entity)) {
                        AddSongToast.addToast(entity);

                        EventBus.getDefault().post(entity);
                    }
                } else {
                    // With a song playing, the new one is queued behind it; only with nothing
                    // playing does playNow decide between starting it and just queuing it.
                    if (hasCurrentSong()) {
                        addSongIfPresent(entity);
                        AddSongToast.addToast(entity);
                    } else {
                        if (playNow) {
                            // The singing screen opens here because hasCurrentSong was false.
                            playNow(entity, false);
                        } else {
                            addSongIfPresent(entity);
                            AddSongToast.addToast(entity);
                        }
                    }
                }
            }
        }
    }

    public void onEventMainThread(AddSong request) {
        // AddSong may start the song at once, while AddSongNotPlay passes false and only queues
        // it.
        addSongInternal(request.getSongEntity(), true);
    }

    public void onEventMainThread(UpItemWithResourceNO request) {
        String resourceNo = request.params;
        Set<Map.Entry<Integer, SongEntity>> entries = this.playList.getMap().entrySet();
        Integer resId = -1;
        for (Map.Entry<Integer, SongEntity> entry : entries) {
            // The loop does not stop at a match, so when several entries share the number, the
            // last one in map order wins; -1 stays when none match.
            resId = entry.getValue().resourceno.equals(resourceNo) ? entry.getKey() : resId;
        }
        if (resId.intValue() >= 0) {
            moveToEnd(resId);
        }
    }

    public void onEventMainThread(DelSong request) {
        // The removed song is posted on EventBus itself; an unknown id posts nothing.
        SongEntity entity = removeSongById(request.getId());
        if (entity != null) {
            EventBus.getDefault().post(entity);
        }
    }

    public void onEventMainThread(final MultiDelSong request) {
        String[] resourceNos = request.getResourceNoList();
        // Ids are collected first and removed afterwards, so nothing is removed while the entry
        // set is being walked.
        List<Integer> resId = new ArrayList<Integer>(resourceNos.length);
        Set<Map.Entry<Integer, SongEntity>> entries = this.playList.getMap().entrySet();
        for (String resourceNo : resourceNos) {
            for (Map.Entry<Integer, SongEntity> entrie : entries) {
                if (entrie.getValue().resourceno.equals(resourceNo)) {
                    resId.add(entrie.getKey());
                }
            }
        }
        // A number listed twice adds its id twice; the second removeSongById finds it gone, logs
        // an error, returns null, and that null is skipped.
        for (Integer id : resId) {
            SongEntity song = removeSongById(id);
            if (song != null) {
                EventBus.getDefault().post(song);
            }
        }
    }

    public void onEventMainThread(StartPlay request) {
        // With a song already playing the request does nothing, so the running song is not
        // restarted.
        if (ActivityManager2.dialogVisible) {
            ToastUtils.logAndShow("对不起，参加活动时无法立即开唱");
        } else if (hasCurrentSong()) {
        } else {
            ActivityJump.playCurrent();
        }
    }

    /**
     * The singing screen closed because the karaoke plug-in changed (a USB or Bluetooth output came
     * or went): the same song starts again on the new plug-in.
     */
    public void onEventMainThread(PluginErrorAndReplayEvent event) {
        // playNow puts the song at the head again, but it only opens the singing screen when no
        // song is current.
        if (event.song != null) {
            playNow(event.song, false);
        }
    }

    public void onEventMainThread(PlaySongDirectly request) {
        SongEntity entity = request.getSongEntity();
        // A charge type of "2" with a true VIP check ends the request before the queue changes.
        if ("2".equals(entity.chargeType) && LoginManager.getInstance()
                                                         .checkVipPermission(null, autoNext ? 1 : 0, entity)) {
            return;
        }
        // An already known song is not added twice; a queued copy is moved instead.
        if (containsSong(entity)) {
            Integer resId = null;
            Set<Map.Entry<Integer, SongEntity>> entries = this.playList.getMap().entrySet();
            for (Map.Entry<Integer, SongEntity> entry : entries) {
                // The first entry with the song's resource number is taken.
                if (entry.getValue().resourceno.equals(entity.getResourceID())) {
                    resId = entry.getKey();
                    break;
                }
            }
            // A song that is only playing and not queued leaves resId null, so this case just
            // logs.
            if (resId != null) {
                moveToEnd(resId);
                if (autoNext) {
                    EventBus.getDefault().post(new Next());
                } else {
                    ActivityJump.playCurrent();
                }
            } else {
                Log.e("RalleRaSimpleService",
                        "onEventMainThread: PlayWithResourceNo, can't find resId with resourceno");
            }
        } else {
            // A new song goes to the head of the queue, where Next or the singing screen picks it
            // up.
            addSongFirst(entity);
            if (autoNext) {
                EventBus.getDefault().post(new Next());
            } else {
                ActivityJump.playCurrent();
            }
        }
    }

    /**
     * A song asked for by its number from outside the lists (an outside intent, a page tile, an H5
     * page): NormalLoadingActivity fetches it (GetKTVResAction) and puts it at the head of the list.
     */
    public void onEventMainThread(PlayKtvResourceEvent event) {
        // The list order is the resource path followed by the autoPlay flag.
        ArrayList<Serializable> params = new ArrayList<>();
        params.add(event.resourcePath);
        params.add(event.autoPlay);
        // Falls back to the application context when no activity is current.
        Context context = BaseActivity.currentActivity != null ? BaseActivity.currentActivity : MainApplication.getContext();
        NormalLoadingActivity_.intentBuilder(context).actionName(GetKTVResAction.class.getName()).params(params).startForResult(-1);
    }

    public void onEventMainThread(PlayWithResourceNo request) {
        Integer resId = null;
        Set<Map.Entry<Integer, SongEntity>> entries = this.playList.getMap().entrySet();
        for (Map.Entry<Integer, SongEntity> entry : entries) {
            if (entry.getValue().resourceno.equals(request.getResourceNo())) {
                resId = entry.getKey();
                break;
            }
        }
        if (resId != null) {
            onEventPlayWith(resId);
        } else {
            Log.e("RalleRaSimpleService",
                    "onEventMainThread: PlayWithResourceNo, can't find resId with resourceno");
        }
    }

    public void onEventMainThread(PlayWithIndex request) {
        int index = request.getIndex();
        // The valid range is 0 to size minus 1; for example, with 3 queued songs an index of 3 is
        // only logged.
        if (index >= 0 && index < this.playList.getResIds().size()) {
            onEventPlayWith(playList.getResId(index));
        } else {
            Log.e("RalleRaSimpleService", "onEventMainThread: PlayWithIndex, index error");
        }
    }

    private void onEventPlayWith(Integer resId) {
        Log.d("RalleRaSimpleService", "--- resId: " + resId);
        // The same steps as playNext, but for a chosen id instead of the head; the song is read
        // before it is removed, and the singing screen is opened at the end.
        this.currentSong = this.playList.getItem(resId);
        this.playList.removeItem(resId);
        saveAsync();
        if (playHistory.addHistory(currentSong)) {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(2, 1000);
        }
        postEvent(new PlayEvent(PlayEvent.PlayEventType.PLAY, this.currentSong));
        ActivityJump.playCurrent();
    }

    public void onEventMainThread(RandomList request) {
        // Shuffles the queue, saves it and posts LIST_CHANGED.
        playList.randomList();
        saveAsync();
        postEvent(new PlayEvent(PlayEvent.PlayEventType.LIST_CHANGED));
    }

    public static final class PlayEvent {
        public SongEntity song;
        /**
         * One of the PlayEventType codes.
         */
        public int type;
        /**
         * Set only by the three-argument constructor, used for REMOVE from removeSongResource; it
         * is 0 for all other events.
         */
        public int position;

        public PlayEvent(int type, SongEntity song) {
            this.type = type;
            this.song = song;
        }

        public PlayEvent(int type, SongEntity song, int position) {
            this.type = type;
            this.song = song;
            this.position = position;
        }

        /**
         * Used for CLEARED and LIST_CHANGED, so the song is null.
         */
        public PlayEvent(int type) {
            this.type = type;
        }

        public static final class PlayEventType {
            private PlayEventType() {
            }

            public static final int ADD = 1;
            public static final int ADD_FIRST = 2;
            public static final int REMOVE = 3;
            public static final int PLAY = 4;
            public static final int STOP = 5;
            public static final int LIST_CHANGED = 6;
            public static final int CLEARED = 7;
        }
    }
}
