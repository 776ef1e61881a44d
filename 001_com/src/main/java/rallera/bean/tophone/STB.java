/*
 * Type-207 message describing the set-top box. The constructor fills the nested KtvData.STB from
 * ReqBaseParamManager (version, app id, hardware level, MAC, protocol number) and adds the
 * caller's model string and fast-login flag. The four-argument form also attaches user info and a
 * state; with the two-argument form both stay null.
 */
package rallera.bean.tophone;

import com.google.gson.annotations.Expose;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParamManager;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.KtvData;

import java.util.List;

public class STB extends BaseTv2Mobile{

    @Expose
    private KtvData.STB stb = new KtvData.STB();

    @Expose
    private List<AccessUserInfo> userInfos;

    @Expose
    private KtvData.STATE state;

    public STB(String model,int flag) {
        super(207);
        stb.version = ReqBaseParamManager.getInstanceAndUpdate().VersionNo;
        stb.channel = ReqBaseParamManager.getInstanceAndUpdate().AppId;
        stb.hwlevel = ReqBaseParamManager.getInstanceAndUpdate().hardware;
        stb.mac= ReqBaseParamManager.getInstanceAndUpdate().mac;
        stb.manufacturer_model=model;
        stb.protocolno =ReqBaseParamManager.getInstanceAndUpdate().ProtocolNo;
        stb.fast_login=flag;
    }

    public STB(String model, int flag, List<AccessUserInfo> userInfos,KtvData.STATE state) {
        // Delegating first fills the STB fields before the extra fields are set.
        this(model, flag);
        this.userInfos = userInfos;
        this.state = state;
    }

}
