/*
 * Runs the launch screen. If the app is already created or running, it forwards straight on.
 * Otherwise it shows a timed slideshow for users who finished the guide before, or a swipeable
 * guide for first-time users. While either is on screen, InitTask initializes the app environment
 * in the background and GuideShowPicDownloader fetches splash pictures. The flags isInit, isKeep
 * and isGuideOver decide the exit: whichever of init completion, the EXIT message or the right key
 * comes last calls jumpToDest. jumpToDest then forwards the launching intent to its target.
 */
package com.iflytek.aichang.tv.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import android.os.AsyncTask;
import com.iflytek.aichang.downloader.GuideShowPicDownloader;
import com.iflytek.aichang.downloader.OnDownloadListener;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.common.CommonConfig;
import com.iflytek.aichang.tv.common.Files;
import com.iflytek.aichang.tv.componet.AppEnvironment;
import com.iflytek.aichang.tv.storage.GuideConfigPicManager;
import com.iflytek.aichang.tv.widget.SlideShowImageView;
import com.iflytek.aichang.tv.widget.indicator.CirclePageIndicator;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.app.BaseApplication;
import com.iflytek.challenge.player.EvaluateIjkPlayer;
import com.iflytek.challenge.player.ICommonPlayInterface;
import com.iflytek.config.RuntimeStatus;
import com.iflytek.utils.string.StringUtil;

import java.io.File;
import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

@PageName("page_splash")
public class TVMainActivity extends BaseActivity {
    /**
     * Message code for timerHandler that ends the splash hold.
     */
    private final static int EXIT = 1;

    private Button arrow_btn_left;
    private Button arrow_btn_right;
    private ImageView remind_iv_txt;
    private Button btn_skip;
    private ImageView splash_default;
    private SlideShowImageView splash_iv;
    private ViewPager guide_vp;
    private CirclePageIndicator guide_vp_indicator;

    /**
     * Created only on the full splash path; started in onCreate and stopped on back press.
     */
    private GuideShowPicDownloader guideShowPicDownloader;

    /**
     * Guide pages in display order; the length sets both the page count and which position counts
     * as the last page.
     */
    private final int[] guideResIDs = new int[]{R.drawable.guide_bg1, R.drawable.guide_bg2, R.drawable.guide_bg3, R.drawable.guide_bg4};

    private InitTask initTask;
    private EvaluateIjkPlayer mediaPlayer;

    /**
     * True while a slideshow holds the screen; the EXIT message clears it, and onPostExecute reads
     * it to decide whether to jump or to show the skip button.
     */
    private boolean isKeep = false;
    /**
     * Set only in onPostExecute, on the UI thread, after initialApp has returned.
     */
    private boolean isInit = false;
    /**
     * True when the guide needs no more user action: on the returning-user path, or after the
     * right key is pressed before init finishes.
     */
    private boolean isGuideOver = false;

