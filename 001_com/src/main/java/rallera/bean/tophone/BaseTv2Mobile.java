/*
 * Base for TV-to-phone messages, each tagged with device "TV" and a numeric type and turned into
 * JSON through JsonUtils.
 */
package rallera.bean.tophone;

import com.google.gson.annotations.Expose;
import com.iflytek.utils.json.JsonUtils;

public abstract class BaseTv2Mobile {

    @Expose
    private String device = "TV";
    @Expose
    private int type;

    public BaseTv2Mobile(int type) {
        this.type = type;
    }

    public String toJson(){
        return JsonUtils.toJson(this);
    }

}
