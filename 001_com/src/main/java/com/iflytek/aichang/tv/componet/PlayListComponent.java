/*
 * Keeps one shared queue of songs waiting to play, the song now playing and, through phis, the
 * play history, for a TV that takes commands from a phone. Phone commands arrive as EventBus
 * events on the main thread and become the same add, remove, move and switch calls that local code
 * makes. Edits such as add, remove, move and random follow one path: change playSong, queue an
 * asynchronous database save, post a PlayListDataChange to subscribers, and schedule a debounced
 * push of the queue back to the phone. init must run before events are received or saves can
 * happen, and uninit stops both.
 */
package com.iflytek.aichang.tv.componet;

import rallera.bean.tophone.History;
import rallera.bean.tophone.WaitingSong;
import rallera.bean.totv.AddSong;
import rallera.bean.totv.Appreciate;
import rallera.bean.totv.DelSong;
import rallera.bean.totv.MoveSong;
import rallera.bean.totv.Online;
import rallera.bean.totv.RandomList;
import rallera.bean.totv.StartPlay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.aichang.reportlog.ThirdPartyLog;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.ActivityJump;
import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.controller.UserCenter;
import com.iflytek.aichang.tv.model.PlaySong;
import com.iflytek.aichang.tv.model.SongEntity;
import com.iflytek.aichang.tv.model.SongResourceEntity;
import com.iflytek.aichang.tv.storage.PlayListResEntityManager;
import com.iflytek.aichang.tv.widget.toast.AddSongToast;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 播放界面的播放列表组件
 * 不注冊事件不会接收事件返回
 */
public class PlayListComponent {
    /**
     * The waiting queue: song ids in play order plus an id-to-entity map, both saved to and loaded
     * from the database. The song that switchNext takes off its head moves into curResEntity.
     */
    private PlaySong playSong;
    /**
     * Song now playing, or null; hasPlay depends only on this. It is not part of playSong, so
     * removals and moves never touch it.
     */
    private SongEntity   curResEntity;
    private RemoteCompanet remoteCompt;
    private PlayListResEntityManager playListDBManager;
    public PlayHistoryComponet phis;
    /**
     * Cleared after the first append in addItem, so that hint toast is shown at most once for this
     * instance.
     */
    private boolean needShowSecondHint=true;
    /**
     * Guards init and uninit so repeated calls do nothing.
     */
    private boolean bInital=false;
    /**
     * Changes how phone AddSong commands are handled and which value is passed to the login check.
     */
    private boolean isChallengeResume = false;
    private static PlayListComponent instance;

    private final static String TAG = PlayListComponent.class.getSimpleName();

    private static final int MSG_SEND_PLAYSONG = 1;
    private static final int MSG_SEND_HISTORY = 2;

    /**
     * Debounce delay, in milliseconds, for pushes back to the phone.
     */
    private static final int MSG_DELAY_TIME = 1000;

    private SongResourceEntity songResourceEntity;

    public SongResourceEntity getSongResourceEntity() {
        return songResourceEntity;
    }

    public void setSongResourceEntity(SongResourceEntity songResourceEntity) {
        this.songResourceEntity = songResourceEntity;
    }

    /**
     * Runs on the main looper, so both pushes read playSong and the history at send time, not at
     * scheduling time.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SEND_PLAYSONG) {
                remoteCompt.sendToMobile(new WaitingSong(playSong));
            } else if (msg.what == MSG_SEND_HISTORY) {
                remoteCompt.sendToMobile(new History(phis.getPlayList()));
            }
        }
    };

    /**
     * Event posted on EventBus after each queue change. postion is set only by the three-argument
     * constructor and is 0 otherwise; songEntity is null for the type-only constructor.
     */
    public static class PlayListDataChange{
        public enum  DATA_CHANGE_TYPE {
            ADD, ADDSING,REMOVE, SWITCH,STOP,RANDOM,REMOVE_ALL
        }
        public DATA_CHANGE_TYPE type;
        public SongEntity songEntity;
        public int postion;
        public PlayListDataChange(DATA_CHANGE_TYPE type,SongEntity songEntity){
            this.type =type;
            this.songEntity = songEntity;
        }

        public PlayListDataChange(DATA_CHANGE_TYPE type,SongEntity songEntity,int postion){
            this.type =type;
            this.songEntity = songEntity;
            this.postion = postion;
        }

