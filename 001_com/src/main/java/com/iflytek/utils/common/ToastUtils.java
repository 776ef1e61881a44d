/*
 * Shows short on-screen messages, mostly through one shared Toast that is reused across calls.
 * Most entry points resolve a string resource and funnel into logAndShow, which logs the text,
 * picks the long duration for text over five characters, hands off to showToast and stamps
 * lastShowTime. showToast and showTopToast post their work through HandlerUtils and share the
 * toast and lastMessage fields. isRecentlyShown reads lastShowTime so repeats within four seconds
 * can be suppressed. showMessage bypasses the shared instance and the timestamp entirely.
 */
package com.iflytek.utils.common;

import android.view.Gravity;
import android.widget.Toast;

import com.iflytek.app.MainApplication2;
import com.iflytek.aichang.tv.R;
import com.iflytek.log.Logger;
import com.iflytek.utils.res.ResponseCode;
import com.iflytek.utils.string.StringUtils2;

/**
 * Toast工具类
 */
public class ToastUtils {
	/**Long类型的时间*/
    private static long lastShowTime = 0;
    /**Toast的对象*/
    static Toast toast ;
    /**吐丝的信息*/
    private static String lastMessage;
    /**
     * 显示一个ID为msg的Toast
     * @param msg  资源文件
     */
    public static void showResource(int msg){
        showMessage(AppContext.getContext().getString(msg));
    }
    
    /**
     * 显示一个信息为message的toast
     * @param message
     */
    public static void showMessage(String message){
        int toastDuration = Toast.LENGTH_SHORT ;
        // Text longer than five characters gets LENGTH_LONG; e.g. a 6-character message shows
        // long, while a 5-character or null message shows short.
        if( message != null && message.length() > 5 ){
            toastDuration = Toast.LENGTH_LONG ;
        }
        //调用makeText.show()显示
        Toast.makeText(MainApplication2.getAppContext(), message, toastDuration).show() ;
    }


    /**
     * 显示无歌曲提示的Toast
     */
    public static void showNoSongTip(){
        showIfNotRecent(AppContext.getContext().getString(R.string.no_song_tip));
    }

    public static void showIfNotRecent(String message){
        // Drops the message when a shared toast exists and was stamped under 4000 ms ago, so
        // repeated no-song prompts inside that window appear once.
        if (!isRecentlyShown()) {
            logAndShow(message);
        }
    }

    public static void showOnFailure(boolean status){
        // Only a false status shows the generic failure text; true does nothing.
        if(!status){
            int messageID = ResponseCode.response_fail;
            logAndShow(AppContext.getContext().getString(messageID));
        }
    }
    
    public static void logAndShowResource(int msg){
        logAndShow(AppContext.getContext().getString(msg));
    }
    
    /**
     *  Toast 自定义信息
     * @param content
     */
    public static void logAndShow(String content){
        Logger.forClass(ToastUtils.class).info("msg : "+content+"time: "+System.currentTimeMillis());
        showToast(content, ((content != null && content.length() > 5 ) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT ));
        // Stamped right after posting, so the four-second window counts from the request, not from
        // when the posted Runnable runs.
        lastShowTime = System.currentTimeMillis();
    }

    public static void showToast(final String message,final int duration){
        // Re-showing the same text cancels the visible toast first, so the repeat is shown afresh
        // instead of waiting behind it.
        if (StringUtils2.isEqual(lastMessage, message) && toast != null) {
            toast.cancel();
        }
        lastMessage = message;
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                //在mainUI线程中show  加锁，否则可能有问题
                if (toast == null || toast.getGravity() == Gravity.TOP) {
                    // A toast left at TOP gravity by showTopToast is cancelled and recreated, so
                    // normal messages return to the default position; the check is repeated under
                    // the class lock so only one thread builds the replacement.
                    synchronized (ToastUtils.class) {
                        if (toast == null || toast.getGravity() == Gravity.TOP) {
                            if (toast != null) {
                                toast.cancel();
                            }
                            toast = Toast.makeText(MainApplication2
                                    .getAppContext(), "", Toast.LENGTH_LONG);
                        }
                    }
                }
                try {//防止异常，失败时改用新的Toast显示
                    toast.setText(message);
                    toast.setDuration(duration);
                    toast.show();
                } catch (Exception e) {
                    // The fallback toast is not stored, so the shared instance stays as it was for
                    // the next call.
                    Toast.makeText(MainApplication2
                            .getAppContext(), message, duration).show();
                }
            }
        });
    }
    
    /**
     * Unlike showToast, this reuses whatever shared toast exists and moves it to the top; the next
     * showToast call then replaces it because of that gravity. It stamps lastShowTime itself,
     * which showToast leaves to its callers.
     */
    public static void showTopToast(final String message){
        Logger.forClass(ToastUtils.class).info("msg : "+message+"time: "+System.currentTimeMillis());
        final int duration = ((message != null && message.length() > 5 ) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT );
        if (StringUtils2.isEqual(lastMessage, message) && toast != null) {
            toast.cancel();
        }
        lastMessage = message;
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                //在mainUI线程中show  加锁，否则可能有问题
                if (toast == null) {
                    synchronized (ToastUtils.class) {
                        if (toast == null) {
                            toast = Toast.makeText(MainApplication2
                                    .getAppContext(), "", Toast.LENGTH_LONG);
                        }
                    }
                }
                toast.setText(message);
                toast.setDuration(duration);
                toast.setGravity(Gravity.TOP, 0, 0);
                toast.show();
            }
        });
        lastShowTime = System.currentTimeMillis();
    }
    
	/**
	 * True only when a shared toast has been created and fewer than 4000 ms passed since the last
	 * stamp; e.g. stamped at 10000, a call at 13999 returns true and one at 14000 false.
	 */
	public static boolean isRecentlyShown() {
		return (toast != null
				&& (System.currentTimeMillis() - lastShowTime) < 4000);
	}

    /**
     * These overloads, like showText, showRes and showIconMessage, delegate to the logging path,
     * so each one updates lastShowTime.
     */
    public static void show(String message) {
        logAndShow(message);
    }

    public static void show(int resId) {
        logAndShowResource(resId);
    }

    public static void showText(String message) {
        logAndShow(message);
    }

    public static void showRes(int resId) {
        logAndShowResource(resId);
    }

    /**
     * 带图标的提示：本应用的提示框没有单独的图标样式，与 logAndShow 相同
     */
    public static void showIconMessage(String message) {
        logAndShow(message);
    }

    /**
     * Passes the flag straight through, so the failure toast appears only when hasBeenToasted is
     * false.
     */
    public static void showFailedToast(boolean hasBeenToasted) {
        showOnFailure(hasBeenToasted);
    }
}
