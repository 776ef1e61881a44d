/*
 * Wraps a list of SongEntity items in a phone-bound message tagged type_history, so the list is
 * serialized under songEntitys.
 */
package rallera.bean.tophone;

import com.google.gson.annotations.Expose;
import com.iflytek.aichang.tv.model.SongEntity;

import java.util.List;

public class History extends BaseTv2Mobile {
    @Expose
    private List<SongEntity> songEntitys;
    public History(List<SongEntity> histories) {
        super(Tv2MobileType.type_history);
        this.songEntitys = histories;
    }
}