        public PlayListDataChange(DATA_CHANGE_TYPE type){
            this.type =type;
        }
    }

    /**
     * A single worker, so database saves never overlap and finish in the order they were
     * submitted.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Creates the one shared instance on first use. The constructor loads nothing, so callers
     * still need init.
     */
    public static synchronized PlayListComponent getInstance(){
        if (instance == null){
            instance = new PlayListComponent();
        }
        return instance;
    }

    private PlayListComponent(){
        playSong = new PlaySong();
        remoteCompt =RemoteCompanet.getInstance();
        phis= new PlayHistoryComponet();
        playListDBManager = PlayListResEntityManager.getInstance();
    }

    /**
     * Loads the history and the saved queue into playSong's id list and map, keeps whatever load
     * returns in the static PlaySong.RES_ID, then subscribes to EventBus. The executor is
     * recreated here because uninit shuts it down for good.
     */
    public void init(){
        if (!bInital) {
            phis.loadData();
            PlaySong.RES_ID = playListDBManager.load(playSong.getResIds(), playSong.getMap());
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            if (executor.isShutdown()) {
                executor = Executors.newSingleThreadExecutor();
            }
            bInital = true;
        }
    }

    /**
     * shutdownNow discards saves still waiting in the executor. Clearing curResEntity means
     * hasPlay is false after the next init.
     */
    public void uninit(){
        if (bInital) {
            EventBus.getDefault().unregister(this);
            mHandler.removeMessages(MSG_SEND_PLAYSONG);
            mHandler.removeMessages(MSG_SEND_HISTORY);
            executor.shutdownNow();
            curResEntity  = null;
            bInital = false;
        }
    }

    /**
     * Shared task for every asynchronous save. It reads playSong when it runs, so several queued
     * saves all write the latest queue.
     */
    Runnable mSaveRunnable = new Runnable() {
        @Override
        public void run() {
            playListDBManager.save(playSong.getResIds(), playSong.getMap());
        }
    };

    /**
     * Saves run one at a time on a single-thread executor, so they finish in submission order, and
     * each save reads playSong when it runs, not when it is queued. Once uninit has shut the
     * executor down, these calls do nothing until init creates a new one.
     */
    protected void savePlayListToDb() {
        if (!executor.isShutdown()) {
            executor.submit(mSaveRunnable);
        }
    }

    /**
     * Saves on the calling thread and then empties the in-memory queue, so the database keeps the
     * queue as it was before clearing.
     */
    protected void savePlayListToDbClear(){
            playListDBManager.save(playSong.getResIds(), playSong.getMap());
            playSong.clear();
    }

    private boolean preloadEnable = true;

    public void setPreloadEnable(boolean enable) {
        preloadEnable = enable;
    }

    //添加，如果存在则移动到下个播放
    private void addItem(SongEntity item){
        // A song already queued is moved to the head by its resource id, and playback of the
        // current head starts; a new song is appended after the one-time hint. resInteger is a
        // boxed Integer, so moveTopItem(Integer) is chosen, which treats the value as an id, not
        // an index.
        if (item != null) {
            if(playSong.containerRes(item)) {
                Integer resInteger = playSong.getResInteger(item);
                if (resInteger != null) {
                    moveTopItem(resInteger);
                }
                ActivityJump.playCurrent();
            } else {
                if (needShowSecondHint){
                    ToastUtil.toastOnTV("双击ok键，可马上演唱歌曲");
                    needShowSecondHint = false;
                }
                addNewItem(item);
            }
        }
    }


    //添加，toast显示歌曲添加
    public void addItemAndToast(SongEntity item){
        if (item != null) {
            // Formats the song-added string resource with the song's name and then appends. No
            // containerRes check is made here, unlike in addItemNotPlay.
            String strMsg = String.format(MainApplication.getAppInstance().getResources().getString(R.string.song_added), item.resourcename);
            ToastUtil.toastOnTV(strMsg);
            addNewItem(item);
        }
    }

    //添加 如果不存在
    public void addItemNotPlay(SongEntity item){
        if (item != null && !playSong.containerRes(item) ) {
            addNewItem(item);
        }
    }

