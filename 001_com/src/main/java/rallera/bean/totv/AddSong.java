/*
 * Command "addsong": params holds a JSON string that getSongEntity parses into a SongEntity on
 * each call.
 */
package rallera.bean.totv;

import com.google.gson.annotations.Expose;
import com.iflytek.aichang.tv.model.SongEntity;
import com.iflytek.utils.json.JsonUtils;

@ToTVCmd("addsong")
public class AddSong extends BaseMobile2TV{

    @Expose
    private String params;

    public SongEntity getSongEntity() {
        return JsonUtils.fromJson(params,SongEntity.class,null);
    }

}
