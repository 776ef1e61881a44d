/*
 * Captures the display size and density of the first context it is given and derives scaling
 * ratios against a 320×480 reference screen. vRate is height over 480, hRate is width over 320,
 * and fontRate follows hRate. A 1920×1080 display gives hRate 6.0 and vRate 2.25. Setters change
 * the stored size but do not recompute the ratios.
 */
package com.iflytek.aichang.tv.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

public class ScreenUtil {
    private int width;
    private int height;
    public int standHeight = 480;
    private static ScreenUtil mInstance;
    public final int standWidth = 320;
    public final float standFontSize = 14;
    public int densityDp;

    public float vRate = 1.0f;
    public float hRate = 1.0f;
    public float fontRate = 1.0f;

    public int getDensityDp() {
        return densityDp;
    }

    public void setDensityDp(int densityDp) {
        this.densityDp = densityDp;
    }

    private ScreenUtil(Context context) {
        init(context);
    }

    /**
     * The first context fixes the metrics; later calls ignore their argument.
     */
    public static ScreenUtil getInstance(Context context) {
        if (mInstance == null)
            mInstance = new ScreenUtil(context);
        return mInstance;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Returns the top of the window's visible frame, the same value getSysTopHeight returns.
     */
    public int getWindowsTitleHeight(Activity activity) {
        Rect rect = new Rect();
        Window window = activity.getWindow();
        View view = window.getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * 获取系统顶部状态栏高度
     */
    public int getSysTopHeight(Activity activity) {
        Rect rect = new Rect();
        Window window = activity.getWindow();
        View view = window.getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    //初始化
    private void init(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        // The new DisplayMetrics is replaced by the one from resources, so only the resource
        // values are used.
        dm = context.getResources().getDisplayMetrics();
        setDensityDp(dm.densityDpi);
        setWidth(dm.widthPixels);
        setHeight(dm.heightPixels);
        densityDp = dm.densityDpi;
        setDensityDp(densityDp);

        // An exact 320×480 display keeps all ratios at 1, and fontRate keeps its default of 1.
        if (dm.widthPixels == 320 && dm.heightPixels == standHeight) {
            hRate = 1;
            vRate = 1;
        } else {
            vRate = (float) ((float) getHeight() * 1.0 / standHeight);
            hRate = (float) ((float) getWidth() * 1.0 / standWidth);
            fontRate = hRate;
        }
    }
}
