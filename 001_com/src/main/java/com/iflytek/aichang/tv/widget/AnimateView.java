/*
 * Bitmap-backed ImageView that places itself just above an anchor view inside a RelativeLayout or
 * FrameLayout parent and floats up and down there. The layout constructors load a bitmap from the
 * tips cache file, a drawable, a download or an explicit path. They record its pixel size and then
 * call layoutAroundAnchor, which converts that size through "fhd_" dimen resources, centres the
 * view on the anchor, and either adds it to the parent or updates its params. Attaching to the
 * window starts the scale-in and an endless float. hideAnimated and hideAndRemove play the
 * scale-out, and detaching stops the animations and recycles the bitmap.
 */
package com.iflytek.aichang.tv.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iflytek.aichang.tv.common.CachePaths;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.helper.ScreenMetrics;
import com.iflytek.aichang.util.ClientHolder;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.common.StringUtils2;
import com.iflytek.utils.common.ToastUtils;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Anim View
 * 用ImageView来显示图片资源
 */
public class AnimateView extends ImageView {
    private Context context;

    /**
     * Null for views built through the AttributeSet constructors; in that case onMeasure uses the
     * stored bitmap size and layoutAroundAnchor only requests a layout.
     */
    private ViewGroup parentLayout;
    private View anchorView;
    private Bitmap bitmap;
    /**
     * Hold the decoded bitmap's pixel size at first, then layoutAroundAnchor replaces them with
     * the px value of the matching "fhd_<size>" dimen.
     */
    private int bitmapWidth, bitmapHeight;

    public AnimateView(Context context) {
        this(context, null);
    }

