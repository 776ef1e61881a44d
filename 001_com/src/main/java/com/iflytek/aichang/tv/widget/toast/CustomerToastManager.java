/*
 * Shows one CustomerToast at a time as a window, through a singleton bound to the application
 * context. show() posts a message to a Handler on the main looper. That handler removes any toast
 * still showing and cancels its pending removal. It then adds the new view and schedules its
 * removal after the toast's show time. mCurrentToast and mIsShowing change only inside the
 * handler, so every window change runs on the main thread in posting order.
 */
package com.iflytek.aichang.tv.widget.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.iflytek.app.BaseApplication;

public class CustomerToastManager {

    private static CustomerToastManager sCustomerToastManager;

    private static final int REMOVE_TOAST = 0x0001;
    private static final int SHOW_TOAST = 0x0002;

    private WindowManager     mWdm;
    private Handler mHandler;
    private CustomerToast                   mCurrentToast;
    /**
     * True between adding a view and removing it; tells SHOW_TOAST whether an old view must be
     * taken off first.
     */
    private boolean                         mIsShowing = false;

    @SuppressWarnings("WrongConstant")
    private CustomerToastManager(Context pContext){
        mWdm = (WindowManager) pContext
                .getSystemService(Context.WINDOW_SERVICE);
        mHandler = new Handler(pContext.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case REMOVE_TOAST:
                        if(mCurrentToast!=null && mCurrentToast.getView()!=null) {
                            mWdm.removeView(mCurrentToast.getView());
                            mIsShowing=false;
                        }
                        break;
                    case SHOW_TOAST:
                        if(mIsShowing){
                            if(mCurrentToast!=null && mCurrentToast.getView()!=null) {
                                mWdm.removeView(mCurrentToast.getView());
                            }
                            // Drops the old toast's timed removal, which would otherwise fire
                            // early and remove the new toast once mCurrentToast is replaced.
                            mHandler.removeMessages(REMOVE_TOAST);
                        }
                        mCurrentToast = (CustomerToast) msg.obj;
                        mWdm.addView(mCurrentToast.getView(),mCurrentToast.getParams());
                        mIsShowing = true;
                        mHandler.sendMessageDelayed(Message.obtain(mHandler,REMOVE_TOAST),mCurrentToast.getShowTime());
                        break;
                }
            }
        };
    }

    public static CustomerToastManager getInstance(){
        if(sCustomerToastManager == null){
            sCustomerToastManager = new CustomerToastManager(BaseApplication.globalContext());
        }
        return sCustomerToastManager;
    }

    void show(CustomerToast customerToast){
        mHandler.sendMessage(Message.obtain(mHandler,SHOW_TOAST,customerToast));
    }

}
