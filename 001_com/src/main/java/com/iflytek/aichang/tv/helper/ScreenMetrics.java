/*
 * Lazily built singleton that holds the screen size and scale factors against a 320x480 reference.
 * The first getInstance call reads the display metrics of its context; later calls return that
 * instance and ignore their argument. Example: 1920x1080 gives widthScale 6.0, heightScale 2.25
 * and uniformScale 6.0.
 */
package com.iflytek.aichang.tv.helper;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸信息 单例模式
 */
public final class ScreenMetrics {
    private static ScreenMetrics instance;
    /**
     * 参照物宽度
     */
    public final int referenceWidth=320;
    /**
     * 参照物高度
     */
    public int referenceHeight=480;
    /**
     * 默认字体大小
     */
    public final float baseFontSize=14;
    public int screenWidth;
    private int screenHeight;
    public float heightScale=1.0f;
    public float widthScale=1.0f;
    public float uniformScale=1.0f;
    public int densityDpi=0;

    private ScreenMetrics(Context context){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Resources rs = context.getResources();
        displayMetrics = rs.getDisplayMetrics();
        densityDpi=displayMetrics.densityDpi;

        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        
        densityDpi=displayMetrics.densityDpi;
        widthScale=1.0f;
        heightScale=1.0f;
        
        // Only an exact 320x480 match skips the division and keeps every scale at 1.0.
        // uniformScale follows widthScale, not the smaller of the two scales.
        if(displayMetrics.widthPixels == 320 &&
        		displayMetrics.heightPixels == referenceHeight){
        	widthScale = 1.0f;
        	heightScale = 1.0f;
        }else {
        	heightScale=(float)(screenHeight*1.0/referenceHeight);
    		widthScale=(float)(screenWidth*1.0/referenceWidth);
    		uniformScale = widthScale;
        }
    }

    /**
     * 获取屏幕信息
     */
    public static ScreenMetrics getInstance(Context context){
        if (instance == null) {
            instance = new ScreenMetrics(context);
        }
        return instance;
    }


}
