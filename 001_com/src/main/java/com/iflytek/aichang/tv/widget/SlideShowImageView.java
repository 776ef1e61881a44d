/*
 * Rotates a list of image paths through an ImageView as a cross-fading slideshow. A Handler built
 * in init sends one switch message to itself again every interval milliseconds for as long as the
 * run flag is set. Each message picks the next path, builds a drawable for it and fades from the
 * current drawable to the new one. Playback begins only once the view has a non-zero size:
 * startSlideShow posts at once if that has already happened, and otherwise the layout listener
 * posts the first message. Stopping or detaching the view cancels the pending message.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.aichang.tv.R;
import com.iflytek.config.BuildConfig;
import com.iflytek.utils.common.KeyValue;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

/**
 * 幻灯图控件
 */
public class SlideShowImageView extends ImageView {

    private static final int MSG_ID_SWITCH_PIC = 0;

    private Handler handler;

    private List<String> bitmapUriList;

    private boolean run = false;

    private int defResId = R.drawable.play_bg;

    /**
     * Cross-fade length in ms, set against the delay between switches: with 2000 and 10000, each
     * fade ends about 8 s before the next switch.
     */
    private final int duration = 2000;
    private int interval = 10000;
    /**
     * Set to true on the first layout with a non-zero size and never reset, so a later start posts
     * at once.
     */
    private boolean hasLayout = false;

    public SlideShowImageView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public SlideShowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public SlideShowImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        if (BuildConfig.USE_LOW_RESOURCE_MODE) {
            // Low-resource builds double the default gap to 20 s, although callers can still
            // override it with setInterval.
            setInterval(20000);
        }
        bitmapUriList = new ArrayList<String>();
        setScaleType(ScaleType.FIT_XY);

        // Registering here lets the first sized layout launch a slideshow that was started
        // earlier.
        addOnLayoutChangeListener(mLayoutChangeListener);

        handler = new Handler(new Handler.Callback() {

            // Kept across messages; its key (a path or "default") is compared with the next pick
            // to decide whether a fade is needed.
            private KeyValue<String, Drawable> curDrawable;
            private int index = 0;
            private Random r = new Random();

            /**
             * 从位图列表中取下一张位图来
             */
            private KeyValue<String, Drawable> getNextBitmap() {
                KeyValue<String, Drawable> value;
                if (bitmapUriList.isEmpty()) {
                    // An empty list falls back to the default resource under the key "default", so
                    // later ticks keep the same image without fading.
                    value = new KeyValue<String, Drawable>("default", getResources().getDrawable(defResId));
                } else {
                    //10张以内顺序播放所选图片，超过10张时随机抽取图片播放
                    int idx;
                    // Below ten paths the counter cycles in order, e.g. with 3 paths idx runs
                    // 0,1,2,0; from ten upward a random pick may repeat the current path.
                    if (bitmapUriList.size() < 10) {
                        idx = index % bitmapUriList.size();
                        index++;
                    } else {
                        idx = r.nextInt(bitmapUriList.size());
                    }
                    String uri = bitmapUriList.get(idx);
                    value = new KeyValue<String, Drawable>(uri, new CenterInsideBitmapDrawable(SlideShowImageView.this.getResources(), uri));
                }
                return value;
            }

            /**
             * msg处理器
             */
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_ID_SWITCH_PIC:
                        // A message still queued when stopped is dropped here and not sent again,
                        // which ends the loop.
                        if (!run) return true;

                        if (curDrawable == null) {
                            //第一次执行
                            curDrawable = getNextBitmap();
                            SlideShowImageView.this.setImageDrawable(curDrawable.getValue());
                        } else {
                            KeyValue<String, Drawable> nextDrawable = getNextBitmap();
                            // Keys are compared ignoring case; when they match, the current image
                            // stays and only the next tick is scheduled.
                            if (!curDrawable.getKey().equalsIgnoreCase(nextDrawable.getKey())) {
                                // The old image is layer 0 and the new one layer 1;
                                // startTransition fades from layer 0 to layer 1 over duration.
                                Drawable[] drawables = new Drawable[]{curDrawable.getValue(), nextDrawable.getValue()};
                                curDrawable = nextDrawable;
                                TransitionDrawable transitionDrawable = new TransitionDrawable(drawables);
                                transitionDrawable.setCrossFadeEnabled(true);
                                SlideShowImageView.this.setImageDrawable(transitionDrawable);
                                transitionDrawable.startTransition(duration);
                            }
                        }
                        // The interval is read on each tick, so a setInterval call takes effect
                        // from the next scheduled switch.
                        handler.sendEmptyMessageDelayed(MSG_ID_SWITCH_PIC, getInterval());
                        return true;
                }
                return false;
            }
        });
    }

    public void setDefaultBitmap(int resId) {
        defResId = resId;
    }

    public void addBitmapUri(Collection<String> bitmapUris) {
        bitmapUriList.addAll(bitmapUris);
    }

    public void addBitmapUri(String bitmapUri) {
        bitmapUriList.add(bitmapUri);
    }

    public void removeBitmapUri(String bitmapUri) {
        bitmapUriList.remove(bitmapUri);
    }

    public void addBitmapLocalPath(String path) {
        // listFiles returns null when the path is not a readable directory; subdirectories are
        // skipped and files are not filtered by type.
        File[] list = new File(path).listFiles();
        if (null != list) {
            for (File f : list) {
                if (f.isFile()) {
                    bitmapUriList.add(f.getAbsolutePath());
                }
            }
        }
    }

    public void clearBitmapList() {
        bitmapUriList.clear();
    }

    public void startSlideShow() {
        //开始播放幻灯片
        run = true;
        if (hasLayout) {
            // Clearing first keeps repeated start calls from running two switch loops at once.
            handler.removeMessages(MSG_ID_SWITCH_PIC);
            handler.sendEmptyMessage(MSG_ID_SWITCH_PIC);
        }
    }

    public void stopSlideShow() {
        //停止播放幻灯片
        run = false;
        if (null != handler) {
            // The image on screen stays as it is; only the next switch is cancelled.
            handler.removeMessages(MSG_ID_SWITCH_PIC);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopSlideShow();
        // hasLayout stays true, so reattaching and starting again posts immediately.
        removeOnLayoutChangeListener(mLayoutChangeListener);
        super.onDetachedFromWindow();
    }

    private View.OnLayoutChangeListener mLayoutChangeListener;

    {
        mLayoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Zero-size layouts are ignored so that switching never begins before the view is
                // measured.
                if (v.getWidth() == 0 || v.getHeight() == 0) {
                    return;
                }
                // Only the first sized layout with run set posts a message; later layouts just
                // keep hasLayout true.
                if (!hasLayout && run) {
                    handler.sendEmptyMessage(MSG_ID_SWITCH_PIC);
                }
                hasLayout = true;
            }
        };
    }

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}
}
