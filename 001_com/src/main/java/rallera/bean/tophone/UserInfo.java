/*
 * Message carrying a list of user entries. createUserStatus builds it with type 202, and the list
 * is supplied later through setUserInfos; it stays null until then.
 */
package rallera.bean.tophone;

import com.google.gson.annotations.Expose;
import com.iflytek.aichang.tv.model.AccessUserInfo;

import java.util.List;

public class UserInfo extends BaseTv2Mobile {

    @Expose
    private List<AccessUserInfo> userInfos;

    public UserInfo(int type) {
        super(type);
    }

    public static UserInfo createUserStatus() {
        return new UserInfo(202);
    }

    public void setUserInfos(List<AccessUserInfo> userInfos) {
        this.userInfos = userInfos;
    }

}
