/*
 * Defines the resort command, whose Integer array params getMoves returns unchanged.
 */
package rallera.bean.totv;

import com.google.gson.annotations.Expose;

@ToTVCmd("resort")
public class MoveSong extends BaseMobile2TV {

    @Expose
    Integer[] params;

    public Integer[] getMoves(){return  params;}
}
