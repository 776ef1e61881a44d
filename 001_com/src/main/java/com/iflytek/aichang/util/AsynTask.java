/*
 * Runs a listener's work on AsyncTask's serial executor, one task after another across the app. It
 * reports start and finish through a Handler bound to the constructing thread's Looper, so
 * construction must happen on a thread that has one.
 */
package com.iflytek.aichang.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import android.os.AsyncTask;

public class AsynTask implements Runnable{
	private Handler		 mHandler;
	private IAsynTaskListener   mAsynTaskListener;
	private final int    START_ACTION=0;
	private final int    FINISH_ACTION=1;
	
	public void setAsynTaskListener(IAsynTaskListener pAsynTask){
		this.mAsynTaskListener=pAsynTask;
	}
	
	public AsynTask(){
		initHandle();
	}
	
	@SuppressLint("HandlerLeak")
	private void initHandle() {
		mHandler =new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case START_ACTION:
					if(mAsynTaskListener!=null){
					  mAsynTaskListener.onAsynTaskStart(AsynTask.this);
					}
					break;
				case FINISH_ACTION:
					if(mAsynTaskListener!=null){
					  mAsynTaskListener.onAsynTaskFinish(AsynTask.this);
					}
					break;
					default:
				}
			}
		};
	}
	
	public void startTask(){
		mHandler.sendEmptyMessage(START_ACTION);
		AsyncTask.SERIAL_EXECUTOR.execute(this);
	}
	
	/**
	 * Only posts a finish callback; it does not stop run(), which posts its own finish when it
	 * ends.
	 */
	public void stopTask(){
		mHandler.sendEmptyMessage(FINISH_ACTION);
	}

	@Override
	public void run() {
		if(mAsynTaskListener!=null){
		  mAsynTaskListener.onAsynTaskExecute(this);
		}
		mHandler.sendEmptyMessage(FINISH_ACTION);
	}
}