    //添加，第二次播放
    public void addItemAndSecondPlay(SongEntity item){
        addItem(item);
    }

    //添加，马上播放
    public void addItemAndPlay(SongEntity item){
        // Puts the song at the head. Playback starts only when nothing is current; otherwise the
        // song simply becomes next.
        if(addTopItem(item)){
            if(!hasPlay())
                ActivityJump.playCurrent();
        }
    }


    /**
     * Appends with addItem(false, ...), then saves and notifies. It always returns true, so
     * addItemByPhone returns false only for a null item.
     */
    public boolean addNewItem(SongEntity item){
        playSong.addItem(false,item);
        savePlayListToDb();
        onUpdateItems(new PlayListDataChange(PlayListDataChange.DATA_CHANGE_TYPE.ADD, item));
        return true;
    }

    protected boolean addItemByPhone(SongEntity item){
        boolean ro = false;
        if(item != null){
            ro = addNewItem(item);
        }
        return ro;
    }

    /**
     * Debounce: each change cancels the pending queue push and schedules a new one 1000 ms later.
     * Three changes 300 ms apart give one push about 1000 ms after the third, carrying the queue
     * as it is then.
     */
    private void onUpdateItems(PlayListDataChange dataChange) {
        mHandler.removeMessages(MSG_SEND_PLAYSONG);
        EventBus.getDefault().post(dataChange);
        mHandler.sendEmptyMessageDelayed(MSG_SEND_PLAYSONG, MSG_DELAY_TIME);
    }

    public PlaySong getPlaySong() {
        return playSong;
    }


    /**
     * Same steps as addNewItem, but inserts at the head and posts ADDSING instead of ADD.
     */
    public boolean addTopItem(SongEntity item){
        playSong.addItem(true,item);
        savePlayListToDb();
        onUpdateItems(new PlayListDataChange(PlayListDataChange.DATA_CHANGE_TYPE.ADDSING, item));
        return true;
    }

    public void removeItem(int index){
        // The index is checked against the queue size before it is mapped to a resource id; the
        // removal itself goes through the id overload.
        if(index < playSong.getResIds().size()){
            removeItem(playSong.getResId(index));
        }
    }

    public void removeItemByEntity(SongEntity item){
        // Looks up the queued resource id for the entity; a song that is not queued is ignored.
        // The boxed Integer selects removeItem(Integer), the id overload.
        Integer resInteger = playSong.getResInteger(item);
        if (resInteger != null) {
            removeItem(resInteger);
        }
    }

    public void removeItemByEntity(SongResourceEntity item) {
        Integer resInteger = playSong.getResInteger(item);
        if (resInteger != null) {
            removeItem(resInteger);
        }
    }

    public void removeItemByEntity(SongResourceEntity item, int postion) {
        Integer resInteger = playSong.getResInteger(item);
        if (resInteger != null) {
            removeItem(resInteger,postion);
        }
    }


    public boolean switchNext(){
        // Empty queue: clear the current song, tell subscribers everything is gone, and return
        // false so callers know there is nothing to play.
        if(playSong.getResIds().isEmpty()) {
            curResEntity = null;
            onUpdateItems(new PlayListDataChange(PlayListDataChange.DATA_CHANGE_TYPE.REMOVE_ALL));
            return false;
        }else{
            // Reads the head into curResEntity before removing it from playSong, so the entity is
            // still held after removal.
            curResEntity = playSong.getItem(playSong.getResId(0));
            playSong.removeItem(playSong.getResId(0));
            savePlayListToDb();
            // A history push is scheduled only when the song enters the history. The queue push
            // cancelled here is scheduled again by onUpdateItems just after, so the phone gets the
            // history first and then the queue.
            if(phis.addToHistory(curResEntity)){
                mHandler.removeMessages(MSG_SEND_PLAYSONG);
                mHandler.sendEmptyMessageDelayed(MSG_SEND_HISTORY, MSG_DELAY_TIME);
            }
            onUpdateItems(new PlayListDataChange(PlayListDataChange.DATA_CHANGE_TYPE.SWITCH, curResEntity));
            return true;
        }
    }

