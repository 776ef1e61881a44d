/*
 * Stand-in for the callbacks of the operator billing SDK (com.zendarel.sdk.api.CallBack), which is
 * not in the repository. Result code 1 is success.
 */
package com.zendarel.sdk.api;

public interface CallBack {

    interface IInitCallBack {
        void onResult(int state, String message);
    }

    interface IPolicyCallback {
        void onResult(int resultCode, String result, String sysResult, boolean online);
    }

    interface IPayCallback {
        void onResult(int resultCode, String result, String message);
    }

    interface ISmsCallBack {
        void onResult(int resultCode, String message, String smsToken);
    }
}
