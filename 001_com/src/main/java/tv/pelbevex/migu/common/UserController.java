/*
 * Holds the signed-in user's state for the whole process: the access info and token, set together,
 * plus the product lists and rights stored by other code. The single instance is created on the
 * first getInstance call. Of the two login checks, one only tests for stored user info. The other
 * also asks for login through EventBus when the check fails.
 */
package tv.pelbevex.migu.common;

import android.content.Context;
import android.util.Log;

import com.iflytek.aichang.tv.model.AccessUserInfo;

import de.greenrobot.event.EventBus;

import tv.pelbevex.migu.event.StartLoginEvent;
import tv.pelbevex.migu.webservice.entry.ProductEntry;
import tv.pelbevex.migu.webservice.entry.RightEntry;
import tv.pelbevex.migu.webservice.entry.UserProductListEntry;

public class UserController {
    private AccessUserInfo mUserInfo;
    private static UserController sController;
    private ProductEntry productList;
    private UserProductListEntry userProductList;
    private RightEntry mRight;
    private String mToken;

    public void setRight(RightEntry right) {
        this.mRight = right;
        // Logs the RIGHTS value of the first data entry, or "null" after the rights are cleared.
        Log.e("hyc-user-info", mRight==null?"null":mRight.data.get(0).RIGHTS);
    }

    public RightEntry getRight() {
        return mRight;
    }


    public static UserController getInstance() {
        if (sController == null) {
            sController = new UserController();
        }
        return sController;
    }

    public AccessUserInfo getUserInfo() {
        return mUserInfo;
    }



    public ProductEntry getProductList() {
        return productList;
    }

    public void setProductList(ProductEntry productList) {
        this.productList = productList;
    }


    public boolean isLogin() {
        // Returns true as soon as any user info is stored, even if the phone number and ucid are
        // both empty.
        return mUserInfo != null ? true : false;
    }

    public boolean isLogin(Context context) {
        boolean isLogin = false;
        if (mUserInfo != null) {
            // For example, a phone number of "" with a ucid of "u1" still counts as logged in.
            if (mUserInfo.getPhoneno().length() > 0 || mUserInfo.getUcid().length() > 0) {
                isLogin = true;
            }
        }
        if (!isLogin) {
            // Posts StartLoginEvent on the default bus, and its subscribers decide how login
            // starts.
            EventBus.getDefault().post(new StartLoginEvent());
        }
        return isLogin;
    }
    public void setUserInfo(AccessUserInfo mUserInfo, String mToken){
        this.mUserInfo = mUserInfo;
        this.mToken = mToken;
    }

    public String getToken() {
        return mToken;
    }
}