    public void moveItem(Integer sResId,Integer mResId){
        // Moves only when the ids differ and the source is queued, but saves and posts a RANDOM
        // change in every case, so subscribers redraw the whole list for moves too.
        if(! sResId.equals(mResId)) {
            if (playSong.containerResId(sResId))
                playSong.moveResId(sResId, mResId);
        }
        savePlayListToDb();
        onUpdateItems(new PlayListDataChange(PlayListDataChange.DATA_CHANGE_TYPE.RANDOM));
    }

    public boolean isInPlayList(SongResourceEntity resourceEntity) {
        // True for a queued song or for the one now playing.
        return playSong.containerRes(resourceEntity) || resourceEntity.equals(curResEntity);
    }

    public void moveTopItem(Integer sResId){
        moveItem(sResId, -1);
    }

    /**
     * Index overload: logs the move through ThirdPartyLog, then moves by the resolved id. Indexes
     * at or above the queue size are ignored.
     */
    public void moveTopItem(int index){
        if(index < playSong.getResIds().size()){
            ThirdPartyLog.getInstance().onMoveTop(playSong.getItem(playSong.getResId(index)));
            moveItem(playSong.getResId(index),-1);
        }
    }

    public boolean hasPlay(){
        return curResEntity != null;
    }

    public void stopPlay(){
        // Posts STOP with the song that was playing before clearing it, so subscribers still see
        // which song stopped.
        onUpdateItems(new PlayListDataChange(PlayListDataChange.DATA_CHANGE_TYPE.STOP, curResEntity));
        curResEntity  = null;
    }

    public void setCurResEntity(SongEntity resEntity){
        this.curResEntity = resEntity;
        // Only a song newly added to the history triggers a history push. A pending queue push is
        // cancelled and scheduled again after the history push, so the phone gets the history
        // before the queue; with none pending, only the history is sent.
        if(phis.addToHistory(curResEntity)){
            boolean pendingPlaySong = mHandler.hasMessages(MSG_SEND_PLAYSONG);
            mHandler.removeMessages(MSG_SEND_PLAYSONG);
            mHandler.sendEmptyMessageDelayed(MSG_SEND_HISTORY, MSG_DELAY_TIME);
            if (pendingPlaySong) {
                mHandler.sendEmptyMessageDelayed(MSG_SEND_PLAYSONG, MSG_DELAY_TIME);
            }
        }
    }

    public void clearList(){
        curResEntity = null;
        playSong.clear();
        onUpdateItems(new PlayListDataChange(PlayListDataChange.DATA_CHANGE_TYPE.REMOVE_ALL));
    }

    public SongEntity getCurPlayEntity(){
        return curResEntity;
    }

    public SongEntity getNextPlayEntity(){
        // Reads the head without removing it; returns null for an empty queue.
        return playSong.getResIds().isEmpty()? null: playSong.getItem(playSong.getResId(0));
    }

    public void randomList(){
        playSong.randomList();
        savePlayListToDb();
        onUpdateItems(new PlayListDataChange(PlayListDataChange.DATA_CHANGE_TYPE.RANDOM));
    }

    /**
     * Fills both collections in queue order, entities by index and ids from the id list, so when
     * both are lists, position i in each refers to the same song.
     */
    public void collectAllEntities(Collection<SongEntity> songResourceEntities
            ,Collection<Integer> resouceId){
        int len = getPListSize();
        for(int i=0;i<len;i++) {
            songResourceEntities.add(getEntity(i));
        }
        resouceId.addAll(playSong.getResIds());
    }

    public List<SongEntity> collectAllEntities() {
        List<SongEntity> list = new ArrayList<>();
        int len = getPListSize();
        for(int i=0;i<len;i++) {
            list.add(getEntity(i));
        }
        return list;
    }

    public SongEntity getEntity(int index){
        return playSong.getItem(playSong.getResId(index));
    }

    public int getPListSize(){
        return playSong.getResIds().size();
    }


    public void setChallengeResume(boolean isResume) {
        this.isChallengeResume = isResume;
    }

    public void onEventMainThread(Appreciate appreciate) {
        // Refused while an activity is running or a song is playing; otherwise the cover is opened
        // without being queued.
        if (ActComponent.isStartAct) {
            ToastUtil.toastOnTV("您正在参加活动，请完成后再欣赏吧！");
        } else {
            if (hasPlay()) {
                ToastUtil.toastOnTV(R.string.playing_hint);
            } else {
                ActivityJump.playCoverEntity(appreciate.getCoverEntity(), false);
            }
        }
    }

