/*
 * Defines the fastlogin command, which carries an AccessUserInfo userinfo that getUserInfo
 * returns, null when the message omits it.
 */
package rallera.bean.totv;

import com.google.gson.annotations.Expose;
import com.iflytek.aichang.tv.model.AccessUserInfo;

@ToTVCmd("fastlogin")
public class FastLogin extends BaseMobile2TV {

    @Expose
    private AccessUserInfo userinfo;
    public AccessUserInfo getUserInfo(){
        return userinfo;
    }
}
