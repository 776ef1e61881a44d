/*
 * Command "setvolume": callers read the int payload straight from the public field.
 */
package rallera.bean.totv;

import com.google.gson.annotations.Expose;

/**
 *
 * params// 歌曲音量
 */
@ToTVCmd("setvolume")
public class SetVol extends BaseMobile2TV{

    @Expose
    public int params;
}
