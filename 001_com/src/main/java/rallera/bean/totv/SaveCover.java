/*
 * Defines the savecover command, whose String params getUcid returns as is.
 */
package rallera.bean.totv;

@ToTVCmd("savecover")
public class SaveCover extends BaseMobile2TV {

    private String params;
    public String getUcid(){
        return params;
    }
}
