/*
 * Command "appreciate": params holds a JSON string, and getCoverEntity parses it into a fresh
 * CoverEntity on each call.
 */
package rallera.bean.totv;

import com.google.gson.annotations.Expose;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.utils.json.JsonUtils;

@ToTVCmd("appreciate")
public class Appreciate extends BaseMobile2TV {

    @Expose
    private String params;

    public CoverEntity getCoverEntity(){
        return JsonUtils.fromJson(params, CoverEntity.class, null);
    }

}
