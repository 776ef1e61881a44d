package rallera;

import java.util.List;

/**
 * What the LAN channel to the phones tells its watchers (RalleRaManager forwards each event on
 * the main thread).
 */
public interface IRalleRaCallBack {
    enum ERROR_TAG {
        CONNECT_ERROR, SENDMSG_ERROR
    }

    void onFind(List<String> channels);

    void onConnect(String channel);

    void onReceiveMsg(String msg);

    void onDisconnect(String channel);

    void onError(ERROR_TAG tag);
}
