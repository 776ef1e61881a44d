/*
 * Command "addsongnotplay": params holds a JSON string, and getSongEntity parses it into a fresh
 * SongEntity on each call.
 */
package rallera.bean.totv;

import com.google.gson.annotations.Expose;
import com.iflytek.aichang.tv.model.SongEntity;
import com.iflytek.utils.json.JsonUtils;

@ToTVCmd("addsongnotplay")
public class AddSongNotPlay extends BaseMobile2TV {

    @Expose
    private String params;

    public SongEntity getSongEntity() {
        return JsonUtils.fromJson(params,SongEntity.class,null);
    }

}
