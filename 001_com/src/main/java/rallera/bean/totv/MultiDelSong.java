/*
 * Command "multidelsong": getResourceNoList returns the same params array it holds, not a copy.
 */
package rallera.bean.totv;

import com.google.gson.annotations.Expose;

@ToTVCmd("multidelsong")
public class MultiDelSong extends BaseMobile2TV {

    @Expose
    String[] params;

    public String[] getResourceNoList() {
        return params;
    }

}
