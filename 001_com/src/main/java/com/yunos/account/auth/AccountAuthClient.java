/*
 * Lets an app get an authorize code or an authorization status from a bound remote account
 * service, and fetch a user's nick and avatar link through TopSdkService. The four-argument
 * constructor starts a private handler thread, binds the service and registers a login broadcast
 * receiver, and release() undoes all three; the Context-only constructor sets up none of these.
 * Each request runs as an AuthorizeTask on the thread pool: the service answers through a binder
 * callback that completes the task, and done() posts the result bundle to the handler thread.
 * There, the "what" value inside the bundle selects which method of the caller's callback runs.
 * When the device is not logged in, the request is stored in mParameters and mAuthorizeCallback
 * and replayed by the login receiver.
 */
package com.yunos.account.auth;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.aliyun.ams.tyid.TYIDException;
import com.aliyun.ams.tyid.TYIDManager;
import com.yunos.account.callback.IAccountCallback;
import com.yunos.account.callback.IAccountInformation;
import com.yunos.account.topsdk.TopSdkService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;

public class AccountAuthClient{
	public final static String  TAG = AccountAuthClient.class.getSimpleName();
	private static final long sVersionCode = 1;
	private ThreadPoolExecutor mExecutor;
	/**
	 * All callbacks given to callers run on this thread, not on the main thread.
	 */
	HandlerThread handlerThread = new HandlerThread("AccountThread");
	private Handler mHandler = null;
	/**
	 * The "what" codes travel inside the message's data bundle under AUTHORIZE_WHAT_KEY, not in
	 * Message.what.
	 */
	private static final int TOP_SERVER_RESULT = 1002;
	private static final String TOP_SERVER_RESULT_KEY = "top_result";
	private static final int AUTHORIZE_END = 1000;
	private static final int AUTHORIZE_STATUS = 1001;
	private static final String AUTHORIZE_CODE_KEY = "authorize_code";
	private static final String AUTHORIZE_MESSAGE_KEY = "authorize_msg";
	private static final String AUTHORIZE_STATUS_KEY = "status";
	private static final String AUTHORIZE_OTHER_KEY = "other";
	private static final String AUTHORIZE_WHAT_KEY = "what";
	/**
	 * These hold one pending request while the login screen is shown. A second authorizeAccount
	 * call made before the login broadcast arrives replaces the first.
	 */
	private Bundle mParameters;
	private BroadcastReceiver mLoginReceiver = null;
	private IAuthorizeCallback mAuthorizeCallback;
	private TopSdkService mTopSDKService = null;
	private static final String URI_AVATAR = "http://wwc.taobaocdn.com/wangwang/headshow.htm?longId=";
	private Context mContext;
	private boolean mBound = false;

	/**
	 * Stores only the context: mHandler, mExecutor and mTopSDKService stay null, so getUserInfo
	 * does nothing on an instance built this way.
	 */
	public AccountAuthClient(Context context){
		mContext = context;
	}