    public void onEventMainThread(MoveSong moveSong){
        Integer ids [] = moveSong.getMoves();
        // A move needs a source id and a target id. Shorter arrays or null ids are logged and
        // dropped before moveItem unboxes them.
        if (ids == null || ids.length < 2 || ids[0] == null || ids[1] == null) {
            Logger.getLogger(TAG).e("move song error, invalid ids");
            return;
        }
        moveItem(ids[0], ids[1]);
    }

    public void onEventMainThread(Online online){
        // When the phone comes online, pending pushes are dropped, then the history is sent after
        // 100 ms and the queue after 200 ms, so the history arrives first.
        mHandler.removeMessages(MSG_SEND_PLAYSONG);
        mHandler.removeMessages(MSG_SEND_HISTORY);
        mHandler.sendEmptyMessageDelayed(MSG_SEND_HISTORY, 100);
        mHandler.sendEmptyMessageDelayed(MSG_SEND_PLAYSONG,200);
    }




    /**
     * An unknown id is logged and returns null without a save or a notification. On success the
     * entity is read before removal so it can be returned and posted with REMOVE.
     */
    public SongEntity removeItem(Integer resId){
        if(!playSong.containerResId(resId)){
            Logger.getLogger(TAG).e("remove resId error, resId:"+resId);
            return null;
        }else {
            SongEntity item = playSong.getItem(resId);
            playSong.removeItem(resId);
            savePlayListToDb();
            onUpdateItems(new PlayListDataChange(PlayListDataChange.DATA_CHANGE_TYPE.REMOVE, item));
            return item;
        }
    }

    /**
     * Same as removeItem(Integer), but the caller's list position is carried in the change event.
     */
    public SongEntity removeItem(Integer resId, int postion) {
        if (!playSong.containerResId(resId)) {
            Logger.getLogger(TAG).e("remove resId error, resId:" + resId);
            return null;
        } else {
            SongEntity item = playSong.getItem(resId);
            playSong.removeItem(resId);
            savePlayListToDb();
            onUpdateItems(new PlayListDataChange(PlayListDataChange.DATA_CHANGE_TYPE.REMOVE, item, postion));
            return item;
        }
    }

    public void onEventMainThread(AddSong addSong){
        SongEntity item = addSong.getSongEntity();
        if(item != null) {
            // Items without a chargeType are rejected with a toast. Items whose chargeType is "2"
            // stop here when checkNeedLoginAndBuyVip returns true; it gets 1 during a challenge
            // resume and 0 otherwise.
            if (TextUtils.isEmpty(item.chargeType)){
                ToastUtil.toastOnTV("手机版本低，请升级手机版本");
                return;
            } else if ("2".equals(item.chargeType) && UserCenter.getInstance().checkNeedLoginAndBuyVip(null, isChallengeResume?1:0)){
                return;
            }
            // During an activity or a challenge resume, the song is only appended, and on success
            // the entity is posted again on EventBus for other subscribers. With a song playing,
            // it is appended with a toast but not posted again; with nothing playing, it goes to
            // the head and starts playing.
            if (ActComponent.isStartAct){
                if(addItemByPhone(item)) {
                    AddSongToast.addToast(item);
                    EventBus.getDefault().post(item);
                }
            } else if (isChallengeResume){
                if(addItemByPhone(item)) {
                    AddSongToast.addToast(item);
                    EventBus.getDefault().post(item);
                }
            } else if (hasPlay()){
                addItemByPhone(item);
                AddSongToast.addToast(item);
            }else {
                addItemAndPlay(item);
            }
        }
    }

    public void onEventMainThread(DelSong delSong){
        // The removed entity is posted again on EventBus only when the id was in the queue.
        SongEntity entity = removeItem(delSong.getId());
        if (entity != null) {
            EventBus.getDefault().post(entity);
        }
    }

    public void onEventMainThread(StartPlay startPlay){
        if (ActComponent.isStartAct) {
            ToastUtil.toastOnTV("对不起，参加活动时无法立即开唱");
        } else if (!hasPlay()) {
            ActivityJump.playCurrent();
        }
    }

    public void onEventMainThread(RandomList randomList){
        randomList();
    }

}
