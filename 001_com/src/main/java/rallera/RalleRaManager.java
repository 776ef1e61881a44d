/*
 * Manages one process-wide link to a channel service and relays its events to registered watchers
 * on the Android main thread. Callers first call initialClient or initialHost, which create the
 * RalleRaSimpleService, then use connect, send, rebuildClient and quit. Service callbacks (the
 * alljoyn and rallera methods) update the found-channel list and joined channel and then call the
 * on* methods. Those methods package each event into a Handler Message, and the main-thread
 * Handler loops over the watchers. Outgoing text waits in a FIFO queue that the service drains
 * through ralleraGetOutMessage; the queue is guarded by the manager's monitor.
 */
package rallera;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.log.Logger;
import com.iflytek.utils.string.StringUtils2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.rallera.bus.Status;

public class RalleRaManager implements IRalleRaCallBack, IRalleRaObsable {
    public enum Module {
        NONE, GENERAL, USE, HOST
    }

    static Logger logger = Logger.getLogger("RalleRaManager");
    /**
     * When true, send and ralleraReceiveMessage log the full text of every message; it is static,
     * so it applies to the single instance.
     */
    static boolean MSG_LOG = false;
    /**
     * Lazily created by globalInstance and never reset, so the object and its lists live for the
     * whole process.
     */
    private static RalleRaManager ralleRaManager = null;

    //Handler发送消息
    private final int ACTION_FIND = 10011;
    /**
     * Values for Message.what; ACTION_FIND carries its list in msg.obj, and the other codes carry
     * their value in the Bundle under a fixed key.
     */
    private final int ACTION_CONNECT = 10012;
    private final int ACTION_RECEIVE_MSG = 10013;
    private final int ACTION_DISCONNECT_CHANNEL = 10014;
    private final int ACTION_ERROR = 10015;

    //使用主线程Handler，防止非主线程操作UI
    private Handler handler;
    //待发送出去的消息
    private List<String> messageList;
    //当前已发现的群组
    private List<String> allValidChannelsName;
    //设置已经连接上的群组
    private String joinChannel;
    //设置主群组名称，用于连接输入该名称的群组
    private String hostChannelName;

    //回调对象
    private List<IRalleRaCallBack> watchers;
    private RalleRaSimpleService ralleRaSimpleService;
    private Context context;
    //单例
    public static synchronized RalleRaManager globalInstance() {
        // The static synchronized method stops two threads from each creating an instance on first
        // use.
        if (ralleRaManager == null) {
            ralleRaManager = new RalleRaManager();
        }

        return ralleRaManager;
    }