    /**
     * Passes each downloaded picture's url and local path to GuideConfigPicManager; removals are
     * ignored.
     */
    private OnDownloadListener onDownloadListener = new OnDownloadListener() {
        @Override
        public void onDownloadSuccess(String url, String path) {
            GuideConfigPicManager.getInstance().updateType(url, path);
        }

        @Override
        public void onRemoveSuccess(String url, String path) {

        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so EXIT
     * is handled on the UI thread.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EXIT:
                    // Clearing isKeep before the isInit check matters. If init has not finished
                    // yet, onPostExecute later sees !isKeep && isGuideOver and performs the jump
                    // instead.
                    isKeep = false;
                    if (isInit) {
                        jumpToDest();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Already initialized, so no layout is set; jumpToDest calls finish itself, and the
        // isFinishing check avoids finishing twice.
        if (AppEnvironment.getsInstance().isAppCreated()) {
            RuntimeStatus.getInstance().setAlwaysBackToMain();
            jumpToDest();
            if(!isFinishing()){
                finish();
            }
        }
        else if (RuntimeStatus.getInstance().isAppRunning()) {
            RuntimeStatus.getInstance().setAlwaysBackToMain();
            jumpToDest();
            if(!isFinishing()){
                finish();
            }
        } else {
            setContentView(R.layout.splash_layout);
            splash_iv = (SlideShowImageView) findViewById(R.id.splash_iv);
            btn_skip = (Button) findViewById(R.id.btn_skip);
            arrow_btn_left = (Button) findViewById(R.id.arrow_btn_left);
            arrow_btn_right = (Button) findViewById(R.id.arrow_btn_right);
            remind_iv_txt = (ImageView) findViewById(R.id.remind_iv_txt);
            splash_default = (ImageView) findViewById(R.id.splash_default);
            guide_vp = (ViewPager) findViewById(R.id.guide_vp);
            guide_vp_indicator = (CirclePageIndicator) findViewById(R.id.guide_vp_indicator);
            guideShowPicDownloader = new GuideShowPicDownloader();

            btn_skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    timerHandler.sendEmptyMessage(EXIT);
                }
            });

            // A saved start version, written when the right key is pressed, means the guide was
            // completed on an earlier launch.
            if (StringUtil.isNotBlank(CommonConfig.globalInstance().getStartVersion())) {
                isGuideOver = true;
                long endTime = CommonConfig.globalInstance().getSplashEndTime();
                // The end time is compared in seconds, so the millisecond clock is divided by
                // 1000. If the check fails, isKeep stays false and the jump happens as soon as
                // init completes.
                long curStamp = System.currentTimeMillis() / 1000;

                if (endTime > curStamp && GuideConfigPicManager.getInstance().isShowPics()) {

                    splash_default.setVisibility(View.GONE);
                    splash_iv.setVisibility(View.VISIBLE);
                    splash_iv.setDefaultBitmap(R.drawable.play_bg);
                    splash_iv.addBitmapLocalPath(guideShowPicDownloader.getPicsPath());
                    // The configured interval is in seconds; for example, 3 becomes 3000 ms.
                    splash_iv.setInterval(CommonConfig.globalInstance().getSplashIntervalTime() * 1000);
                    splash_iv.startSlideShow();

                    // Holds the splash: the jump now waits for an EXIT message.
                    isKeep = true;
                    // With an audio file, the splash lasts until playback completes. Without one,
                    // or if setting the data source throws, it lasts for the hold time.
                    File audioFile = new File(Files.SPLASH_PICS_PATH + "audio");
                    if (audioFile.exists()) {
                        try {
                            mediaPlayer = new EvaluateIjkPlayer(true, false);
                            mediaPlayer.setDataSource(Files.SPLASH_PICS_PATH + "audio");
                            mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(IMediaPlayer mp) {
                                    timerHandler.sendEmptyMessage(EXIT);
                                }
                            });
                            mediaPlayer.setOnPrepareListener(new ICommonPlayInterface.OnPrepareListener() {
                                @Override
                                public void onPrepared() {
                                    mediaPlayer.start();
                                }
                            });
                            // Preparation is asynchronous; onPrepared starts playback, and
                            // onCompletion sends EXIT.
                            mediaPlayer.prepareAsync();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // The hold time is in seconds; for example, 5 gives a 5000 ms delay.
                            timerHandler.sendEmptyMessageDelayed(EXIT, 1000 * CommonConfig.globalInstance().getSplashHoldTime());
                        }
                    } else {
                        timerHandler.sendEmptyMessageDelayed(EXIT, 1000 * CommonConfig.globalInstance().getSplashHoldTime());
                    }
                }
            } else {
                // First-launch guide path: isGuideOver stays false, so even after init only the
                // right key can leave this screen.
                splash_iv.setVisibility(View.GONE);
                splash_default.setVisibility(View.GONE);
                guide_vp.setVisibility(View.VISIBLE);
                guide_vp_indicator.setVisibility(View.VISIBLE);
                arrow_btn_right.setVisibility(View.VISIBLE);

                guide_vp.setAdapter(new GuideViewPagerAdapter());
                guide_vp_indicator.setViewPager(guide_vp);
                guide_vp_indicator.setOnPageChangeListener(new GuidePageChangeListener());
            }

            // The downloader runs on both paths, so the pictures are ready for a later launch.
            guideShowPicDownloader.addListener(onDownloadListener);
            guideShowPicDownloader.start();

            initTask = new InitTask();
            // THREAD_POOL_EXECUTOR lets the task run in parallel instead of queuing behind other
            // AsyncTasks on the serial default executor.
            initTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public boolean canAlertLottery() {
        return true;
    }

    public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // On the first page only the right arrow shows; on the last page both arrows and the
            // reminder image show; middle pages show both arrows without the reminder.
            if (position == 0) {
                remind_iv_txt.setVisibility(View.GONE);
                arrow_btn_left.setVisibility(View.GONE);
                arrow_btn_right.setVisibility(View.VISIBLE);
            } else if (position == guideResIDs.length - 1) {
                arrow_btn_left.setVisibility(View.VISIBLE);
                arrow_btn_right.setVisibility(View.VISIBLE);
                remind_iv_txt.setVisibility(View.VISIBLE);
            } else {
                arrow_btn_left.setVisibility(View.VISIBLE);
                arrow_btn_right.setVisibility(View.VISIBLE);
                remind_iv_txt.setVisibility(View.GONE);
            }
        }
    }

    public class GuideViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return guideResIDs.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is inflated without a parent and added by hand. It is returned as its own
            // key, so isViewFromObject can compare identity.
            View layout = getLayoutInflater().inflate(R.layout.guide_item, null);
            ImageView guide_iv = (ImageView) layout.findViewById(R.id.guide_iv);
            guide_iv.setImageDrawable(getResources().getDrawable(guideResIDs[position]));
            ((ViewPager) container).addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (keyCode) {
            // Saving the current version name makes the next launch take the splash path instead
            // of the guide. If init is still running, setting isGuideOver lets onPostExecute do
            // the jump.
            case KeyEvent.KEYCODE_DPAD_RIGHT://finish the guide and remember the version
                CommonConfig.globalInstance().saveStartVersion(AppUtil.getVersionName(getApplicationContext()));
                if (isInit) {
                    jumpToDest();
                } else {
                    isGuideOver = true;
                }
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        // The skip button becomes visible only on the splash path after init, so back then behaves
        // like skip. Otherwise back stops the downloader and exits the app, either directly or
        // through the cancelled task's onCancelled.
        if (btn_skip.getVisibility() == View.VISIBLE) {
            timerHandler.sendEmptyMessage(EXIT);
        } else {
            super.onBackPressed();
            guideShowPicDownloader.removeListener(onDownloadListener);
            guideShowPicDownloader.stop();
            if (isInit) {
                AppEnvironment.getsInstance().exitApp();
            } else {
                initTask.cancel(true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // mediaPlayer is also null after onPause released it, so an interrupted audio splash falls
        // back to the hold timer on return. The hasMessages check avoids queuing a second EXIT.
        if (isKeep && mediaPlayer == null && !timerHandler.hasMessages(EXIT)) {
            timerHandler.sendEmptyMessageDelayed(EXIT, 1000 * CommonConfig.globalInstance().getSplashHoldTime());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The player is released on every pause and nulled so that onResume can switch to the
        // timer.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * The activity finishes first, then reuses the launching intent with its extras, retargeted to
     * the class named in "destActivity" or to MainActivity_.
     */
    private void jumpToDest() {
        finish();
            Intent intent = getIntent();
            if (intent == null) {
                intent = new Intent();
            }
            if (intent.getStringExtra("destActivity") != null) {
                String destActivity = getIntent().getStringExtra("destActivity");
                intent.setClassName(getApplication(), destActivity);
            } else {
                intent.setClass(this, MainActivity_.class);
            }
            startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Drops any pending EXIT so that jumpToDest cannot run after destruction.
        timerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private class InitTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Initializes with the launching intent, or with an empty one when none exists, off
            // the UI thread.
            Intent intent = getIntent();
            if (intent == null) {
                intent = new Intent();
            }
            AppEnvironment.getsInstance().initialApp(intent);
            return null;
        }

        @Override
        protected void onCancelled(Void aVoid) {
            AppEnvironment.getsInstance().exitApp();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            isInit = true;
            // While the splash is holding, the skip button fades in after 2000 ms and takes focus.
            if (isKeep) {
                btn_skip.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btn_skip.setVisibility(View.VISIBLE);
                        btn_skip.startAnimation(AnimationUtils.loadAnimation(BaseApplication.getAppInstance(), R.anim.alpha_anim_in));
                        btn_skip.requestFocus();
                    }
                }, 2000);
            }

            // Jumps at once when no splash is holding and no guide is pending; otherwise the EXIT
            // handler or the right key performs the jump later.
            if (!isKeep && isGuideOver) {
                jumpToDest();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

        }
    }
}