	public AccountAuthClient(Context context,String appkey,String appSecret,String topAppKey) {
		Log.d("AccountAuthClient","current version is:"+sVersionCode);
		// The thread is started before getLooper() so that a looper exists to build the handler
		// on.
		handlerThread.start();
		mHandler = new Handler(handlerThread.getLooper()){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bundle bundle = msg.getData();
				Log.d(TAG,"handleMessage bundle:"+bundle);
				if (bundle != null) {
					// Bundles whose "what" matches none of the three codes are dropped without a
					// callback.
					int what = bundle.getInt(AUTHORIZE_WHAT_KEY);
					if (what == AUTHORIZE_END) {
						String authorizeCode = bundle.getString(AUTHORIZE_CODE_KEY);
						int authorizeMsg = bundle.getInt(AUTHORIZE_MESSAGE_KEY);
						Bundle other = bundle.getBundle(AUTHORIZE_OTHER_KEY);
						IAuthorizeCallback authorizeCallback = (IAuthorizeCallback) msg.obj;
						if (authorizeCallback != null) {
							authorizeCallback.onAuthorizeEnd(authorizeMsg,
									authorizeCode, other);
						}
					} else if (what == AUTHORIZE_STATUS) {
						IAuthorizeCallback authorizeCallback = (IAuthorizeCallback) msg.obj;
						if (authorizeCallback != null) {
							authorizeCallback.onAuthorizeResult(bundle
									.getBoolean(AUTHORIZE_STATUS_KEY));
						}
					}else if(what == TOP_SERVER_RESULT){
						ITopCallback topCallback = (ITopCallback) msg.obj;
						if(topCallback != null){
							topCallback.onTopResult(bundle.getBundle(TOP_SERVER_RESULT_KEY));
						}
					}
				}
			}
		};
		mExecutor = ThreadPoolExecutorFactory.getDefaulThreadPoolExecutor();
		// A null or empty appkey throws IllegalArgumentException.
		if (TextUtils.isEmpty(appkey)) {
			throw new IllegalArgumentException("Appkey is null");
		}
		mAppKey = appkey;
		mTopSDKService = new TopSdkService(appkey, appSecret, topAppKey);
		init(context);
	}

	private void init(Context context){
		mContext = context;
		bindService();
		registerLoginReceiver();
	}

	private void registerLoginReceiver() {
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.aliyun.xiaoyunmi.action.AYUN_LOGIN_BROADCAST");
		mLoginReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if ("com.aliyun.xiaoyunmi.action.AYUN_LOGIN_BROADCAST".equals(action)) {
					Bundle bundle = intent.getExtras();
					String from = bundle.getString("from");
					// Broadcasts meant for other packages are ignored; login() puts this package's
					// name in "from".
					if (!mContext.getPackageName().equalsIgnoreCase(from)) {
						return;
					}
					// Only a true success flag replays the saved request. A missing or false flag,
					// or a RemoteException, ends the saved request with code -1007.
					Boolean accountSuccess = (Boolean) bundle.get("aliyun_account_login_success");
					if (accountSuccess != null && accountSuccess) {
						try {
							getAuthorizeCodeInner(mParameters,mAuthorizeCallback);
							return;
						} catch (RemoteException e) {
						}
					}
					// login failed or the authorize request could not be sent
					Bundle bundle1 = new Bundle();
					bundle1.putInt(AUTHORIZE_WHAT_KEY, AUTHORIZE_END);
					bundle1.putInt(AUTHORIZE_MESSAGE_KEY, -1007);
					sendAuthorizeMessage(mAuthorizeCallback, bundle1);
				}
			}
		};
		mContext.registerReceiver(mLoginReceiver, filter); 
	}

	/**
	 * HandlerThread.quit() discards messages that have not yet been delivered, so callbacks still
	 * pending at release are never called.
	 */
	public void release(){
		unbindService();
		if(mLoginReceiver != null){
			mContext.unregisterReceiver(mLoginReceiver);
		}
		handlerThread.quit();
	}

	/**
	 * Volatile because the connection callbacks write it on the main thread while pool threads
	 * read it.
	 */
	private volatile IAccountInformation mAccountInformation;

	/**
	 * The result comes from the binder callback calling set(), not from the Callable. run() only
	 * starts the remote call, and done() fires once the first result is set.
	 */
	private abstract class AuthorizeTask extends FutureTask<Bundle> {
		/**
		 * Runs on a binder thread. Each method packs its answer with the matching "what" code;
		 * FutureTask keeps only the first value set, so later calls change nothing.
		 */
		class AuthorizeCallback extends IAccountCallback.Stub {
			@Override
			public void getAuthorizeCode(int authorizeMsg, String authorizeCode, 
					Bundle other) throws RemoteException {
				Bundle bundle = new Bundle();
				bundle.putInt(AUTHORIZE_WHAT_KEY, AUTHORIZE_END);
				bundle.putInt(AUTHORIZE_MESSAGE_KEY, authorizeMsg);
				bundle.putString(AUTHORIZE_CODE_KEY, authorizeCode);
				bundle.putBundle(AUTHORIZE_OTHER_KEY, other);
				set(bundle);
			}

			@Override
			public void getAuthorizeStatus(boolean status) throws RemoteException {
				Bundle bundle = new Bundle();
				bundle.putInt(AUTHORIZE_WHAT_KEY, AUTHORIZE_STATUS);
				bundle.putBoolean(AUTHORIZE_STATUS_KEY, status);
				set(bundle);
			}
		}

		public abstract void doWork() throws RemoteException;
		final IAuthorizeCallback authorizeCallback;
		private final Bundle mBundle;
		final AuthorizeCallback mResponse;

		public AuthorizeTask(IAuthorizeCallback callback,Bundle bundle) {
			// A placeholder is needed only to satisfy the FutureTask constructor, because run() is
			// overridden and never calls it.
			super(new Callable<Bundle>() {
				@Override
				public Bundle call() throws Exception {
					// never called
					throw new IllegalStateException("this should never be called");
				}
			});
			authorizeCallback = callback;
			mBundle = bundle;
			mResponse = new AuthorizeCallback();
		}

		@Override
		public void run() {
			// With no service interface, the task completes at once with -1004. Because FutureTask
			// keeps the first value, any later result is ignored.
			if(mAccountInformation == null){
				set(getErrorBundle(-1004,mBundle));
			}
			try {
				doWork();
			} catch (RemoteException e) {
				set(getErrorBundle(-1008,mBundle));
				e.printStackTrace();
			}
		}

		@Override
		protected void done() {
			if (mHandler != null) {
				try {
					sendAuthorizeMessage(authorizeCallback, get());
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public interface ITopCallback{
		void onTopResult(Bundle bundle);
	}

	/**
	 * The result always comes back through authorizeCallback on the handler thread, either now or
	 * after the login broadcast.
	 */
	public void authorizeAccount(final Bundle parameters, final IAuthorizeCallback authorizeCallback) throws RemoteException {
		Log.d(TAG,"go to authorizeAccount function");
		if (!isLogin()) {
			Log.d(TAG,"account is not in the login state");
			mParameters = parameters;
			mAuthorizeCallback = authorizeCallback;
			login();
		}else{
			Log.d(TAG,"go to getAuthorizeCodeInner function");
			getAuthorizeCodeInner(parameters,authorizeCallback);
		}
	}

	/**
	 * The caller's parameters bundle is changed in place by adding the "what" key. The remote call
	 * receives parameters as given, which may be null; bundle is used only to shape error results.
	 */
	private void getAuthorizeCodeInner(Bundle parameters,IAuthorizeCallback authorizeCallback) throws RemoteException {
		Bundle bundle;
		if(parameters != null){
			bundle = parameters;
			parameters.putInt(AUTHORIZE_WHAT_KEY, AUTHORIZE_END);
		}else{
			bundle = new Bundle();
			bundle.putInt(AUTHORIZE_WHAT_KEY, AUTHORIZE_END);
		}
		mExecutor.submit(new AuthorizeTask(authorizeCallback,bundle) {
			@Override
			public void doWork() throws RemoteException {
				if (mAccountInformation == null) {
					throw new NullPointerException("mAccountInformation is null");
				}
				mAccountInformation.authorize(mAppKey,parameters,mResponse);
			}
		});
	}

	private void login() {
		Log.d(TAG,"go to start login activity");
		Intent intent = new Intent();
		intent.setClassName("com.yunos.account", "com.yunos.account.AccountLoginIndex");
		intent.putExtra("from", mContext.getPackageName());
		// force_login and from are read by the login activity; from is matched again by the login
		// receiver.
		intent.putExtra("force_login", true);
		mContext.startActivity(intent);
	}

	/**
	 * The answer reaches authorizeCallback.onAuthorizeResult on the handler thread.
	 */
	public void isAuthorized(final IAuthorizeCallback authorizeCallback){
		Bundle bundle = new Bundle();
		bundle.putInt(AUTHORIZE_WHAT_KEY, AUTHORIZE_STATUS);
		mExecutor.submit(new AuthorizeTask(authorizeCallback,bundle){
			@Override
			public void doWork() throws RemoteException {
				if (mAccountInformation == null) {
					throw new NullPointerException("mAccountInformation is null");
				}
				mAccountInformation.isAuthorized(mAppKey,mResponse);
			}
		});
	}

	private String mAppKey;

	/**
	 * A TYIDException leaves loginState at -1, so only a returned state of 200 counts as logged
	 * in.
	 */
	public boolean isLogin(){
		int loginState = -1;
		try {
			loginState = TYIDManager.get(mContext).yunosGetLoginState();
		} catch (TYIDException e) {
			e.printStackTrace();
		}
		return loginState == 200;
	};

	/**
	 * Each call starts a new thread. The result bundle holds "usernick" and "avatar" only when the
	 * nick is non-empty; otherwise it is empty. Example: nick "a b" is GBK URL-encoded to "a+b"
	 * and appended to URI_AVATAR. If GBK is unsupported, the raw nick is appended instead.
	 */
	public void getUserInfo(final String sessionKey, final ITopCallback topCallback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(mTopSDKService != null){
					String userNick = mTopSDKService.getUserNick(sessionKey);
					Bundle resultBundle = new Bundle();
					resultBundle.putInt(AUTHORIZE_WHAT_KEY, TOP_SERVER_RESULT);
					Bundle getOrEndBundle = new Bundle();
					if(!TextUtils.isEmpty(userNick)){
						getOrEndBundle.putString("usernick", userNick);
						String avatar = null;
						try {
							avatar = URI_AVATAR + URLEncoder.encode(userNick, "GBK");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							avatar = URI_AVATAR + userNick;
						}
						getOrEndBundle.putString("avatar", avatar);
					}
					resultBundle.putBundle(TOP_SERVER_RESULT_KEY, getOrEndBundle);
					sendTopMessage(topCallback, resultBundle);
				}
			}
		}).start();
	}

	private void reBindService(){
		Log.d(TAG,"Prepare rebind account service.");
		bindService();
	}

	/**
	 * Binds only when the service class is not among the running services or no interface has been
	 * received yet. It returns true when no bind was needed, and sets mBound only when bindService
	 * succeeds.
	 */
	private boolean bindService(){
		Log.d(TAG,"bindService enter");
		boolean bindResult = true;
		if(!isServiceRunning() || mAccountInformation == null){
			Intent intent = new Intent();
			intent.setAction("com.yunos.tv.accountservice");
			bindResult = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
			if (bindResult) {
				mBound = true;
			}
			Log.d(TAG,"bindService AccountService end, bindResult=" + bindResult);
		}
		return bindResult;
	}

	private void unbindService(){
		Log.d(TAG,"start to unbind service");
		if(mBound){
			mContext.unbindService(mConnection);
			mBound = false;
		}
		// Cleared here because an explicit unbind does not trigger onServiceDisconnected.
		mAccountInformation = null;
	}

	/**
	 * The callback rides in msg.obj and the result in the message data, which is what
	 * handleMessage reads.
	 */
	private void sendAuthorizeMessage(IAuthorizeCallback authorizeCallback, Bundle returnBundle) {
		Message msg = mHandler.obtainMessage();
		msg.obj = authorizeCallback;
		msg.setData(returnBundle);
		mHandler.sendMessage(msg);
	}

	private void sendTopMessage(ITopCallback topCallback,Bundle bundle){
		final Message msg = mHandler.obtainMessage();
		msg.obj = topCallback;
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

	/**
	 * The request's "what" is copied so the handler calls the same callback method a real answer
	 * would. Example: isAuthorized with no service gives what AUTHORIZE_STATUS and no status key,
	 * so onAuthorizeResult(false) is called. The request bundle itself is attached under "other".
	 */
	private Bundle getErrorBundle(int errorCode,Bundle bundle){
		Bundle returnBundle = new Bundle();
		returnBundle.putInt(AUTHORIZE_MESSAGE_KEY, errorCode);
		returnBundle.putString(AUTHORIZE_CODE_KEY, null);
		if(bundle != null){
			returnBundle.putInt(AUTHORIZE_WHAT_KEY,bundle.getInt(AUTHORIZE_WHAT_KEY));
			returnBundle.putBundle(AUTHORIZE_OTHER_KEY, bundle);
		}
		return returnBundle;
	}

	private ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {  
			Log.d(TAG, "service connected");
			mAccountInformation = IAccountInformation.Stub.asInterface(service);
		}
		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.d(TAG, "service disconnected");
			mAccountInformation = null;
		}
	};

	/**
	 * Only the first 20 running services are checked, matched by class name.
	 */
	private boolean isServiceRunning() {
		ActivityManager manager = (ActivityManager) mContext.getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(20)) {
			if ("com.yunos.account.gamebox.authorize.AuthorizeService".equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Both methods are called on the client's handler thread.
	 */
	public interface IAuthorizeCallback{
		/**
		 * This function is called when the authorize code is got from the service.
		 * @param authorizeMsg
		 * @param authorizeCode
		 * @param other
		 */
		void onAuthorizeEnd(int authorizeMsg, String authorizeCode, Bundle other);
		/**
		 * This function is called when to whether the user is authorized.
		 * @param status
		 */
		void onAuthorizeResult(boolean status);
	}
}
