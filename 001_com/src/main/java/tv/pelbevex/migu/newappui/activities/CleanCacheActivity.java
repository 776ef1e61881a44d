/*
 * Shows the app's total cache size and offers three clear rows and a one-tap button, with a
 * WaveView animation beside them. onCreate reads the size text from DataCleanManager, keeps its
 * number without the KB or MB suffix in cacheSizeNumber, and uses that number to size the
 * WaveAnimator; every click handler also checks it to choose between a "no cache" toast and an
 * action. The image row clears files and the other two rows empty one database helper each, then
 * re-read the total into both text views. The button only starts the animator's clean set.
 * onCreate builds and starts the idle wave set, onResume restarts it and onPause cancels both
 * sets.
 */
package tv.pelbevex.migu.newappui.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalritix.tv.sdk.pqa.KaraokeAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.newappui.entity.MainPanelLayoutEntry;
import tv.pelbevex.migu.newappui.views.WaveAnimator;
import tv.pelbevex.migu.newappui.views.WaveView;
import tv.pelbevex.migu.utils.Constants;
import tv.pelbevex.migu.utils.DataCleanManager;

public class CleanCacheActivity extends FragmentActivity {

    public Button clearButton;
    public TextView clearTips;
    public ImageView pointOne;
    public ImageView pointTwo;
    public ImageView pointThree;
    public TextView clearList1;
    public TextView clearList2;
    public TextView clearList3;
    public TextView cleanText;
    public TextView parentText;
    /**
     * Size text as returned by DataCleanManager, unit suffix included; shown in cleanText and
     * parentText and read again after each row clear.
     */
    public String totalCacheSize=null;
    /**
     * Numeric part of totalCacheSize, assigned only in onCreate; every click handler compares it
     * with zero to decide whether to act.
     */
    public String cacheSizeNumber=null;
    private WaveView waveView;
    private WaveAnimator waveAnimator;
    private int progressSteps = 10;
    /**
     * Set in onCreate to KB when the size text contains "KB", otherwise to MB.
     */
    public String cacheUnit="KB";

    private RelativeLayout imageCacheLayout;
    private RelativeLayout playRecordLayout;
    private RelativeLayout searchCacheLayout;

