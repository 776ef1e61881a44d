package rallera;

import android.content.Context;

import org.rallera.bus.ChannelBus;
import org.rallera.bus.Status;

/**
 * The TV's end of the LAN channel: hosts (advertises) a channel, joins a channel, sends the
 * manager's queued messages and hands it what the others send, over the RalleRa bus.
 */
public class RalleRaSimpleService implements ChannelBus.Listener {
    public enum HostChannelState {
        IDLE, ADVERTISED
    }

    public enum UseChannelState {
        IDLE, JOINED
    }

    private final IRalleRaObsable observer;
    private final ChannelBus bus;

    public RalleRaSimpleService(Context context, IRalleRaObsable observer) {
        this.observer = observer;
        this.bus = new ChannelBus(this);
    }

    public void startChannel(String name) {
        Status status = bus.advertise(name);
        if (status == Status.OK) {
            observer.alljoynhostSetChannelState(name, HostChannelState.ADVERTISED);
        } else {
            observer.ralleraConnectError(RalleRaManager.Module.HOST, status);
        }
    }

    public void connectChannel(String name) {
        Status status = bus.join(name);
        if (status == Status.OK) {
            observer.alljoynuseSetChannelState(name, UseChannelState.JOINED);
        } else {
            observer.ralleraConnectError(RalleRaManager.Module.USE, status);
        }
    }

    /**
     * Sends every message the manager has queued, in order.
     */
    public void sendMessages() {
        String msg;
        while ((msg = observer.ralleraGetOutMessage()) != null) {
            if (bus.send(msg) != Status.OK) {
                observer.ralleraSendError();
            }
        }
    }

    public void releaseConnect() {
        bus.leave();
    }

    public void quit() {
        bus.release();
    }

    @Override
    public void onFound(String channel) {
        observer.alljoynaddFoundChannel(channel);
    }

    @Override
    public void onLost(String channel) {
        observer.alljyoynremoveFoundChannel(channel);
    }

    @Override
    public void onLeft(String channel) {
        observer.alljoynuseSetChannelState(channel, UseChannelState.IDLE);
    }

    @Override
    public void onMessage(String channel, String message) {
        observer.ralleraReceiveMessage(message);
    }
}
