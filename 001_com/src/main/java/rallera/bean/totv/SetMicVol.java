/*
 * Command "setmicvolume": callers read the int payload straight from the public field.
 */
package rallera.bean.totv;

import com.google.gson.annotations.Expose;

/**
 *
 * params//话筒音量值
 */
@ToTVCmd("setmicvolume")
public class SetMicVol extends BaseMobile2TV{

    @Expose
    public int params;
}
