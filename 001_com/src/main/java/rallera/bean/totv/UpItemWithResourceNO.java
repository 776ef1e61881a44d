/*
 * Command "UpItemWithResourceNO": callers read the string payload straight from the public field.
 */
package rallera.bean.totv;

import com.google.gson.annotations.Expose;

@ToTVCmd("UpItemWithResourceNO")
public class UpItemWithResourceNO extends  BaseMobile2TV{
    @Expose
    public String params;
}
