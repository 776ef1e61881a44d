/*
 * Login result: a token, a phone number and a timestamp, plus a nested UserInfo holding user ID,
 * phone number, nickname, identity ID, email and selfDefine strings.
 */
package tv.pelbevex.migu.webservice.entry;

/**
 * 用户登录信息实体类
 * 
 */
public class LoginEntry extends BaseEntry {
    /** 用户token */
    public String token;

    public String phoneNumber;

    public String timestamp;

    public UserInfo user;

    public static class UserInfo {
        public String userID;

        public String phoneNumber;

        public String nickname;

        public String identityID;

        public String email;
        
        public String selfDefine;
    }

}