    public AnimateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimateView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        this.context = context;
        // ValueAnimator.setDurationScale is not public, so it is called through reflection to set
        // the global animator duration scale to 1.0; any exception is only printed and
        // construction continues.
        try {
            Method m = ValueAnimator.class.getDeclaredMethod("setDurationScale", float.class);
            m.setAccessible(true);
            m.invoke(null, 1.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 网络图片和默认图片的兼容处理
     */
    public AnimateView(Context context, ViewGroup parentLayout, View anchorView, String remoteUrl, String localUrl, int offsetY) {
        super(context);
        // Any other parent type is rejected before a field is set, because layoutAroundAnchor can
        // only build RelativeLayout or FrameLayout params; a null parent also fails this check.
        if (!(parentLayout instanceof RelativeLayout) && !(parentLayout instanceof FrameLayout)) {
            throw new UnsupportedOperationException("only support RelativeLayout and FrameLayout");
        }

        setLayerType(LAYER_TYPE_SOFTWARE, null);

        // offsetY, anchor and parent must be stored before loading, because a successful load
        // calls layoutAroundAnchor right away, and that method reads them.
        this.offsetY = offsetY;
        this.context = context;
        this.anchorView = anchorView;
        this.parentLayout = parentLayout;

        if (TextUtils.isEmpty(remoteUrl)) {
            loadImage(localUrl);
        } else {
            // SettingsManager keeps, under localUrl, the remote URL last downloaded into the cache
            // file; a match means the cached file is current, and any other value starts a fresh
            // download.
            if (remoteUrl.equals(SettingsManager.getInstance().getValue(localUrl))) {//已经缓存过了，直接加载
                loadImage(localUrl);
            } else {
                // The download is asynchronous, so the view gets an image and a position only
                // later, from the download callback.
                downloadImage(remoteUrl, localUrl);
            }
        }
    }

    /**
     * 直接加载本地图片
     */
    public AnimateView(Context context, ViewGroup parentLayout, View anchorView, String localUrl, int offsetY) {
        super(context);
        if (!(parentLayout instanceof RelativeLayout) && !(parentLayout instanceof FrameLayout)) {
            throw new UnsupportedOperationException("only support RelativeLayout and FrameLayout");
        }

        setLayerType(LAYER_TYPE_SOFTWARE, null);

        this.offsetY = offsetY;
        this.context = context;
        this.anchorView = anchorView;
        this.parentLayout = parentLayout;

        loadImage(localUrl);
    }

    /**
     * localUrl 不为空时加载本地图片，否则加载资源图片
     */
    public AnimateView(Context context, ViewGroup parentLayout, View anchorView, int resourceId, int offsetY, String localUrl) {
        super(context);
        if (!(parentLayout instanceof RelativeLayout) && !(parentLayout instanceof FrameLayout)) {
            throw new UnsupportedOperationException("only support RelativeLayout and FrameLayout");
        }

        setLayerType(LAYER_TYPE_SOFTWARE, null);

        this.offsetY = offsetY;
        this.context = context;
        this.anchorView = anchorView;
        this.parentLayout = parentLayout;

        if (TextUtils.isEmpty(localUrl)) {
            loadResourceBitmap(resourceId);
        } else {
            loadImage(localUrl);
        }
    }

    /**
     * 网络图片和默认图片的兼容处理，并设置初始可见性
     */
    public AnimateView(Context context, ViewGroup parentLayout, View anchorView, String remoteUrl, String localUrl, int offsetY, int visibility) {
        super(context);
        if (!(parentLayout instanceof RelativeLayout) && !(parentLayout instanceof FrameLayout)) {
            throw new UnsupportedOperationException("only support RelativeLayout and FrameLayout");
        }

        setLayerType(LAYER_TYPE_SOFTWARE, null);

        // Visibility is applied before loading, so a view meant to start INVISIBLE or GONE is
        // already hidden when it is added to the parent.
        setVisibility(visibility);

        this.offsetY = offsetY;
        this.context = context;
        this.anchorView = anchorView;
        this.parentLayout = parentLayout;

        if (TextUtils.isEmpty(remoteUrl)) {
            loadImage(localUrl);
        } else {
            if (remoteUrl.equals(SettingsManager.getInstance().getValue(localUrl))) {//已经缓存过了，直接加载
                loadImage(localUrl);
            } else {
                downloadImage(remoteUrl, localUrl);
            }
        }
    }

    /**
     * 从 pathParent + remoteUrl + localUrl 指定的文件加载图片，文件不存在时结束当前页面
     */
    public AnimateView(Context context, ViewGroup parentLayout, View anchorView, String pathParent, String remoteUrl, String localUrl, int offsetY, int visibility) {
        super(context);
        if (!(parentLayout instanceof RelativeLayout) && !(parentLayout instanceof FrameLayout)) {
            throw new UnsupportedOperationException("only support RelativeLayout and FrameLayout");
        }

        setLayerType(LAYER_TYPE_SOFTWARE, null);

        setVisibility(visibility);

        this.offsetY = offsetY;
        this.context = context;
        this.anchorView = anchorView;
        this.parentLayout = parentLayout;

        // The path is plain concatenation with no separator added, e.g. pathParent "/a/",
        // remoteUrl "b" and localUrl ".png" give "/a/b.png".
        File file = new File(pathParent + remoteUrl + localUrl);
        if (file.exists()) {
            //  直接创建bitmap
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        if (bitmap != null) {
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
            setImageBitmap(bitmap);
            layoutAroundAnchor();
        } else {
            //  清空请求结果标志，为下次重新获取做准备
            //  结束当前Activity
            SettingsManager.getInstance().putString2(remoteUrl, "");
            ToastUtils.logAndShow("获取数据失败，请重试");
            // With a non-Activity context nothing is finished, and the view stays without an image
            // and is never added to the parent.
            if (this.context instanceof Activity) {
                ((Activity) this.context).finish();
            }
        }
    }

    /**
     * 替换图片
     *
     * @param resourceId 本地图片资源id
     */
    public final void setResourceBitmap(int resourceId) {
        //  重新加载之前确保前一个bitmap已经回收
        if (bitmap != null) {
            // The new bitmap is neither measured nor repositioned, so bitmapWidth, bitmapHeight
            // and the layout params keep the size of the previous image.
            bitmap.recycle();
        }
        //  重新设置bitmap
        bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
        setImageBitmap(bitmap);
        postInvalidate();
    }

    /**
     * 隐藏动画
     */
    public final void hideAnimated() {
        // Stops the float, and any scale-in still running, before the scale-out starts, so two
        // animations are not driving scaleX and scaleY at the same time.
        if (translateAnimator != null) {
            translateAnimator.end();
        }
        if (scaleInSet != null && scaleInSet.isRunning()) {
            scaleInSet.end();
        }
        playScaleOut(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // INVISIBLE keeps the view in the parent with its space, unlike hideAndRemove.
                setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 显示动画
     */
    public final void showAnimated() {
        // translateAnimator is null until the view has been attached once; start() replays the
        // float from its beginning.
        if (translateAnimator != null) {
            translateAnimator.start();
        }
        if (scaleOutSet != null && scaleOutSet.isRunning()) {
            scaleOutSet.end();
        }
        playScaleIn();
        setVisibility(VISIBLE);
    }

    /**
     * The value goes to loadImage, which only looks in the tips cache and the drawables and never
     * downloads.
     */
    public void setUrl(String remoteUrl) {
        loadImage(remoteUrl);
    }

    /**
     * 上下浮动动画
     */
    public ObjectAnimator translateAnimator;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a parent layout, the view measures to the stored size that layoutAroundAnchor
        // has already converted; with one, the normal ImageView measuring applies to the explicit
        // LayoutParams size.
        if (parentLayout == null) {
            setMeasuredDimension(bitmapWidth, bitmapHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Added to the top margin, so the view's bottom edge sits offsetY px below the anchor's top,
     * e.g. -20 lifts it 20 px above the anchor.
     */
    private int offsetY;

    private void layoutAroundAnchor() {
        // Each pixel size picks a dimen resource named "fhd_" followed by the number, e.g. a
        // bitmap 120 px wide looks up "fhd_120".
        bitmapWidth = DeviceUtils.getDimensionPx(getResources().getIdentifier("fhd_" + bitmapWidth, "dimen", context.getPackageName()));
        bitmapHeight = DeviceUtils.getDimensionPx(getResources().getIdentifier("fhd_" + bitmapHeight, "dimen", context.getPackageName()));
        if (parentLayout == null) {
            requestLayout();
        } else if (parentLayout instanceof RelativeLayout) {
            // In a RelativeLayout without an anchor, the view is neither added nor positioned.
            if (anchorView != null) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bitmapWidth, bitmapHeight);
                int anchorWidth = anchorView.getWidth();
                int[] location = new int[2];
                anchorView.getLocationOnScreen(location);
                // The x coordinate is folded into one screen width: with width 1920, x 2100 gives
                // off 1 and x 180, while x -300 gives off 0 (integer division) and becomes 1620.
                int off = location[0] / ScreenMetrics.getInstance(context).screenWidth;
                if (off > 0) {
                    location[0] -= off * ScreenMetrics.getInstance(context).screenWidth;
                } else if (location[0] < 0) {
                    location[0] += ScreenMetrics.getInstance(context).screenWidth;
                }
                // Centres the view on the anchor: anchor x 100, anchor width 200 and bitmap width
                // 120 give 100 - (60 - 100) = 140, so the view spans 140 to 260 around the
                // anchor's centre at 200.
                layoutParams.leftMargin = location[0] - (bitmapWidth / 2 - anchorWidth / 2);
                layoutParams.topMargin = location[1] - bitmapHeight + offsetY;
                // A view that already has a parent takes the new params in place, because
                // ViewGroup.addView throws IllegalStateException for a child that already has a
                // parent, and removing it first would detach it, which recycles its bitmap.
                if (getParent() != null) {
                    setLayoutParams(layoutParams);//控制重复添加

                } else {
                    parentLayout.addView(this, layoutParams);
                }
            }
        } else if (parentLayout instanceof FrameLayout) {
            // Unlike the RelativeLayout branch, this uses window coordinates with no folding and
            // needs a non-null anchorView.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bitmapWidth, bitmapHeight);
            int anchorWidth = anchorView.getWidth();
            int[] location = new int[2];
            anchorView.getLocationInWindow(location);
            layoutParams.leftMargin = location[0] - (bitmapWidth / 2 - anchorWidth / 2);
            layoutParams.topMargin = location[1] - bitmapHeight + offsetY;
            if (getParent() != null) {
                setLayoutParams(layoutParams);//控制重复添加
            } else {
                parentLayout.addView(this, layoutParams);
            }
        }
    }

    /**
     * Looks first for "<tipsDir><localUrl>.png" left by an earlier download, then for a drawable
     * named localUrl; if neither decodes, the view keeps whatever image it already shows and is
     * not positioned.
     */
    public final void loadImage(String localUrl) {

        File file = new File(CachePaths.tipsDir + localUrl + ".png");

        // Cleared first, so a missing cache file cannot leave an old bitmap that looks like a
        // fresh decode.
        bitmap = null;
        if (file.exists()) {
            //  直接创建bitmap
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        if (bitmap == null) {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier(localUrl, "drawable", context.getPackageName());
            bitmap = BitmapFactory.decodeResource(resources, resourceId);
            if (bitmap != null) {
                bitmapWidth = bitmap.getWidth();
                bitmapHeight = bitmap.getHeight();
                setImageBitmap(bitmap);
                layoutAroundAnchor();
            }
        } else {
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
            setImageBitmap(bitmap);
            layoutAroundAnchor();
        }
    }

    /**
     * 加载资源图片
     */
    public final void loadResourceBitmap(int resourceId) {
        bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        if (bitmap != null) {
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
            setImageBitmap(bitmap);
            layoutAroundAnchor();
        }
    }

    public final void hideAndRemove() {
        if (translateAnimator != null) {
            translateAnimator.end();
        }
        playScaleOut(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the view from the parent triggers onDetachedFromWindow, which ends the
                // float and recycles the bitmap.
                setVisibility(GONE);
                if (parentLayout != null) {
                    parentLayout.removeView(AnimateView.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        Log.e("onAttachedToWindow", "onAttachedToWindow");
        // Each attach plays the scale-in and builds a new endless float that moves translationY
        // between 0 and 10 px every 800 ms, reversing on each repeat.
        playScaleIn();
        translateAnimator = ObjectAnimator.ofFloat(this, "translationY", 0, 10);
        translateAnimator.setDuration(800);
        translateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        translateAnimator.setRepeatMode(ValueAnimator.REVERSE);
        translateAnimator.start();

    }

    private AnimatorSet scaleInSet;

    private void playScaleIn() {
        // Built once on first use and then reused, so each call restarts the same 400 ms scale
        // from 0 to 1 on both axes.
        if (scaleInSet == null) {
            ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(this, "scaleX", 0, 1);
            ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(this, "scaleY", 0, 1);
            objectAnimatorX.setDuration(400);
            objectAnimatorY.setDuration(400);
            scaleInSet = new AnimatorSet();
            scaleInSet.playTogether(objectAnimatorX, objectAnimatorY);
        }
        scaleInSet.start();
    }

    private AnimatorSet scaleOutSet;

    private void playScaleOut(Animator.AnimatorListener listener) {
        // Built once on first use and then reused, running scaleX and scaleY together from 1 to 0
        // over 400 ms.
        if (scaleOutSet == null) {
            ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(this, "scaleX", 1, 0);
            ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(this, "scaleY", 1, 0);
            objectAnimatorX.setDuration(400);
            objectAnimatorY.setDuration(400);
            scaleOutSet = new AnimatorSet();
            scaleOutSet.playTogether(objectAnimatorX, objectAnimatorY);
        }
        scaleOutSet.addListener(listener);
        scaleOutSet.start();
    }

    private void downloadImage(final String remoteUrl, final String localUrl) {
        final String suffix = ".png";
        final String cachePath = CachePaths.tipsDir + localUrl + suffix;
        File file = new File(cachePath);
        // The old cached copy is deleted first, so a failed download is not answered with the
        // outdated image from this path.
        if (file.exists()) {//如果此文件存在则删除
            file.delete();
        }
        // The callback runs later, so construction finishes before the view has an image or a
        // position.
        ClientHolder.getClient().download(StringUtils2.formatUrl(remoteUrl), cachePath, new com.lidroid.xutils.http.callback.RequestCallBack<File>() {
            @Override
            public void onSuccess(com.lidroid.xutils.http.ResponseInfo<File> responseInfo) {
                Log.e("下载", "我下载成功了，位置是---" + responseInfo.result.getAbsolutePath());
                bitmap = BitmapFactory.decodeFile(responseInfo.result.getAbsolutePath());
                // A file that is no image is not recorded and falls back as a failure does.
                if (bitmap == null) {
                    loadImage(localUrl);
                    return;
                }
                bitmapWidth = bitmap.getWidth();
                bitmapHeight = bitmap.getHeight();
                setImageBitmap(bitmap);
                //  记录已缓存图片对应的远程地址
                SettingsManager.getInstance().putString2(localUrl, remoteUrl);
                layoutAroundAnchor();
            }

            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
                // On failure, the fallback is the same cache-then-drawable lookup used on a cache
                // hit.
                loadImage(localUrl);
            }
        });
    }


    @Override
    protected void onDetachedFromWindow() {
        // Clears the listeners that playScaleOut adds to the shared scale-out set on each call.
        if (translateAnimator != null && translateAnimator.isRunning()) {
            translateAnimator.end();
            translateAnimator.removeAllListeners();
        }
        if (scaleOutSet != null) {
            scaleOutSet.removeAllListeners();
        }
        super.onDetachedFromWindow();
        setBackgroundResource(0);
        // Frees the bitmap's memory when the view leaves the window; the isRecycled check skips a
        // bitmap that an earlier detach has already recycled.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
