/*
 * Holds the fields shared by every phone-to-TV command: the cmd string, the sending device and its
 * version, all exposed read-only through getters.
 */
package rallera.bean.totv;

import com.google.gson.annotations.Expose;

public class BaseMobile2TV {

    @Expose
    private String cmd;
    @Expose
    private String device;
    @Expose
    private String version;

    public String getCmd(){
        return cmd;
    }
    public String getDevice(){
        return device;
    }
    public String getVersion(){
        return version;
    }
}
