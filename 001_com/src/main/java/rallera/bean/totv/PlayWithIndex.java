/*
 * Command "playWithIndex": params is a JSON string holding an index. getIndex parses it into the
 * inner PlayIndex on every call and returns that index.
 */
package rallera.bean.totv;

import com.google.gson.annotations.Expose;
import com.iflytek.utils.json.JsonUtils;

@ToTVCmd("playWithIndex")
public class PlayWithIndex extends BaseMobile2TV {

    @Expose
    private String params;

    public int getIndex() {
        PlayIndex index = JsonUtils.fromJson(params, PlayIndex.class,null);
        return index.getIndex();
    }

    public class PlayIndex {

        @Expose
        private int index;

        public int getIndex() {
            return index;
        }

    }

}