    private RalleRaManager() {
        // Bound to the main looper, so watcher callbacks always run on the main thread, whatever
        // thread posted the event.
        this.handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                Iterator<IRalleRaCallBack> iterator;
                IRalleRaCallBack value;
                switch (msg.what) {
                    case ACTION_FIND:
                        iterator = watchers.iterator();
                        while (iterator.hasNext()) {
                            value = iterator.next();
                            // The same snapshot is handed to every watcher, so they see the
                            // contents as they were when the message was posted.
                            value.onFind((List<String>) msg.obj);
                        }
                        break;
                    case ACTION_CONNECT:
                        // This key must match the one onConnect passes to sendMessage, or the
                        // watchers would receive null.
                        String connChannel = msg.getData().getString("Connect");
                        iterator = watchers.iterator();
                        while (iterator.hasNext()) {
                            value = iterator.next();
                            value.onConnect(connChannel);
                        }
                        break;
                    case ACTION_RECEIVE_MSG:
                        String receiveMsg = msg.getData().getString("ReceiveMsg");
                        iterator = watchers.iterator();
                        while (iterator.hasNext()) {
                            value = iterator.next();
                            value.onReceiveMsg(receiveMsg);
                        }
                        break;
                    case ACTION_DISCONNECT_CHANNEL:
                        String disconnectChannel = msg.getData().getString("Disconnect_Channel");
                        iterator = watchers.iterator();
                        while (iterator.hasNext()) {
                            value = iterator.next();
                            value.onDisconnect(disconnectChannel);
                        }
                        break;
                    case ACTION_ERROR:
                        // Read back with the same "Error_Tag" key that onError writes.
                        ERROR_TAG error = (ERROR_TAG) msg.getData().getSerializable("Error_Tag");
                        iterator = watchers.iterator();
                        while (iterator.hasNext()) {
                            value = iterator.next();
                            value.onError(error);
                        }
                        break;
                    default:
                        break;
                }
                // Returning false lets the Handler also run its own handleMessage after this
                // callback.
                return false;
            }
        });
        // The lists are created here rather than in the init methods, so addObser and send's queue
        // can be used before initialization.
        this.messageList = new ArrayList<String>();
        this.allValidChannelsName = new ArrayList<String>();
        this.watchers = new ArrayList<IRalleRaCallBack>();
    }

    //客户端初始化
    public void initialClient(Context context) {
        initialBase(context);
        logger.info("initialClient");
    }
    //服务器端初始化，并创建群组
    public void initialHost(Context context, String hostChannelName) {
        // initialBase must run first, because startChannel is called on the service it creates;
        // the stored name is later used by alljoynaddFoundChannel to connect automatically.
        initialBase(context);
        this.hostChannelName = hostChannelName;
        this.ralleRaSimpleService.startChannel(this.hostChannelName);

        logger.info("initialHost channel = " + this.hostChannelName);
    }
    //初始化
    protected void initialBase(Context context) {
        this.context = context;
        // The service is given this manager as its IRalleRaCallBack.
        this.ralleRaSimpleService = new RalleRaSimpleService(context, this);
    }
    //注册添加
    public void addObser(IRalleRaCallBack iRalleRaCallBack) {
        // The duplicate check means a watcher registered twice is still notified only once per
        // event.
        if (watchers.contains(iRalleRaCallBack) == false)
            watchers.add(iRalleRaCallBack);
    }
    //删除注册
    public void removeObser(IRalleRaCallBack iRalleRaCallBack) {
        watchers.remove(iRalleRaCallBack);
    }
    //获取所有已发现的群组
    public void getAllChannels(List<String> channelsList) {
        // Appends to the caller's list without clearing it, so the caller receives a copy rather
        // than the internal list.
        channelsList.addAll(this.allValidChannelsName);
    }
    //连接群组
    public void connect(String who) {
        this.ralleRaSimpleService.connectChannel(who);
        logger.info("connect channel = " + who);
    }
    //发送消息
    public void send(String msg) {
        if (MSG_LOG)
            logger.info("[callback] SendMessages= " + msg);
        if (msg != null) {
            // The message is queued before the service is asked to send, so the service can take
            // it through ralleraGetOutMessage.
            synchronized (this) {
                this.messageList.add(msg);
            }
            this.ralleRaSimpleService.sendMessages();
        }
    }

    //重新建立客户端
    public void rebuildClient() {
        // Clears the found channels and swaps in a new service built from the stored context, so
        // an init method must have run first; hostChannelName and joinChannel are kept.
        this.allValidChannelsName.clear();
        if (ralleRaSimpleService != null)
            this.ralleRaSimpleService.releaseConnect();
        this.ralleRaSimpleService = new RalleRaSimpleService(this.context, this);
        logger.info("rebuildClient ");
    }

    //关闭连接
    public void quit() {
        // Needs a prior initialClient or initialHost, since the service field is set only there.
        // After the watchers are cleared, events still waiting in the Handler reach nobody.
        this.ralleRaSimpleService.quit();
        this.allValidChannelsName.clear();
        this.messageList.clear();
        this.watchers.clear();

        logger.info("quit");
    }
    //设置已经获取到的群组,这里加入了自动连接群组
    public synchronized void alljoynaddFoundChannel(String who) {
        // Adds a channel only once. For example, finding "A" twice leaves ["A"], but onFind fires
        // both times, and if "A" is the host name connect is called both times.
        if (this.allValidChannelsName.contains(who) == false)
            this.allValidChannelsName.add(who);
        if (StringUtils2.isEqual(who, this.hostChannelName)) {//hostChannelName群组名称匹配，则连接上
            connect(this.hostChannelName);
        }

        onFind(allValidChannelsName);
    }

    public synchronized void alljyoynremoveFoundChannel(String who) {
        this.allValidChannelsName.remove(who);
        // Losing the channel we joined is reported as a disconnect, and onDisconnect resets
        // joinChannel to "".
        if (StringUtils2.isEqual(who, this.joinChannel))
            onDisconnect(joinChannel);

        onFind(allValidChannelsName);
    }

    public synchronized void alljoynhostSetChannelState(String who, RalleRaSimpleService.HostChannelState hcs) {
        RalleRaSimpleService.HostChannelState state = RalleRaSimpleService.HostChannelState.ADVERTISED;

        logger.info("[callback] host= " + who + " state = " + hcs);
    }

    public synchronized void alljoynuseSetChannelState(String who, RalleRaSimpleService.UseChannelState ucs) {
        logger.info("[callback] use= " + who + " state = " + ucs);
        // Any state other than JOINED is treated as a disconnect of that channel.
        if (ucs == RalleRaSimpleService.UseChannelState.JOINED) {
            onConnect(who);
        } else {
            onDisconnect(who);
        }
    }

    public synchronized String ralleraGetOutMessage() {
        // FIFO: after send("a") and send("b"), successive calls return "a", "b" and then null.
        if (this.messageList.size() > 0) {
            return this.messageList.remove(0);
        } else
            return null;
    }

    public synchronized void ralleraReceiveMessage(String msg) {
        if (MSG_LOG)
            logger.info("[callback] ReceiveMessage= " + msg);

        onReceiveMsg(msg);
    }
    //错误回调
    public synchronized void ralleraConnectError(Module module, Status errorStatus) {
        logger.error(module + " " + "ERRORLOG = " + errorStatus);
        // Every connection failure reaches watchers as CONNECT_ERROR; the module and status appear
        // only in the log.
        onError(ERROR_TAG.CONNECT_ERROR);
    }

    public synchronized void ralleraSendError() {
        onError(ERROR_TAG.SENDMSG_ERROR);
    }

    public synchronized void ralleraError(Module module, String msg) {
        // Only logged; watchers are not notified of this error.
        logger.error(module + " " + "ERRORLOG = " + msg);
    }


    //查找群组回调
    public void onFind(List<String> channels) {
        logger.info("[callback] onFind  = " + this.allValidChannelsName);
        // The list is copied on the posting thread. When called from the synchronized callbacks,
        // the copy is made under the manager's lock.
        handler.obtainMessage(ACTION_FIND, new ArrayList<String>(channels)).sendToTarget();
    }
    //连接群组回调
    public void onConnect(String who) {
        // joinChannel is updated at once on the calling thread, before watchers hear of it on the
        // main thread.
        this.joinChannel = who;
        sendMessage(ACTION_CONNECT, "Connect", who);
    }
    //接收到消息回调
    public void onReceiveMsg(String who) {
        sendMessage(ACTION_RECEIVE_MSG, "ReceiveMsg", who);
    }
    //断开群组回调
    public void onDisconnect(String who) {
        // Cleared to "" rather than null.
        this.joinChannel = "";
        sendMessage(ACTION_DISCONNECT_CHANNEL, "Disconnect_Channel", who);
    }
    //错误回调，发送到主线程
    public void onError(ERROR_TAG tag) {
        // obtainMessage takes a Message from Android's pool, and the error tag travels as a
        // Serializable in the Bundle.
        Message msg = handler.obtainMessage();
        Bundle data = new Bundle();
        data.putSerializable("Error_Tag", tag);
        msg.setData(data);
        msg.what = ACTION_ERROR;
        handler.sendMessage(msg);
    }
    //通过Handler将数据发送到主线程
    private void sendMessage(int msgType, String key, String value) {
        // Shared by all string events; the key passed here must equal the one read in the matching
        // handleMessage case.
        Message msg = handler.obtainMessage();
        Bundle data = new Bundle();
        data.putString(key, value);
        msg.setData(data);
        msg.what = msgType;
        handler.sendMessage(msg);
    }
}