    private boolean firstFocusPending = true;
    /**
     * Panel entry taken from the application cache; it may be null, and then the click handlers
     * skip their analytics event.
     */
    private MainPanelLayoutEntry.listInfo audioTrackInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_activity_clean);
        audioTrackInfo = (MainPanelLayoutEntry.listInfo) MyApplication.takeCache("audio_track_panle_bi");
        clearButton = (Button) findViewById(R.id.clean_btn);
        clearTips=(TextView)findViewById(R.id.clean_tips);
        pointOne = (ImageView) findViewById(R.id.point_one);
        pointTwo = (ImageView) findViewById(R.id.point_two);
        pointThree = (ImageView) findViewById(R.id.point_three);

        cleanText=(TextView)findViewById(R.id.clean_text);
        parentText=(TextView)findViewById(R.id.parent_text);
        // parentText shows the size in the custom typeface that MyApplication provides.
        parentText.setTypeface(MyApplication.getInstance().getYiChuangTypeface());
        waveView=(WaveView)findViewById(R.id.wave);
        // thin translucent border around the wave
        int borderColor = Color.parseColor("#44FFFFFF");
        // A border paint is created only if the WaveView has none yet; STROKE style draws just the
        // outline, and invalidate makes the view redraw with the new color and width.
        if (waveView.borderPaint == null) {
            waveView.borderPaint = new Paint();
            waveView.borderPaint.setAntiAlias(true);
            waveView.borderPaint.setStyle(Paint.Style.STROKE);
        }
        waveView.borderPaint.setColor(borderColor);
        waveView.borderPaint.setStrokeWidth(1.0f);
        waveView.invalidate();

        // If this throws, totalCacheSize and cacheSizeNumber stay null; the stack trace is printed
        // and onCreate carries on.
        try {
            totalCacheSize=DataCleanManager.getTotalCacheSize(getApplicationContext());
            // Both suffixes are stripped so Double.valueOf can parse the rest, e.g. "2.5MB"
            // becomes "2.5" and "512KB" becomes "512".
            cacheSizeNumber=totalCacheSize.replace("KB","");
            cacheSizeNumber=cacheSizeNumber.replace("MB","");
        } catch (Exception e) {
            e.printStackTrace();
        }
        cleanText.setText("现在缓存"+ totalCacheSize);
        parentText.setText(totalCacheSize);
        // The wave size is scaled to 500 per megabyte: "512KB" gives 512*500/1024 = 250 and "2MB"
        // gives 2*500 = 1000; any text without "KB" is taken as megabytes, and the int cast drops
        // the fraction.
        if(totalCacheSize.contains("KB"))
        {
            cacheUnit="KB";
            waveAnimator=new WaveAnimator(waveView,this,(int)(Double.valueOf(cacheSizeNumber)*500/1024));
        }
        else
        {
            cacheUnit="MB";
            waveAnimator=new WaveAnimator(waveView,this,(int)(Double.valueOf(cacheSizeNumber)*500));
        }
        clearList1=(TextView)findViewById(R.id.clean_list1);
        clearList2=(TextView)findViewById(R.id.clean_list2);
        clearList3=(TextView)findViewById(R.id.clean_list3);

        imageCacheLayout=(RelativeLayout)findViewById(R.id.iamge_cache);
        // Outside debug mode the image row takes focus at start, so its focus listener highlights
        // it straight away.
        if(!MyApplication.getInstance().debugMode)
            imageCacheLayout.requestFocus();
        playRecordLayout=(RelativeLayout)findViewById(R.id.play_massge);
        searchCacheLayout=(RelativeLayout)findViewById(R.id.serch_cache);
        // In debug mode the rows become focusable by touch, so a tap focuses a row and the focus
        // listeners below then click it.
        if(MyApplication.getInstance().debugMode){
            imageCacheLayout.setFocusableInTouchMode(true);
            playRecordLayout.setFocusableInTouchMode(true);
            searchCacheLayout.setFocusableInTouchMode(true);
        }
        imageCacheLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Child 0 of each row must be the point image and child 1 a TextView, or the cast
                // fails; gaining focus swaps the point drawable and text color, and losing it
                // restores the grey #bebebe.
                if (hasFocus) {

                    ((RelativeLayout) v).getChildAt(0).setBackgroundResource(R.drawable.search_select_point);
                    ((TextView) ((RelativeLayout) v).getChildAt(1)).setTextColor(Constants.login);
                    if(MyApplication.getInstance().debugMode)
                    {
                        // the first focus must not trigger a clean
                        if(!firstFocusPending)
                        {
                            v.performClick();
                        }else{
                            // The flag is never set back to true, so only the first focus gain in
                            // this activity's life is skipped; every later one clicks the row.
                            firstFocusPending = false;
                        }
                    }

                } else {
                    ((RelativeLayout) v).getChildAt(0).setBackgroundResource(R.drawable.select_point_out);
                    ((TextView) ((RelativeLayout) v).getChildAt(1)).setTextColor(Color.parseColor("#bebebe"));
                }
            }
        });
        imageCacheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Analytics event 805 carries the clicked item's label and the album name from the
                // cached panel entry.
                if (audioTrackInfo != null) {
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("product_name", "图片加载");
                    hashMap.put("album_name", audioTrackInfo.NAME);
                    hashMap.put("event_num", "805");
                    KaraokeAgent.onEvent(CleanCacheActivity.this,"event_secondary_click", hashMap);
                }
                // A stored value of 0, e.g. from "0KB" or "0.00MB", shows the no-cache toast
                // instead of clearing.
                if (Double.valueOf(cacheSizeNumber) == 0) {
                    Toast.makeText(CleanCacheActivity.this, "暂无缓存", Toast.LENGTH_SHORT).show();
                } else {

                    // After clearing, the total is read again so both views show what remains; if
                    // reading fails, cleanText keeps its old text and parentText shows the
                    // previous stored value.
                    DataCleanManager.clearAllCache(getApplicationContext());
                    try {
                        totalCacheSize=DataCleanManager.getTotalCacheSize(getApplicationContext());
                        cleanText.setText("现在缓存" + totalCacheSize);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    parentText.setText(totalCacheSize);
                    Toast.makeText(CleanCacheActivity.this, "已清理图片缓存", Toast.LENGTH_SHORT).show();

                }
            }
        });
        playRecordLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ((RelativeLayout) v).getChildAt(0).setBackgroundResource(R.drawable.search_select_point);
                    ((TextView) ((RelativeLayout) v).getChildAt(1)).setTextColor(Constants.login);
                    if(MyApplication.getInstance().debugMode)
                    {
                        // Unlike the image row, this row clicks on every focus gain in debug mode,
                        // the first one included.
                        v.performClick();
                    }
                } else {
                    ((RelativeLayout) v).getChildAt(0).setBackgroundResource(R.drawable.select_point_out);
                    ((TextView) ((RelativeLayout) v).getChildAt(1)).setTextColor(Color.parseColor("#bebebe"));
                }
            }
        });
        // Same check-then-clear flow as the image row, but the data removed is the favorite
        // database, not files.
        playRecordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audioTrackInfo != null) {
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("product_name", "播放记录");
                    hashMap.put("album_name", audioTrackInfo.NAME);
                    hashMap.put("event_num", "805");
                    KaraokeAgent.onEvent(CleanCacheActivity.this,"event_secondary_click", hashMap);
                }

                if (Double.valueOf(cacheSizeNumber) == 0) {
                    Toast.makeText(CleanCacheActivity.this, "暂无缓存", Toast.LENGTH_SHORT).show();
                } else {
                    // Empties the favorite database helper; the displayed total is then re-read
                    // from DataCleanManager.
                    MyApplication.getInstance().favoriteDbHelper.deleteAll();
                    try {
                        totalCacheSize=DataCleanManager.getTotalCacheSize(getApplicationContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cleanText.setText("现在缓存" + totalCacheSize);
                    parentText.setText(totalCacheSize);
                    Toast.makeText(CleanCacheActivity.this, "已清理播放记录缓存", Toast.LENGTH_SHORT).show();
                }
            }
        });
        searchCacheLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ((RelativeLayout) v).getChildAt(0).setBackgroundResource(R.drawable.search_select_point);
                    ((TextView) ((RelativeLayout) v).getChildAt(1)).setTextColor(Constants.login);
                    if(MyApplication.getInstance().debugMode)
                    {
                        v.performClick();
                    }
                } else {
                    ((RelativeLayout) v).getChildAt(0).setBackgroundResource(R.drawable.select_point_out);
                    ((TextView) ((RelativeLayout) v).getChildAt(1)).setTextColor(Color.parseColor("#bebebe"));
                }
            }
        });
        searchCacheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audioTrackInfo != null) {
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("product_name", "搜索记录");
                    hashMap.put("album_name", audioTrackInfo.NAME);
                    hashMap.put("event_num", "805");
                    KaraokeAgent.onEvent(CleanCacheActivity.this,"event_secondary_click", hashMap);
                }

                if (Double.valueOf(cacheSizeNumber) == 0) {
                    Toast.makeText(CleanCacheActivity.this, "暂无缓存", Toast.LENGTH_SHORT).show();
                } else {
                    // Same flow as the play-record row, but empties dbHelper.
                    MyApplication.getInstance().dbHelper.deleteAll();
                    try {
                        totalCacheSize=DataCleanManager.getTotalCacheSize(getApplicationContext());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cleanText.setText("现在缓存" + totalCacheSize);
                    parentText.setText(totalCacheSize);
                    Toast.makeText(CleanCacheActivity.this, "已清理搜索记录缓存", Toast.LENGTH_SHORT).show();

                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (audioTrackInfo != null) {
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("product_name", "一键清理");
                    hashMap.put("album_name", audioTrackInfo.NAME);
                    hashMap.put("event_num", "805");
                    KaraokeAgent.onEvent(CleanCacheActivity.this,"event_secondary_click", hashMap);
                }

                if (Double.valueOf(cacheSizeNumber) == 0) {
                    Toast.makeText(CleanCacheActivity.this, "暂无缓存", Toast.LENGTH_SHORT).show();
                } else {
                    // The clean animation is cancelled first so a repeated press restarts it from
                    // the beginning; the set is started only if the animator holds one.
                    waveAnimator.cancelCleanAnimation();
                    waveAnimator.waveView.setShowWave(true);
                    if (waveAnimator.cleanAnimatorSet != null) {
                        waveAnimator.cleanAnimatorSet.start();
                    }

                }
            }
        });
        clearButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Darker pink while focused, lighter pink otherwise.
                    clearButton.setBackgroundColor(Color.parseColor("#cb2e8a"));
                } else {
                    clearButton.setBackgroundColor(Color.parseColor("#fc82ce"));
                }
            }
        });

        // idle wave: endless horizontal shift at a low, fixed water level
        List<Animator> animators = new ArrayList<>();
        // waveShiftRatio runs from 0 to 1 each second, linearly and forever, which scrolls the
        // wave continuously.
        ObjectAnimator waveShiftAnimator = ObjectAnimator.ofFloat(waveAnimator.waveView, "waveShiftRatio", 0.0f, 1.0f);
        waveShiftAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnimator.setDuration(1000L);
        waveShiftAnimator.setInterpolator(new LinearInterpolator());
        animators.add(waveShiftAnimator);
        // With zero duration waterLevelRatio jumps straight to 0.1, so the interpolator has no
        // visible effect.
        ObjectAnimator waterLevelAnimator = ObjectAnimator.ofFloat(waveAnimator.waveView, "waterLevelRatio", 0.0f, 0.1f);
        waterLevelAnimator.setDuration(0L);
        waterLevelAnimator.setInterpolator(new DecelerateInterpolator());
        animators.add(waterLevelAnimator);
        // Start and end are both 0.03, so the amplitude stays constant even though the animator
        // repeats and reverses every 5 seconds.
        ObjectAnimator amplitudeAnimator = ObjectAnimator.ofFloat(waveAnimator.waveView, "amplitudeRatio", 0.03f, 0.03f);
        amplitudeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        amplitudeAnimator.setRepeatMode(ValueAnimator.REVERSE);
        amplitudeAnimator.setDuration(5000L);
        amplitudeAnimator.setInterpolator(new LinearInterpolator());
        animators.add(amplitudeAnimator);
        // This set replaces any waveAnimatorSet the animator already held, so the isStarted check
        // and restart in onResume act on it.
        waveAnimator.waveAnimatorSet = new AnimatorSet();
        waveAnimator.waveAnimatorSet.playTogether(animators);

        waveAnimator.cancelWaveAnimation();
        waveAnimator.waveView.setShowWave(true);
        if (waveAnimator.waveAnimatorSet != null) {
            waveAnimator.waveAnimatorSet.start();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate has already started the set, so the isStarted check skips the first resume;
        // once the set is no longer started, e.g. after onPause, the wave is shown and the set
        // started again.
        if (waveAnimator.waveAnimatorSet != null && !waveAnimator.waveAnimatorSet.isStarted()) {
            waveAnimator.waveView.setShowWave(true);
            waveAnimator.waveAnimatorSet.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both animations stop when the screen leaves the foreground. onResume starts the idle
        // wave again.
        waveAnimator.cancelWaveAnimation();
        waveAnimator.cancelCleanAnimation();

    }
}
