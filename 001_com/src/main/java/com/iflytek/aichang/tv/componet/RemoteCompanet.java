/*
 * Carries messages between the TV and the phone. Outgoing objects are turned into JSON on the
 * caller's thread and queued on a background "state" HandlerThread, which passes the text to
 * RemoteController. Incoming JSON goes through postMessage, which picks a class by command and
 * posts the parsed object on EventBus to handlers such as PlayListComponent's. A null ctrl marks
 * the uninitialized state, in which nothing is sent; uninit quits the thread and the next init
 * starts a new one.
 */
package com.iflytek.aichang.tv.componet;

import rallera.bean.tophone.BaseTv2Mobile;
import rallera.bean.totv.BaseMobile2TV;
import rallera.bean.totv.ToTVCmdManager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.aichang.tv.controller.RemoteController;
import com.iflytek.log.Logger;
import com.iflytek.utils.json.JsonUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RemoteCompanet {
	private RemoteController ctrl;
	private final List<IRemoteActionCallBack> callBacks;
	/**
	 * Started in the constructor before the handler is built, because getLooper needs a running
	 * thread.
	 */
	HandlerThread handlerThread = new HandlerThread("state");
	private StateHandler handler ;

	public HandlerThread getHandlerThread() {
		return handlerThread;
	}

	public interface IRemoteActionCallBack{
		  String[] getActionCmd();
		  boolean executeAction(BaseMobile2TV order);
	}

	private static RemoteCompanet instance;


	private RemoteCompanet(){
		handlerThread.start();
		handler = new StateHandler(handlerThread.getLooper());
		ctrl = new RemoteController(this);
		// Synchronized, so callbacks can be added and removed from different threads.
		callBacks = Collections.synchronizedList(new ArrayList<IRemoteActionCallBack>());
	}
	
	public static synchronized RemoteCompanet getInstance(){
		if(instance == null){
			instance = new RemoteCompanet();
		}
		return instance;
	}
	
	public void init(){
		// True only after uninit. The old thread's looper has quit, so a new thread and handler
		// are needed.
		if(ctrl == null) {
			handlerThread = new HandlerThread("state");
			handlerThread.start();
			handler = new StateHandler(handlerThread.getLooper());
			ctrl = new RemoteController(this);
		}
	}
	
	public void uninit(){
		if(ctrl != null){
			ctrl.quit();
			ctrl = null;
		}
		// EXIT quits the looper of the "state" thread. A new thread is started by the next
		// init().
		handler.sendEmptyMessage(StateHandler.EXIT);
	}
	
	public void registerRemote(IRemoteActionCallBack callBack){
		callBacks.add(callBack);
	}
	
	public void unregisterRemote(IRemoteActionCallBack callBack){
		callBacks.remove(callBack);
	}
	
	public void sendToMobile(BaseTv2Mobile tv2Mobile){
		// The JSON is built here on the caller's thread. sendMsg runs later on the state thread
		// and checks ctrl again, so messages still queued at uninit are dropped.
		if(ctrl!= null && tv2Mobile != null) {
			Logger.log().d("TVSendMsg:" + tv2Mobile.toJson());
			handler.obtainMessage(StateHandler.SEND, tv2Mobile.toJson()).sendToTarget();
		}
	}

	public void sendMsg(String msg){
		if(!TextUtils.isEmpty(msg) && ctrl != null) {
			Logger.log().d("TVSendMsg:" + msg);
			ctrl.sendMsg(msg);
		}
	}

	public void postMessage(String msg){
		try {
			// Parsed twice: first as the base type to read the command, then as the class
			// registered for that command. Unknown commands are ignored, and any exception, such
			// as one from malformed JSON, is logged and dropped.
			BaseMobile2TV mobile2TV = JsonUtil.fromJson(msg, BaseMobile2TV.class);
			Class<?> clazz = ToTVCmdManager.getCmdClass(mobile2TV.getCmd());
			Logger.log().d("receive mobile command:" + msg);
			if (clazz != null) {
				Gson gson = new Gson();
				Object obj = gson.fromJson(msg, clazz);
				EventBus.getDefault().post(obj);
			}
		} catch (Exception e) {
			Logger.log().e("Exception:"+e.getMessage());
		}
	}

	private class StateHandler extends Handler{
		static final int EXIT = 404;
		static final int SEND = 100;
		StateHandler(Looper looper){
			super(looper);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == EXIT){
				this.getLooper().quit();
			}else if(msg.what == SEND){
				RemoteCompanet.this.sendMsg((String)msg.obj);
			}
		}
	}


}
