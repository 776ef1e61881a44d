package com.chinamobile.authclient;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.chinamobile.middleware.authjs.aidl.IAuthService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description : The type of the AUTH client
 */
public class AuthClient {
    private final String tag = "AuthClient";
    private final String authAction = "com.chinamobile.action.AUTH_SERVICE";
    private static AuthClient instance = null;
    private Context context;
    private volatile IAuthService service;
    private volatile boolean connected = true;
    private final int actionLogin = 1, actionGetToken = 2, actionLogout = 3;

    /**
     * @Description : The type of the AUTH result callback.
     */
    public interface CallBack{
        void onResult(JSONObject result);
    }

    /* (non-Javadoc)
     * Create the object.
     */
    private AuthClient(){}

    /**
     * @param context current application context
     * @return the only object of the AUTH client
     * @Description create the AUTH only object
     */
    public static final AuthClient getIntance(Context context){
        // The context from the first call is kept for good; contexts passed on later calls are
        // ignored.
        synchronized (AuthClient.class){
            if (instance == null) {
                instance = new AuthClient();
                instance.context = context;
            }
        }
        return instance;
    }

    /** 
     * @param callback The type of the AUTH result callback.
     * @Description get token string
     */
    public final void getToken(CallBack callback){
        runAction(actionGetToken, callback);
    }

    /**
     * @param callback The type of the AUTH result callback.
     * @Description logout your account
     */
    public final void logout(CallBack callback){
        runAction(actionLogout ,callback);
    }

    /**
     * @param account account
     * @param password  password
     * @param callback  The type of the AUTH result callback.
     * @Description login your account
     */
    public final void login(String account ,String password ,CallBack callback){
        runAction(actionLogin ,callback ,account ,password);
    }

    /**
     * @Description  Main call method.
     * @param action  The main processing logic of the action.
     * @param callBack  The type of the AUTH result callback.
     * @param args  Parameters required by ACTION.
     */
    private final void runAction(final int action, final CallBack callBack, final String... args){
        // With a null callback nothing is sent to the service at all, not even login or logout.
        if(callBack == null){
            Log.d(tag,"Not found callback.");
            return;
        }
        // Each call runs on its own new thread because it may sleep while binding and then blocks
        // on the remote call. The callback is therefore invoked on that background thread, never
        // on the caller's thread.
        new Thread(new Runnable(){
            @Override
            public void run() {
                // Connect the AIDL of the service,If this is the first call.
                boolean starting = false;
                // Binding happens only while service is null, so after onServiceDisconnected
                // clears it the next call binds again.
                synchronized (AuthClient.this) {
                if (service == null) {
                    if (context == null) {
                        Log.d(tag, "Not found context.");
                    } else {
                        // Cleared before binding so the wait below holds until onServiceConnected
                        // sets it again.
                        connected = false;
                        Intent intent = new Intent(authAction);
                        // 必须指定包名
                        intent.setPackage("com.chinamobile.middleware.authjs");
                        // bindService returns false when no service answers this action in that
                        // package. In that case no waiting happens and the caller gets ResultCode
                        // 1001.
                        starting = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                    }
                }
                }

                /**
                 * If the AIDL connect succeeds,wait until the AIDL connection establishes
                 */
                if (starting) {
                    // Polls every 500 ms until onServiceConnected has set service and set
                    // connected back to true, for at most 10 s; then the caller gets ResultCode
                    // 1001. This loop is entered only when bindService accepted the request.
                    int waits = 0;
                    while ((service == null || !connected) && waits++ < 20) {
                        try {
                            Thread.currentThread().sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                //Run the callback method.
                JSONObject result = null;
                // Result codes sent to the callback are 1000 when login or logout is done, 1001
                // when not bound, 1004 when the token reply is not valid JSON, and 1005 when the
                // remote call failed. The error objects carry an empty Token.
                final IAuthService service = AuthClient.this.service;
                if (service == null) {
                    try {
                        result = new JSONObject();
                        result.put("ResultCode", 1001);
                        result.put("ResultDesc", "Aidl not connected");
                        result.put("Token", "");
                    } catch (JSONException e) {
                        Log.d(tag, e.getMessage());
                    }
                    callBack.onResult(result);
                } else {
                    try {
                        switch (action) {
                            case actionGetToken:
                                String tokenString = service.getToken();
                                // The service's reply is passed on as a JSON object without
                                // change, so its fields depend on the service.
                                result = new JSONObject(tokenString);
                                break;
                            case actionLogin:
                                // Only login passes args, account first and password second.
                                service.login(args[0], args[1]);
                                result = new JSONObject();
                                result.put("ResultCode", 1000);
                                result.put("ResultDesc", "");
                                break;
                            case actionLogout:
                                service.logout();
                                result = new JSONObject();
                                result.put("ResultCode", 1000);
                                result.put("ResultDesc", "");
                                break;
                            // Reached only with an action other than the three constants; the
                            // callback then receives null.
                            default:
                                break;
                        }
                        callBack.onResult(result);
                    } catch (RemoteException e) {
                        try {
                            result = new JSONObject();
                            result.put("ResultCode", 1005);
                            result.put("ResultDesc", "Aidl call exception.");
                            result.put("Token", "");
                        } catch (JSONException jsonE) {
                            Log.d(tag, jsonE.getMessage());
                        }
                        callBack.onResult(result);
                    } catch (JSONException e) {
                        try {
                            result = new JSONObject();
                            result.put("ResultCode", 1004);
                            result.put("ResultDesc", "Data parsing exception.");
                            result.put("Token", "");
                        } catch (JSONException jsonE) {
                            Log.d(tag, jsonE.getMessage());
                        }
                        callBack.onResult(result);
                    }
                }
            }
        }).start();
    }

    /* (non-Javadoc)
     * Unbind the AIDL service when this object is collected.
     * @see java.lang.Object#finalize()
     */
    @Override
    protected void finalize() throws Throwable {
        if (this.context == null) {
            Log.d(this.tag, "Not found context.");
        } else {
            // Must pass the same serviceConnection object that bindService used.
            this.context.unbindService(this.serviceConnection);
        }
    }

    /**
     *  AIDL service connection object
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(tag, "service disconnected,retry");
            // Clearing service makes the next runAction bind again.
            service = null;
        }
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            synchronized (AuthClient.this) {
                service = IAuthService.Stub.asInterface(binder);
                connected = true;
            }
        }
    };
}
