/*
 * Drives a TV screen with a subject list, a tone list and a video player, and hands loading and
 * playback to a ShortVideoContacts.Presenter. The presenter calls back through the View methods.
 * showSubjects and showTones append pages, and one-shot callbacks pick the first subject and the
 * first playable tone. showToneUrl checks VIP rights before passing a stream on. Fullscreen state
 * lives in the player view's tag, which keeps its original layout params, while scaleUp and
 * scaleDown resize the content frame by a shared viewScale. The TextureView's surface goes to the
 * presenter once it is available.
 */
package com.iflytek.aichang.tv.app;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.SimpleRecyclerAdapter;
import com.iflytek.aichang.tv.app.fragment.VideoRingDetailDialogFragment;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.controller.FocusKeyHandler;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.IVipResource;
import com.iflytek.aichang.tv.model.Tone;
import com.iflytek.aichang.tv.model.ToneSubject;
import com.iflytek.aichang.tv.model.ToneUrl;
import com.iflytek.aichang.tv.music.CycleMode;
import com.iflytek.aichang.tv.music.MusicPlayer;
import com.iflytek.aichang.tv.widget.FocusRecyclerView2;
import com.iflytek.aichang.tv.widget.ItemCenterRecycleView;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.tv.widget.LoadingView;
import com.iflytek.aichang.tv.widget.MusicView;
import com.iflytek.aichang.tv.widget.RoundProgressBar;
import com.iflytek.aichang.tv.widget.TextureRenderView;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.aichang.util.NetSpeedMonitor;
import com.iflytek.aichang.util.ViewFinder;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.DoubleBackGuard;
import com.iflytek.utils.common.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public final class ShortVideoPlayerActivity extends BaseActivity implements
        TextureView.SurfaceTextureListener, ShortVideoContacts.View {
    /**
     * dispatchKeyEvent sends every key here first. In fullscreen, up/down switch tones,
     * center/enter open the tone detail or a login, and media keys act on playback. Otherwise it
     * repairs focus moves between the subject list, the tone list and the player.
     */
    private final FocusKeyHandler keyListener = new FocusKeyHandler(this) {
        @Override
        public boolean onKeyPressed(int key) {
            // Up and down walk the playable list through findAdjacentTone, where direction -1
            // means previous and 1 means next. The toast shows before the candidate is checked.
            if (isFullscreen()) {
                switch (key) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        ToastUtils.showMessage("已切换至上一首");
                        // A null result means no candidate was chosen, for example when the
                        // filtered list is empty or the cycle mode is not handled in
                        // findAdjacentTone.
                        Tone prevTone = findAdjacentTone(presenter.getSubtitle(), -1);
                        if (prevTone == null) {
                            ToastUtils.showMessage("无法播放");
                        } else {
                            presenter.setTone(prevTone);
                        }
                        return true;

                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        ToastUtils.showMessage("已切换至下一首");
                        Tone nextTone = findAdjacentTone(presenter.getSubtitle(), 1);
                        if (nextTone == null) {
                            ToastUtils.showMessage("无法播放");
                        } else {
                            presenter.setTone(nextTone);
                        }
                        return true;

                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        // Same branch as the setting_video_ring click. When restoreLocalUser
                        // returns false a VIP login is requested; otherwise the detail dialog
                        // opens for the current tone's contentID, if a tone is set.
                        if (!LoginManager.getInstance().restoreLocalUser((AccessUserInfo) null)) {
                            LoginManager.getInstance().requestVipLogin(ShortVideoPlayerActivity.this, false, null);
                        }else{

                            if (presenter.getTone()!=null) {
                                VideoRingDetailDialogFragment.newInstance(presenter.getTone().contentID).show(getSupportFragmentManager(), "ShortVideoPlayerActivit");
                            }

                        }

                        return true;

                    case KeyEvent.KEYCODE_SPACE:
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        // Nothing happens unless the presenter reports isPlaying(); isPaused()
                        // then picks which of resume or pause is called.
                        if (presenter.isPlaying()) {
                            if (!presenter.isPaused()) {
                                presenter.resume();
                            } else {
                                presenter.pause();
                            }
                        }

                        // The break reaches return false, so these keys are still reported as
                        // unhandled and go on to super.dispatchKeyEvent.
                        break;

                }

                // Any other key in fullscreen is left to the default handling.
                return false;
            }


            // Outside fullscreen, only two focus moves are redirected; every other key or focus
            // position returns false.
            View focused = getWindow().getCurrentFocus();
            if (focused != null) {
                // The focused view's parent is the list, so focus is on a subject item. With an
                // empty tone list, RIGHT jumps straight to the player. Otherwise, if FocusFinder's
                // natural target is not inside list_video, focus is forced into list_video.
                if (views.findView(R.id.list_category) == focused.getParent()) {
                    if (KeyEvent.KEYCODE_DPAD_RIGHT == key) {
                        if (toneAdapter.isEmpty()) {
                            views.findView(R.id.group_player).requestFocus();
                            return true;
                        } else {
                            ViewGroup rootView = (ViewGroup) focused.getRootView();
                            View v = FocusFinder.getInstance().findNextFocus(rootView, focused, View.FOCUS_RIGHT);
                            if (v.getParent() != views.findView(R.id.list_video)) {
                                views.findView(R.id.list_video).requestFocus();
                                return true;
                            }
                        }
                    }
                } else if (views.findView(R.id.group_player) == focused) {
                    if (KeyEvent.KEYCODE_DPAD_LEFT == key) {
                        if (toneAdapter.isEmpty()) {
                            views.findView(R.id.list_category).requestFocus();
                            return true;
                        } else {
                            ViewGroup rootView = (ViewGroup) focused.getRootView();
                            View v = FocusFinder.getInstance().findNextFocus(rootView, focused, View.FOCUS_LEFT);
                            if (v.getParent() != views.findView(R.id.list_video)) {
                                views.findView(R.id.list_video).requestFocus();
                                return true;
                            }
                        }
                    }
                }
            }

            return false;
        }

        @Override
        public boolean isLongPressKey(int key) {
            return isFullscreen() && (KeyEvent.KEYCODE_DPAD_UP == key || KeyEvent.KEYCODE_DPAD_DOWN == key);
        }
    };

    /**
     * Wraps the inflated root view; every view lookup in this class goes through it.
     */
    final ViewFinder views = new ViewFinder();
    /**
     * Created in onCreate and released in onDestroy; every call between those two is made on this
     * instance.
     */
    ShortVideoContacts.Presenter presenter;
    /**
     * One-shot callbacks. Each nulls itself after the first non-empty page, so later pages
     * appended by load-more do not change the selection.
     */
    Runnable categoryLoadedCallback;
    Runnable toneLoadedCallback;
    /**
     * Null until onSurfaceTextureAvailable runs, and showLaunchView returns it as is.
     */
    private Surface surface;
    /**
     * Set when back really exits, so a late showToneUrl callback does not start playback.
     */
    private boolean exiting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated once, and views.view becomes the content view.
        views.setView(View.inflate(this, R.layout.activity_short_video, null));
        setContentView(views.view);

        // The shared MusicPlayer list is emptied before the presenter is created.
        MusicPlayer.getInstance().clearList();

        presenter = new ShortVideoPlayerPresenter(this);
        // findAdjacentTone reads this mode back through getMusicPlayer; with RepeatCurrent,
        // up/down wrap around the list by index.
        presenter.setMusicPlayer(CycleMode.RepeatCurrent);

        ((TextureRenderView) views.findView(R.id.txv_video)).setSurfaceTextureListener(this);

        views.bindView(R.id.video_ring_explain_button).setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShortVideoDialog().show(getSupportFragmentManager(), "explain");

            }
        });

        // The load-more listener calls presenter.start() near the end of the list, unless the last
        // subject page came back empty.
        views.bindView(R.id.list_category)
                .setLayoutManager2(new LinearLayoutManager(this))
                .setAdapter2(categoryAdapter)
                .setOnScroll(new FocusRecyclerView2.LoadMoreScrollListener(new Runnable() {
                    @Override
                    public void run() {
                        if (!categoryEmpty) {
                            presenter.start();
                        }
                    }
                }));
        // Load-more for tones is guarded by toneEmpty, which showTones sets when a page arrives
        // empty.
        views.bindView(R.id.list_video)
                .setLayoutManager2(new LinearLayoutManager(this))
                .setAdapter2(toneAdapter)
                .setOnScroll(new FocusRecyclerView2.LoadMoreScrollListener(new Runnable() {
                    @Override
                    public void run() {
                        if (!toneEmpty) {
                            presenter.stop();
                        }
                    }
                }));
        // A click on the player enters fullscreen. The focus listener slides txt_tips in and out
        // over 300 ms.
        views.bindView(R.id.group_player)
                .setOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setFullscreen2(true);
                    }
                }).setOnFocusChange(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        View txt_tips = views.findView(R.id.txt_tips);
                        if (hasFocus) {
                            ObjectAnimator.ofFloat(txt_tips, "translationX", txt_tips.getTranslationX(), 0.0f)
                                    .setDuration(300).start();
                        } else {
                            // Moves the tips off to the right by the player's width plus 100 px;
                            // for a 800 px wide player the offset is 900 px.
                            float oriRightMargin = view.getMeasuredWidth() + 100;
                            ObjectAnimator.ofFloat(txt_tips, "translationX", txt_tips.getTranslationX(), oriRightMargin)
                                    .setDuration(300).start();
                        }
                    }
                });

        views.bindView(R.id.setting_video_ring).setOnFocusChange(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // INVISIBLE rather than GONE, so showing the hint does not shift the layout.
                views.findView(R.id.setting_video_ring_hint).setVisibility(hasFocus?View.VISIBLE:View.INVISIBLE);
            }
        });

        views.bindView(R.id.setting_video_ring).setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!LoginManager.getInstance().restoreLocalUser((AccessUserInfo) null)) {
                    LoginManager.getInstance().requestVipLogin(ShortVideoPlayerActivity.this, false, null);
                }else{

                    if (presenter.getTone()!=null) {
                        VideoRingDetailDialogFragment.newInstance(presenter.getTone().contentID).show(getSupportFragmentManager(), "ShortVideoPlayerActivit");
                    }

                }
            }
        });

        // showSubjects runs this after every page. While the adapter is empty it stays armed; the
        // first time items exist it disarms itself and opens the first subject with setPath.
        categoryLoadedCallback = new Runnable() {
            @Override
            public void run() {
                if (!categoryAdapter.isEmpty()) {
                    categoryLoadedCallback = null;
                    presenter.setPath(categoryAdapter.getItemAt(0).id);
                }
            }
        };

        // When refreshVipService() is false, this picks the first tone whose free is not 2. For
        // free values [2, 2, 1, 0] the selection is 2. If every tone is 2, or the VIP check
        // passes, item 0 is played.
        toneLoadedCallback = new Runnable() {
            @Override
            public void run() {
                if (!toneAdapter.isEmpty()) {
                    toneLoadedCallback = null;
                    int selection = 0;
                    if (!LoginManager.getInstance().refreshVipService()) {
                        List<Tone> tones = toneAdapter.items;
                        for (int i = 0, n = tones.size(); i < n; i++) {
                            if (2 != tones.get(i).free) {
                                selection = i;
                                break;
                            }
                        }
                    }
                    presenter.setTone(toneAdapter.getItemAt(selection));
                }
            }
        };

        // Fills the load ring (progress_load_video) with a formatted speed on each sample;
        // onDestroy stops the monitor.
        NetSpeedMonitor.getInstance().start(new NetSpeedMonitor.SpeedListener() {
            @Override
            public void onSpeed(float bytesPerSecond) {
                RoundProgressBar bar = (RoundProgressBar)views.findView(R.id.progress_load_video);
                bar.setText("努力为你加载中");
                bar.setSpeed(NetSpeedMonitor.formatSpeed(bytesPerSecond));
            }
        });

        // Starts the first load and covers the screen with the loading image; the first showTones
        // call hides it.
        presenter.start();
        showFullLoading(true);
    }

    /**
     * Shows or hides the full-screen loading image; GONE removes it from layout completely.
     */
    private void showFullLoading(boolean show) {
        LoadingImage imageView = (LoadingImage)views.findView(R.id.full_loading_view);
        if (show){
            imageView.setVisibility(View.VISIBLE);
        }else {
            imageView.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onDestroy() {
        // The monitor is stopped before the presenter is released, so no speed callback touches
        // views after teardown.
        NetSpeedMonitor.getInstance().stop();
        presenter.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, back only leaves fullscreen. Otherwise DoubleBackGuard.check runs the
        // toast runnable on a first press and returns true on the confirming press.
        if (isFullscreen()) {
            setFullscreen2(false);
        } else {
            if (DoubleBackGuard.getInstance().check(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.logAndShow("再按一次退出播放");
                }
            })) {
                // Set before super.onBackPressed so that in-flight URL callbacks see it.
                exiting = true;
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The key handler gets the first chance; the framework sees the event only if the handler
        // returns false.
        return keyListener.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    /**
     * Subject list adapter. The subject whose id equals presenter.getName() is treated as current:
     * its bars animate and it is colored c5, or white while focused. Other subjects show white_40
     * text with the bars hidden.
     */
    final SimpleRecyclerAdapter<ToneSubject> categoryAdapter = new SimpleRecyclerAdapter<ToneSubject>() {
        @Override
        public View onCreateItemView(LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.item_short_video, parent, false);
        }

        @Override
        public void bindItemView(ViewFinder holder, int position) {
            final ToneSubject subject = getItemAt(position);


            final TextView titleView = holder.getContentText();
            final MusicView musicView = holder.getMusicView();

            // Colors depend on both current state and focus, because a rebind can happen while the
            // item holds focus.
            if (subject.id.equals(presenter.getName())) {
                musicView.startBars();
                musicView.setVisibility(View.VISIBLE);
                if(holder.view.hasFocus()){
                    musicView.setColor(Color.WHITE);
                    titleView.setTextColor(Color.WHITE);
                }else{
                    musicView.setColor(getResources().getColor(R.color.c5));
                    titleView.setTextColor(getResources().getColor(R.color.c5));
                }

            } else {
                // Resetting and hiding the bars matters because recycled holders may still carry
                // the animation of a previous current item.
                musicView.resetAnimation();
                musicView.setColor(Color.WHITE);
                musicView.setVisibility(View.GONE);
                titleView.setTextColor(getResources().getColor(R.color.white_40));
            }


            titleView.setSelected(subject.id.equals(presenter.getName()));

            titleView.setText(subject.subjectName);
            // A click opens that subject through setPath. It turns this row white at once; the
            // presenter's later showTitle call refreshes the old and new rows.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    presenter.setPath(subject.id);
                    titleView.setTextColor(getResources().getColor(R.color.white));
                    musicView.setColor(Color.WHITE);

                }
            });

        }

        @Override
        public void onItemFocusChanged(ViewFinder holder, int position, boolean hasFocus) {
            // Tells the centering list which row has focus, then recolors: focused text is white,
            // and unfocused text is c5 for the current subject or white_40 otherwise.
            if (hasFocus) {
                ((ItemCenterRecycleView) views.getRecyclerView(R.id.list_category)).setFocusPosition(position);
            }
            TextView titleView = holder.getContentText();

            boolean selected = getItemAt(position).id.equals(presenter.getName());
            MusicView musicView = holder.getMusicView();


            if (hasFocus) {
                titleView.setTextColor(getResources().getColor(R.color.white));
                if (selected) {
                    musicView.setColor(getResources().getColor(R.color.white));

                }

            } else {
                if (selected) {
                    musicView.setColor(getResources().getColor(R.color.c5));
                    titleView.setTextColor(getResources().getColor(R.color.c5));
                } else {
                    titleView.setTextColor(getResources().getColor(R.color.white_40));
                }
            }
        }
    };
    /**
     * True only after a non-null empty page arrives. A null page clears the list and resets this
     * to false.
     */
    boolean categoryEmpty = false;

    @Override
    public void showSubjects(List<ToneSubject> subjects) {
        if (subjects != null) {
            if (!subjects.isEmpty()) {
                // The inserted range starts at the new size minus the page size; with 25 items
                // after appending a page of 10, rows 15 to 24 are notified. An empty page adds
                // nothing.
                categoryAdapter.appendItems(subjects).notifyItemRangeInserted(categoryAdapter.getSize() - subjects.size(), subjects.size());
            }
        } else {
            categoryAdapter.clearItems().notifyDataSetChanged();
        }
        categoryEmpty = subjects != null && subjects.isEmpty();
        if (categoryLoadedCallback != null) {
            categoryLoadedCallback.run();
        }
    }

    /**
     * Tone list adapter. The tone whose toneId equals presenter.getSubtitle() counts as playing.
     * The free field picks the badge: 0 hides it, 1 shows the free icon, 2 the VIP tag, and any
     * other nonzero value shows the badge with no image resource.
     */
    final SimpleRecyclerAdapter<Tone> toneAdapter = new SimpleRecyclerAdapter<Tone>() {
        @Override
        public View onCreateItemView(LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.item_short_video_tone, parent, false);

        }



        @Override
        public void bindItemView(ViewFinder holder, int position) {
            final Tone tone = getItemAt(position);
            final View view = holder.view;
            // The playing row gets animated bars, white when focused and c5 otherwise; other rows
            // reset and hide the bars.
            final boolean isPlaying = tone.toneId.equals(presenter.getSubtitle());
            final MusicView musicView = holder.getMusicView();
            if (isPlaying) {
                musicView.startBars();
                musicView.setVisibility(View.VISIBLE);
                if(holder.view.hasFocus()){
                    musicView.setColor(Color.WHITE);
                }else{
                    musicView.setColor(getResources().getColor(R.color.c5));

                }
            } else {
                musicView.resetAnimation();
                musicView.setVisibility(View.GONE);
            }
            ViewFinder.ViewHelper vipState = holder.bindView(R.id.img_vip_state).setVisibility(0 != tone.free ? View.VISIBLE : View.GONE);
            int resId = 0;
            switch (tone.free) {
                case 1:
                    resId = R.drawable.ico_free;
                    break;
                case 2:
                    resId = R.drawable.tag_icon_vip;
                    break;
            }
            if (vipState.view instanceof ImageView) {
                ((ImageView) vipState.view).setImageResource(resId);
            }

            // tv_num also receives toneName here, but the numbering below overwrites it.
            holder.bindView(R.id.txt_name)
                    .setText2(tone.toneName)
                    .setSelected(view.hasFocus())
                    .setTextColor2(resolveTextColor(view.hasFocus(), isPlaying));

            holder.bindView(R.id.tv_num)
                    .setText2(tone.toneName)
                    .setSelected(view.hasFocus())
                    .setTextColor2(resolveTextColor(view.hasFocus(), isPlaying));

            // A click plays the tone at once and whitens this row's bars; the presenter's
            // showError call then redraws the rows that changed.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.setTone(tone);
                    musicView.setColor(Color.WHITE);
                }
            });

            // Numbers rows with at least two digits: position 0 gives "01", 8 gives "09", 9 gives
            // "10", 99 gives "100".
            holder.bindView(R.id.tv_num).setText2(position<9?"0"+(position+1):""+(position+1));

        }

        @Override
        public void onItemFocusChanged(ViewFinder holder, int position, boolean hasFocus) {
            // Reports the focused row to the centering list, then recolors the bars only for the
            // playing row and the text for every row.
            if (hasFocus) {
                ((ItemCenterRecycleView) views.getRecyclerView(R.id.list_video)).setFocusPosition(position);
            }

            boolean isPlaying = getItemAt(position).toneId.equals(presenter.getSubtitle());

            //修正播放图表的颜色
            if(isPlaying){
                MusicView musicView = holder.getMusicView();
                if(hasFocus){
                    musicView.setColor(Color.WHITE);
                }else if(isPlaying){
                    musicView.setColor(getResources().getColor(R.color.c5));

                }

            }

            holder.bindView(R.id.txt_name).setSelected(hasFocus).setTextColor2(resolveTextColor(hasFocus, isPlaying));
            holder.bindView(R.id.tv_num).setSelected(hasFocus).setTextColor2(resolveTextColor(hasFocus, isPlaying));
            Log.e("dbg--asdasd", position+"----"+hasFocus);
        }

        // Focus wins over playing. Focused text is c1, otherwise the playing row is c5, and the
        // rest are iflytek_white_70.
        private int resolveTextColor(boolean focused, boolean playing) {
            return getResources().getColor(focused ? R.color.c1 : playing ? R.color.c5 : R.color.iflytek_white_70);
        }
    };
    /**
     * Same rule as categoryEmpty, but for tone pages.
     */
    boolean toneEmpty = false;

    /**
     * The factor scaleUp applies when fullscreen is entered; scaleDown divides by the same value
     * to undo it. It stays 1.0 until the first fullscreen.
     */
    private float viewScale = 1.0f;

    @Override
    public void showTones(List<Tone> tones) {
        // Same append, clear and empty rules as showSubjects, and it also fires the one-shot tone
        // selection.
        if (tones != null) {
            if (!tones.isEmpty()) {
                toneAdapter.appendItems(tones).notifyItemRangeInserted(toneAdapter.getSize() - tones.size(), tones.size());
            }
        } else {
            toneAdapter.clearItems().notifyDataSetChanged();
        }
        toneEmpty = tones != null && tones.isEmpty();
        if (toneLoadedCallback != null) {
            toneLoadedCallback.run();
        }

        // Runs after every tone page, including empty or null ones, so the startup cover never
        // stays up after the first reply.
        showFullLoading(false);

    }

    @Override
    public void showLoading(boolean show) {
        // Spinner for the tone list: it starts while shown and resets when hidden.
        LoadingView loadingView = (LoadingView)views.findView(R.id.progress_load_video_list);
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show){
            loadingView.start();
        }else{
            loadingView.reset();
        }
    }

    @Override
    public void setPlaying(boolean bPlaying) {
        // This ring also hides the play-state icon in setFullscreen while it is visible.
        views.bindView(R.id.progress_load_video).setVisibility(bPlaying ? View.VISIBLE : View.GONE);
    }

    public boolean isFullscreen() {
        // The player's tag is the fullscreen flag: it holds the saved windowed layout params while
        // fullscreen and is null otherwise.
        return views.findView(R.id.group_player).getTag() != null;
    }

    public void setFullscreen2(boolean isFullscreen) {
        boolean wasFullscreen = isFullscreen();
        // Both branches run only on a real change, so repeated calls with the same value do
        // nothing.
        if (isFullscreen && !wasFullscreen) {

            View group_player = views.findView(R.id.group_player);
            // The windowed params are kept in the tag and restored on exit; this also makes
            // isFullscreen() true from here on.
            group_player.setTag(group_player.getLayoutParams());
            group_player.setPadding(0, 0, 0, 0);
            group_player.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));

            views.bindView(R.id.list_category).setVisibility(View.INVISIBLE);
            views.bindView(R.id.list_video).setVisibility(View.INVISIBLE);

            // The help image dialog appears only while the first_short_video pref is true, and the
            // pref is cleared right after it is shown.
            if (SettingsManager.getInstance().prefs.getBoolean("first_short_video", true)) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageResource(R.drawable.help_video_ring);
                Dialog dialog = new Dialog(this);

                Window window = dialog.getWindow();
                window.requestFeature(Window.FEATURE_NO_TITLE);
                window.setBackgroundDrawable(new BitmapDrawable());
                dialog.setContentView(imageView);
                dialog.show();

                SettingsManager.getInstance().prefs.putBoolean("first_short_video", false);
            }

            // 缩放
            View contentFrame = views.findView(R.id.content_frame);
            // The scale is the smaller of the root-to-content ratios, so the frame fits both ways.
            // With a 1920x1080 root and a 1280x800 frame, the ratios are 1.5 and 1.35, and 1.35 is
            // used.
            float scaleX = (float) views.view.getWidth() / (float) contentFrame.getWidth();
            float scaleY = (float) views.view.getHeight() / (float) contentFrame.getHeight();
            viewScale = (scaleX > scaleY ? scaleY : scaleX);
            scaleUp(contentFrame);

            View contentFrame_left = views.findView(R.id.content_frame_left);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentFrame_left.getLayoutParams();
            // The top margin is set after scaling to a fixed dimension, so it is not multiplied by
            // viewScale.
            params.topMargin = (int) (getResources().getDimension(R.dimen.fhd_73));
            contentFrame_left.setLayoutParams(params);
            views.findView(R.id.setting_video_ring_root_1).setVisibility(View.VISIBLE);


        } else if (!isFullscreen && wasFullscreen) {
            // Leaving fullscreen shows the lists again, restores the fhd_24 padding and the saved
            // params, clears the tag and refocuses the player.
            views.bindView(R.id.list_category).setVisibility(View.VISIBLE);
            views.bindView(R.id.list_video).setVisibility(View.VISIBLE);
            View group_player = views.findView(R.id.group_player);
            int padding = DeviceUtils.getDimensionPx(R.dimen.fhd_24);
            group_player.setPadding(padding, padding, padding, padding);
            group_player.setLayoutParams((ViewGroup.LayoutParams) group_player.getTag());
            group_player.setTag(null);
            group_player.requestFocus();


            // 缩放
            View contentFrame = views.findView(R.id.content_frame);
            // Divides by the viewScale saved on entry, reversing scaleUp on the same tree.
            scaleDown(contentFrame);
            View contentFrame_left = views.findView(R.id.content_frame_left);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentFrame_left.getLayoutParams();
            params.topMargin = (int) (getResources().getDimension(R.dimen.fhd_71));
            contentFrame_left.setLayoutParams(params);
            views.findView(R.id.setting_video_ring_root_1).setVisibility(View.GONE);
        }
    }

    //视图缩放
    private void scaleUp(View view) {
        // Recursively multiplies padding, margins, positive widths and heights, and text sizes by
        // viewScale. Every view in the tree must have MarginLayoutParams, because of the cast.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        float paddingLeft = view.getPaddingLeft();
        float paddingTop = view.getPaddingTop();
        float paddingRight = view.getPaddingRight();
        float paddingBottom = view.getPaddingBottom();
        view.setPadding(Math.round(paddingLeft * viewScale), Math.round(paddingTop * viewScale),
                Math.round(paddingRight * viewScale), Math.round(paddingBottom * viewScale));


        params.leftMargin = Math.round(params.leftMargin * viewScale);
        params.topMargin = Math.round(params.topMargin * viewScale);
        params.rightMargin = Math.round(params.rightMargin * viewScale);
        params.bottomMargin = Math.round(params.bottomMargin * viewScale);
        // Only positive sizes are scaled; MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative and
        // stay as they are.
        if (params.width > 0) {
            params.width = Math.round(params.width * viewScale);
        }
        if (params.height > 0) {
            params.height = Math.round(params.height * viewScale);
        }

        view.setLayoutParams(params);

        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Pixels match getTextSize(), so the size is not converted twice.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * viewScale);
        }

        // Leaf views end the recursion; containers pass the same factor to each child.
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        int childCount = viewGroup.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = viewGroup.getChildAt(index);
            if (child != null) {
                scaleUp(child);
            }
        }
    }

    private void scaleDown(View view) {
        // Inverse of scaleUp. Rounding on each trip means values may drift: a margin of 7 becomes
        // round(9.45) = 9, and 9 / 1.35 rounds back to 7.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int paddingLeft = view.getPaddingLeft();
        int paddingTop = view.getPaddingTop();
        int paddingRight = view.getPaddingRight();
        int paddingBottom = view.getPaddingBottom();
        view.setPadding(Math.round((float)paddingLeft / viewScale), Math.round((float)paddingTop / viewScale),
                Math.round((float)paddingRight / viewScale), Math.round((float) paddingBottom / viewScale));

        params.leftMargin = Math.round((float)params.leftMargin / viewScale);
        params.topMargin = Math.round((float)params.topMargin / viewScale);
        params.rightMargin = Math.round((float) params.rightMargin / viewScale);
        params.bottomMargin = Math.round((float) params.bottomMargin / viewScale);
        if (params.width > 0) {
            params.width = Math.round((float) params.width / viewScale);
        }
        if (params.height > 0) {
            params.height = Math.round((float) params.height / viewScale);
        }

        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() / viewScale);
        }

        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        int childCount = viewGroup.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = viewGroup.getChildAt(index);
            if (child != null) {
                scaleDown(child);
            }
        }
    }

    @Override
    public Surface showLaunchView() {
        // Returns the surface, which is still null until the texture becomes available.
        return surface;
    }

    @Override
    public void setSize(int width, int height) {
        TextureRenderView textureView = (TextureRenderView) views.findView(R.id.txv_video);
        // Non-positive sizes are ignored. Valid ones are written into viewPosition and a relayout
        // is requested.
        if (width > 0 && height > 0) {
            textureView.viewPosition.positionX = width;
            textureView.viewPosition.positionY = height;
            textureView.requestLayout();
        }
    }

    @Override
    public void showToneUrl(ToneUrl url) {
        // The stream is accepted only when the current tone has a non-empty resourceList and url
        // is not null; otherwise the load ring is hidden and an error toast shown.
        List<ToneUrl> urls = presenter.getTone().resourceList;
        if (urls != null && !urls.isEmpty() && url != null) {
            // Without VIP, a URL whose free is 1 is refused: the ring is hidden, a toast shown,
            // and checkVipResource runs. Any other URL goes to the presenter unless the activity
            // is exiting.
            if (!LoginManager.getInstance().refreshVipService() && 1 == url.free) {
                setPlaying(false);
                ToastUtils.showMessage("该资源需购买VIP才能观看");
                LoginManager.getInstance().checkVipResource((Context) this, (IVipResource) null);
            } else if (!exiting) {
                presenter.setToneUrl(url);
            }
        } else {
            setPlaying(false);
            ToastUtils.showMessage("获取资源错误");
        }
    }

    @Override
    public void reset() {
        ToastUtils.showMessage("视频播放错误");
    }

    @Override
    public void showCover(Bitmap bitmap) {
        //将二维码图片显示
        ImageView img = (ImageView) views.findView(R.id.qr_code);
        // Places the given bitmap in the qr_code image view.
        img.setImageBitmap(bitmap);
    }

    @Override
    public void showTone(Tone tone) {
        // Shows the tone's name and singer in the player header.
        views.bindView(R.id.txt_video_title).setText2(tone.toneName);
        views.bindView(R.id.txt_video_user).setText2(tone.toneSingerName);
    }

    @Override
    public void setFullscreen(boolean bPlaying) {
        Drawable drawable = getResources().getDrawable(bPlaying ? R.drawable.ico_zanting : R.drawable.ico_bofang);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        // The play-state icon shows only when not playing and the load ring is hidden.
        boolean bLoading = views.findView(R.id.progress_load_video).getVisibility() == View.VISIBLE;
        views.bindView(R.id.img_play_state).setVisibility(bPlaying || bLoading ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showTitle(String p1, String p2) {
        int position1 = -1;
        int position2 = -1;
        int n = categoryAdapter.getSize();
        // Scans for the indices of the two subject ids; an id that is not found stays at -1 and is
        // not refreshed.
        for (int i = 0; i < n; i++) {
            ToneSubject subject = categoryAdapter.items.get(i);
            if (subject.id.equals(p1)) {
                position1 = i;
            }
            if (subject.id.equals(p2)) {
                position2 = i;
            }
        }

        // Both positions are found before either item is refreshed.
        if (position1 >= 0) {
            categoryAdapter.notifyItemChanged(position1);
        }
        if (position2 >= 0) {
            categoryAdapter.notifyItemChanged(position2);
        }
    }

    @Override
    public void showError(String tone, String tone2) {
        int position1 = -1;
        int position2 = -1;
        // Same scan as showTitle over tone ids, so the rows for both ids redraw with their new
        // playing state.
        int n = toneAdapter.getSize();
        for (int i = 0; i < n; i++) {
            Tone t = toneAdapter.items.get(i);
            if (t.toneId.equals(tone)) {
                position1 = i;
            }
            if (t.toneId.equals(tone2)) {
                position2 = i;
            }
        }

        if (position1 >= 0) {
            toneAdapter.notifyItemChanged(position1);
        }
        if (position2 >= 0) {
            toneAdapter.notifyItemChanged(position2);
        }
    }

    /**
     * Picks the tone before or after toneId in the list that can be played. Without VIP the list
     * excludes every tone whose free is 2.
     */
    private Tone findAdjacentTone(String toneId, int direction) {
        // 可播放资源列表
        List<Tone> tones = toneAdapter.items;
        if (!LoginManager.getInstance().refreshVipService()) {
            List<Tone> filtered = new ArrayList<>(tones.size());
            for (Tone tone : tones) {
                if (2 != tone.free) {
                    filtered.add(tone);
                }
            }
            tones = filtered;
        }
        int n = tones.size();


        // 当前播放资源位置
        int i = 0;
        // Linear search for the current tone; when it is not found, i ends at n and is turned into
        // -1.
        for (; i < n; i++) {
            if (tones.get(i).toneId.equals(toneId)) {
                break;
            }
        }
        if (i >= n) {
            i = -1;
        }

        Tone result = null;
        // When the current tone is missing from the candidates, the first candidate is used, or
        // null if there are none.
        if (i < 0) {
            // 当前播放资源丢失，选择列表的第一个资源
            if (n > 0) {
                result = tones.get(0);
            }
        } else {
            switch (presenter.getMusicPlayer()) {
                case Random: {
                    // 随机，选择一个非当前播放的资源
                    int selection = i;
                    // Random mode draws until the index differs from the current one. With a
                    // single candidate, that same tone is returned.
                    if (n > 1) {
                        do {
                            selection = (int) (Math.random() * n);
                        } while (selection == i);
                    }
                    result = tones.get(selection);
                    break;
                }
                // Wraps around at both ends: with n = 5, i = 0 and direction -1 gives (0 - 1 + 5)
                // % 5 = 4, and i = 4 with direction 1 gives 0. Modes not listed leave the result
                // null.
                case RepeatCurrent:
                case RepeatAll:
                    // 选择相应的资源
                    result = (tones.get((i + direction + n) % n));
                    break;
            }
        }

        return result;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int w, int h) {
        // Wraps the new texture in a Surface and gives it to the presenter at once; showLaunchView
        // returns the same object later.
        surface = new Surface(surfaceTexture);
        presenter.setSurface(surface);
        Logger.getInstance().debug("onSurfaceTextureAvailable");
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int w, int h) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only when the presenter reports isLoading().
        if (presenter.isLoading()) {
            presenter.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Calls pause only when the presenter reports isPaused().
        if (presenter.isPaused()) {
            presenter.pause();
        }
    }
}
