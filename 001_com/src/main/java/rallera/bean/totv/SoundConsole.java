/*
 * Defines the soundconsole command, and getValue returns params, which stays -1 unless a value is
 * supplied.
 */
package rallera.bean.totv;

import com.google.gson.annotations.Expose;

@ToTVCmd("soundconsole")
public class SoundConsole   extends BaseMobile2TV {

    @Expose
    int params = -1;

    public int getValue(){
        return  params;
    }
}
