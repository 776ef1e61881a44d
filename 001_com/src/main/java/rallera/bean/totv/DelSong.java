/*
 * Defines the delsong command, whose Integer params getId returns, null if absent.
 */
package rallera.bean.totv;

import com.google.gson.annotations.Expose;

@ToTVCmd("delsong")
public class DelSong extends BaseMobile2TV {

    @Expose
    Integer params;

    public Integer getId(){return  params;}


}
