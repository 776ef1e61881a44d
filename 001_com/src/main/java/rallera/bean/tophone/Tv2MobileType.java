/*
 * Numbers the kinds of message the TV sends to the phone, and each BaseTv2Mobile subclass passes
 * one of these codes to its super constructor, as History and TvStatus do.
 */
package rallera.bean.tophone;

/**
 * Interface fields are implicitly static and final, so these codes are read as constants without
 * any instance.
 */
public interface Tv2MobileType {

    /**
     * 歌曲变化
     */
    public final int type_state        = 200;
    /**
     * 正在演唱的歌曲
     */
    public final int type_history      = 201;
    /**
     * 登录用户的信息
     */
    public final int type_users        = 202;
    /**
     * 候唱列表
     */
    public final int type_playlist     = 203;
    /**
     * 快捷登录成功
     */
    public final int type_fast_success = 204;
    /**
     * 该设备已经登录了
     */
    public final int type_fast_hasLogin= 205;
    /**
     * 登陆失败
     */
    public final int type_fast_failed= 206;
    /**
     * 点歌机信息
     */
    public final int type_online= 207;
}
