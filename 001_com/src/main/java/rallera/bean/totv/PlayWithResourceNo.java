/*
 * Command "PlayWithResourceNo": the params string itself is the resource number, returned
 * unparsed.
 */
package rallera.bean.totv;

import com.google.gson.annotations.Expose;

@ToTVCmd("PlayWithResourceNo")
public class PlayWithResourceNo extends BaseMobile2TV {

    @Expose
    private String params;

    public String getResourceNo() {
        return params;
    }

}
