/*
 * Sends the current KtvData.STATE to the phone in a message tagged with type_state.
 */
package rallera.bean.tophone;

import com.google.gson.annotations.Expose;
import com.iflytek.aichang.tv.model.KtvData;

public class TvStatus extends BaseTv2Mobile {
    @Expose
    private KtvData.STATE state;

    public TvStatus(KtvData.STATE state) {
        super(Tv2MobileType.type_state);
        this.state = state;
    }
}
