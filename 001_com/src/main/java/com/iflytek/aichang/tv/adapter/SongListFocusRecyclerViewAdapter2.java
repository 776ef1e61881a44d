/*
 * Drives a focus-navigated song list for a TV screen: updateSongs loads pages of
 * SongResourceEntity items, and onBindViewHolder fills each row and wires its two buttons. The
 * left button adds a song to the PlayListManager queue or removes it, and the right button sings
 * it, each going through singSong, addOrPlaySong and reportSongAction. The mode field changes what
 * these buttons do, and the list and the position index must be changed together so lookups stay
 * correct. Focus listeners keep a row highlighted while either of its buttons holds focus, and
 * they report the focused row to the owning SongListRecyclerView.
 */
package com.iflytek.aichang.tv.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.ReportAgent;
import com.iflytek.aichang.reportlog.ReportParams;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.BaseRecyclerAdapter;
import com.iflytek.aichang.tv.app.ActivityJump;
import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.app.MkfRemindActivity_;
import com.iflytek.aichang.tv.app.SongListPlayListActivity_;
import com.iflytek.aichang.tv.app.WaitingAndHistoryActivity_;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.componet.ActivityManager2;
import com.iflytek.aichang.tv.componet.PlayListManager;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.controller.VipTimeManager;
import com.iflytek.aichang.tv.http.RequestController;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.SongEntity;
import com.iflytek.aichang.tv.model.SongResourceEntity;
import com.iflytek.aichang.tv.trigger.LoginAndVipTrigger;
import com.iflytek.aichang.tv.trigger.TriggerManager;
import com.iflytek.aichang.tv.widget.SongListRecyclerView;
import com.iflytek.aichang.util.SongResourceUtil;
import com.iflytek.challenge.control.MicrophoneProxy;
import com.iflytek.plugin.PluginConfig;
import com.iflytek.utils.common.DateUtil;
import com.iflytek.utils.common.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SongListFocusRecyclerViewAdapter2 extends BaseRecyclerAdapter {
    public ArrayList<SongResourceEntity> songs;

    /**
     * Row that last took focus through one of its buttons; -1 until any button has been focused.
     */
    int focusedPosition5 = -1;
    Context context5;
    SongListRecyclerView recyclerView;

    public SongListFocusRecyclerViewAdapter2(Context content, SongListRecyclerView recyclerView) {
        super(content);
        context5 = content;
        this.recyclerView = recyclerView;
        songs = new ArrayList<SongResourceEntity>();
        originalSongs = new ArrayList<SongResourceEntity>();
        positionByResourceNo = new HashMap<String, Integer>();
        mode = SongListMode.MODE_DEFAULT;
    }

    /**
     * Maps a resource number to its index in songs; rebuilt from zero on page 1 and extended on
     * later pages.
     */
    private HashMap<String, Integer> positionByResourceNo;
    /**
     * Entries pinned to the top of page 1 when insertOriginal is set; later pages strip them from
     * incoming data so they are not listed twice.
     */
    private ArrayList<SongResourceEntity> originalSongs;

    public final void updateSongs(List<? extends SongResourceEntity> songs, int pageNum) {
        updateSongs(songs, pageNum, null, false);
    }

    /**
     * 第1页时重置列表，insertOriginal 为 true 时把 original 放在最前面
     */
    public final void updateSongs(List<? extends SongResourceEntity> songs, int pageNum, List<SongResourceEntity> original, boolean insertOriginal) {
        // Nothing is loaded while no recycler view is attached. The original count is the list
        // size before this call, and it is reset to 0 on page 1. Example: page 1 with 2 pinned
        // entries and 10 incoming songs, one of which is pinned, gives 11 rows with indexes 0..10.
        // Page 2 with 10 songs then starts at 11 and notifies an insert of 10 at 11.
        if (recyclerView != null) {
            int originalSongsCount = this.songs.size();
            if (1 == pageNum) {
                positionByResourceNo.clear();
                originalSongsCount = 0;
                this.songs.clear();
                this.originalSongs.clear();
                if (insertOriginal && original != null && !original.isEmpty()) {
                    this.originalSongs.addAll(original);
                    this.songs.addAll(original);
                }
            }
            if (insertOriginal && !this.originalSongs.isEmpty()) {
                // This mutates the caller's list, and the insert notification below uses its size
                // after removal.
                songs.removeAll(this.originalSongs);
            }
            this.songs.addAll(songs);
            int currentSongsCount = this.songs.size();
            // Indexing starts at the old size, so on page 1 the pinned entries are indexed too. A
            // repeated resource number keeps its last position, and null entries are skipped.
            for (int i = 0; i < currentSongsCount - originalSongsCount; i++) {
                SongResourceEntity entity = this.songs.get(i + originalSongsCount);
                if (entity != null) {
                    positionByResourceNo.put(entity.resourceno, i + originalSongsCount);
                }
            }
            // Page 1 resets the view's position and redraws everything, while later pages only
            // announce the appended range so the current focus is kept. Loading is re-enabled in
            // both cases.
            if (pageNum == 1) {
                recyclerView.resetPosition();
                notifyDataSetChanged();
                recyclerView.setLastTotalCount(this.songs.size());
            } else {
                recyclerView.updateLastTotalCount();
                notifyItemRangeInserted(originalSongsCount, songs.size());
            }
            recyclerView.setCanLoading(true);
        }
    }

    public final int getPositionByResourceNo(String resourceNo) {
        // Returns -2 for an unknown resource number.
        return positionByResourceNo.containsKey(resourceNo) ? positionByResourceNo.get(resourceNo) : -2;
    }

    /**
     * A value of -1 means that onCreateViewHolder inflates the default song_list_item2 layout.
     */
    private int layoutResId = -1;

    public SongListFocusRecyclerViewAdapter2(Context content, SongListRecyclerView recyclerView, int layout) {
        this(content, recyclerView);
        layoutResId = layout;
    }

    /**
     * Starts as MODE_DEFAULT and selects the button behaviour used by the bind and click code.
     */
    public int mode;

    @Override
    public final int getItemCount() {
        return songs.size();
    }

    public final SongResourceEntity getSong(int position) {
        return songs != null ? songs.get(position) : null;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId == -1 ? R.layout.song_list_item2 : layoutResId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final long getItemId(int position) {
        // The id equals the adapter position, so an item's id shifts when rows before it are
        // removed.
        return position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder v, final int position) {
        final ViewHolder holder = (ViewHolder) v;
        if (songs != null) {
            final SongResourceEntity entity = songs.get(position);
            if (entity != null) {
                // Shows a one-based number padded to two digits: position 0 shows "01", and
                // position 99 shows "100".
                holder.id.setText(String.format("%02d", position + 1));
                holder.songNameTv.setText(entity.resourcename);

                // The "new" badge stays visible until the server time passes the entity's oldTime.
                if (DateUtil.isPast(RequestController.serverTime, entity.oldTime)) {
                    holder.newIcon.setVisibility(View.GONE);
                } else {
                    holder.newIcon.setVisibility(View.VISIBLE);
                }

                if (holder.leftButton != null) {
                    // A tick marks a queued song, except in selectable mode, where a plus is
                    // always shown.
                    if (PlayListManager.getInstance().containsSong(entity)
                            && (mode != SongListMode.MODE_SELECTABLE)) {
                        holder.leftButton.setImageResource(R.drawable.ico_right);
                    } else {
                        holder.leftButton.setImageResource(R.drawable.ico_plus);
                    }
                }
                if (holder.hdFlag != null) {
                    if (entity.hd) {
                        holder.hdFlag.setVisibility(View.VISIBLE);
                    } else {
                        holder.hdFlag.setVisibility(View.GONE);
                    }
                }
                // Charge type "1" shows the free badge and "2" shows the VIP tag, while any other
                // value hides the badge.
                if (holder.chargFlag != null) {
                    if ("1".equals(entity.chargeType)) {
                        holder.chargFlag.setVisibility(View.VISIBLE);
                        holder.chargFlag.setBackgroundResource(R.drawable.ico_free);
                    } else if ("2".equals(entity.chargeType)) {
                        holder.chargFlag.setVisibility(View.VISIBLE);
                        holder.chargFlag.setBackgroundResource(R.drawable.tag_icon_vip);
                    } else {
                        holder.chargFlag.setVisibility(View.GONE);
                    }
                }

                // In the history screen the buttons become listen and delete icons, which replace
                // the icon chosen above.
                if (context5 instanceof WaitingAndHistoryActivity_ && mode == SongListMode.MODE_HISTORY) {
                    holder.leftButton.setImageResource(R.drawable.ico_shiting);
                    holder.rightButton.setImageResource(R.drawable.ico_del);
                }

                holder.singerNameTv.setText(entity.singername);
                if (entity.isVideo()) {
                    holder.mvFlag.setVisibility(View.VISIBLE);
                } else {
                    holder.mvFlag.setVisibility(View.GONE);
                }
                if (!"0".equals(SongResourceUtil.getScoreType(entity))) {
                    holder.scoreResourceFlag.setVisibility(View.VISIBLE);
                } else {
                    holder.scoreResourceFlag.setVisibility(View.GONE);
                }

                // The highlight is cleared only when neither button holds focus, so a row rebound
                // while focused keeps its highlight.
                if (((holder.leftButton == null || !holder.leftButton.hasFocus())
                        && (holder.rightButton == null || !holder.rightButton.hasFocus()))) {
                    holder.all.setBackgroundResource(0);
                }

                if (holder.leftButton != null) {
                    // The listeners are set again on every bind and capture the position bound at
                    // that moment.
                    holder.leftButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SongResourceEntity entity = getSong(position);
                            int preTimes = SettingsManager.getInstance().getMkfRemindTimes();
                            // For a queued song, default mode shows the plus icon, announces the
                            // removal and reports "remove". History mode first drops the row from
                            // this list. In both cases the song then leaves the play list.
                            if (PlayListManager.getInstance().containsSong(entity)) {
                                if (mode == SongListMode.MODE_DEFAULT) {
                                    holder.leftButton.setImageResource(R.drawable.ico_plus);
                                    ToastUtils.logAndShow(String.format(MainApplication.getInstance().getResources().getString(R.string.song_romoved), entity.resourcename));
                                    reportSongAction(entity, "remove");
                                }
                                if (mode == SongListMode.MODE_HISTORY) {
                                    songs.remove(position);
                                    notifyDataSetChanged();
                                }
                                PlayListManager.getInstance().removeSongResource(entity, position);
                                if (mode == SongListMode.MODE_HISTORY) {
                                    reportSongAction(entity, "challenge");
                                    // A charge type "2" song for which checkPlayPermission returns
                                    // true is not played here.
                                    if (!entity.chargeType.equals("2") || !VipTimeManager.getInstance().checkPlayPermission(context5, entity)) {
                                        // The microphone reminder opens only when no dialog is
                                        // visible, a mike is on sale, the hardware is supported,
                                        // no microphone is present and it has been shown fewer
                                        // than 6 times. Example: a stored count of 5 opens it and
                                        // stores 6, and later clicks skip it. When the reminder
                                        // opens, the song is parked in currentResource and is not
                                        // played.
                                        if (!ActivityManager2.dialogVisible && SettingsManager.getInstance().isMikeOnSale() && PluginConfig.getInstance().isHardWareSupported()
                                                && !MicrophoneProxy.getInstance().hasMicrophone() && preTimes < 6) {
                                            PlayListManager.getInstance().currentResource = entity;
                                            MkfRemindActivity_.createIntentBuilder(context5).startForResult(-1);
                                            SettingsManager.getInstance().setMkfRemindTimes(++preTimes);
                                            return;
                                        }

                                        addOrPlaySong(entity, true);
                                    }
                                }
                            } else {
                                // For a song not yet queued, the same permission check blocks the
                                // add. Otherwise the song is queued without playing, the icon
                                // becomes a tick and "add" is reported.
                                if (entity.chargeType.equals("2") && VipTimeManager.getInstance().checkPlayPermission(context5, entity)) {
                                    return;
                                }

                                addOrPlaySong(entity, false);
                                holder.leftButton.setImageResource(R.drawable.ico_right);
                                reportSongAction(entity, "add");
                            }
                        }
                    });
                    holder.leftButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            // The row position and the id of the focused button go to the recycler
                            // view on both gain and loss of focus.
                            recyclerView.selectPosition(position, v.getId());
                            if (hasFocus) {
                                holder.songNameTv.setSelected(true);
                                if (focusedPosition5 != position) {
                                    holder.all.setBackgroundResource(R.drawable.song_list_selected);
                                    focusedPosition5 = position;
                                } else {
                                    holder.all.setBackgroundResource(R.drawable.song_list_selected);
                                }
                            } else {
                                // Moving focus from the left button to the right one keeps the row
                                // highlighted. The highlight is cleared only when focus leaves
                                // both buttons.
                                if (holder.rightButton == null || !holder.rightButton.hasFocus()) {
                                    holder.all.setBackgroundResource(0);
                                    holder.songNameTv.setSelected(false);
                                }
                            }
                        }
                    });
                }
                if (holder.rightButton != null) {
                    holder.rightButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            recyclerView.selectPosition(position, v.getId());
                            if (hasFocus) {
                                holder.all.setBackgroundResource(R.drawable.song_list_selected);
                                if (focusedPosition5 != position) {
                                    focusedPosition5 = position;
                                }
                                holder.songNameTv.setSelected(true);
                            } else {
                                // This mirrors the left button, so the highlight survives focus
                                // moving between the row's two buttons.
                                if (holder.leftButton == null || !holder.leftButton.hasFocus()) {
                                    holder.all.setBackgroundResource(0);
                                    holder.songNameTv.setSelected(false);
                                }
                            }
                        }
                    });
                    holder.rightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final SongResourceEntity entity = getSong(position);

                            if (entity.chargeType.equals("2")
                                    && VipTimeManager.getInstance().checkPlayPermission(context5, entity)) {
                                // 登录或开通会员后再继续演唱
                                TriggerManager.getInstance().registerTrigger(new Runnable() {
                                    @Override
                                    public void run() {
                                        singSong(entity, position);
                                    }
                                }, LoginAndVipTrigger.class);
                            } else {
                                // On the playlist screen the MV plays directly, and singSong is
                                // skipped.
                                if (context5 instanceof SongListPlayListActivity_) {
                                    ActivityJump.playMv(entity);
                                } else {
                                    singSong(entity, position);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * For a queued song this removes it, dropping the row in history mode, and only default mode
     * then plays it again. Other modes just remove it. For a song not queued, the code logs a
     * History_Sing event, then shows the microphone reminder or plays immediately and reports
     * "challenge".
     */
    private void singSong(SongResourceEntity entity, int position) {
        int preTimes = SettingsManager.getInstance().getMkfRemindTimes();
        if (PlayListManager.getInstance().containsSong(entity)) {
            if (mode == SongListMode.MODE_HISTORY) {
                songs.remove(position);
                notifyDataSetChanged();
            }
            PlayListManager.getInstance().removeSongResource(entity, position);
            if (mode == SongListMode.MODE_DEFAULT) {
                if (!ActivityManager2.dialogVisible && SettingsManager.getInstance().isMikeOnSale() && PluginConfig.getInstance().isHardWareSupported()
                        && !MicrophoneProxy.getInstance().hasMicrophone() && preTimes < 6) {
                    PlayListManager.getInstance().currentResource = entity;
                    MkfRemindActivity_.createIntentBuilder(context5).startForResult(-1);
                    SettingsManager.getInstance().setMkfRemindTimes(++preTimes);
                    return;
                }

                addOrPlaySong(entity, true);
                reportSongAction(entity, "challenge");
            }
        } else {
            ReportAgent.onEvent(EventReporter.getInstance().context, "History_Sing");
            if (!ActivityManager2.dialogVisible && SettingsManager.getInstance().isMikeOnSale() && PluginConfig.getInstance().isHardWareSupported()
                    && !MicrophoneProxy.getInstance().hasMicrophone() && preTimes < 6) {
                PlayListManager.getInstance().currentResource = entity;
                MkfRemindActivity_.createIntentBuilder(context5).startForResult(-1);
                SettingsManager.getInstance().setMkfRemindTimes(++preTimes);
                return;
            }

            addOrPlaySong(entity, true);
            reportSongAction(entity, "challenge");
        }
    }

    /**
     * The parameters go into the shared ReportParams before reportStoredEvent sends the event. The
     * pay flag is "1" only for charge type "2".
     */
    private static void reportSongAction(SongResourceEntity entity, String eventName) {
        ReportParams.getInstance().putParam("singer_name", entity.singername);
        ReportParams.getInstance().putParam("song_name", entity.resourcename);
        ReportParams.getInstance().putParam("song_resource_type", entity.resourcetype);
        ReportParams.getInstance().putParam("id", entity.resourceno);
        ReportParams.getInstance().putParam("pay", entity.chargeType.equals("2") ? "1" : "0");
        EventReporter.getInstance().reportStoredEvent(eventName);
    }

    /**
     * The song carries the local user's id, avatar and nickname when a stored user can be
     * restored. If a dialog is visible, the song becomes current, playback starts and the host
     * activity closes, which needs the recycler view's context to be an Activity. Otherwise isPlay
     * chooses between playing now and queueing with a toast.
     */
    private void addOrPlaySong(SongResourceEntity selectedSong, boolean isPlay) {
        SongEntity songEntity = new SongEntity(selectedSong);
        AccessUserInfo userInfo = new AccessUserInfo();
        if (LoginManager.getInstance().restoreLocalUser(userInfo)) {
            songEntity.ucid = userInfo.getUcid();
            songEntity.headIcon = userInfo.getHeadIcon();
            songEntity.nickName = userInfo.getShowNickName();
        }
        if (ActivityManager2.dialogVisible) {
            PlayListManager.getInstance().setCurrentSong(songEntity);
            ActivityJump.playCurrent();
            ((Activity) recyclerView.getContext()).finish();
        } else {
            if (isPlay) {
                PlayListManager.getInstance().playNow(songEntity, false);
            } else {
                PlayListManager playList = PlayListManager.getInstance();
                ToastUtils.logAndShow(String.format(MainApplication.getInstance().getResources().getString(R.string.song_added), songEntity.resourcename));
                playList.addSong(songEntity);
            }
        }
    }

    /**
     * Holds int constants for the mode field. The protected constructor keeps this holder class
     * from being created outside its package.
     */
    public static final class SongListMode {

        public final static int MODE_DEFAULT = 1;
        public final static int MODE_SELECTABLE = 2;
        public final static int MODE_PLAY_LIST = 3;
        public final static int MODE_HISTORY = 4;

        private static final int[] modeValues = new int[]{MODE_DEFAULT, MODE_SELECTABLE,
                MODE_PLAY_LIST, MODE_HISTORY};

        protected SongListMode() {

        }
    }

    public class ViewHolder extends BaseViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            // findViewById returns null for views a custom layout lacks. The bind code checks both
            // buttons, the HD flag and the charge flag for null.
            all = itemView.findViewById(R.id.item_all);
            id = (TextView) itemView.findViewById(R.id.id);
            songNameTv = (TextView) itemView.findViewById(R.id.song_name);
            singerNameTv = (TextView) itemView.findViewById(R.id.singer_name);
            scoreResourceFlag = itemView.findViewById(R.id.flag_score);
            newIcon = (ImageView) itemView.findViewById(R.id.icon_new);

            mvFlag = itemView.findViewById(R.id.flag_mv);
            hdFlag = itemView.findViewById(R.id.flag_hd);
            chargFlag = itemView.findViewById(R.id.flag_charge);
            leftButton = (ImageButton) itemView.findViewById(R.id.bt_left);
            rightButton = (ImageButton) itemView.findViewById(R.id.bt_right);
            // The holder takes focus and click events for the whole row through its base class.
            itemView.setOnFocusChangeListener(this);
            itemView.setOnClickListener(this);
        }

        TextView id;
        TextView songNameTv;
        TextView singerNameTv;
        View all;
        ImageButton leftButton;
        ImageButton rightButton;
        View mvFlag;
        View scoreResourceFlag;
        View chargFlag;
        View hdFlag;
        ImageView newIcon;
    }
}
