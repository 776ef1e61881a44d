package rallera;

import android.content.Context;

import org.rallera.bus.ChannelBus;
import org.rallera.bus.Status;

/**
 * The TV's end of the LAN channel: hosts (advertises) a channel, joins a channel, sends the
 * manager's queued messages and hands it what the others send, over the RalleRa bus. The app has
 * one attachment to the bus, which every service it makes uses (the manager makes one per
 * initialHost and keeps no older one apart): the TV is one member of its channel, whichever
 * service the manager joins, sends or quits through.
 */
public class RalleRaSimpleService implements ChannelBus.Listener {
    public enum HostChannelState {
        IDLE, ADVERTISED
    }

    public enum UseChannelState {
        IDLE, JOINED
    }

    /** The app's attachment to the bus; its callbacks go to the service that made it (the manager is one). */
    private static ChannelBus appBus;

    private final IRalleRaObsable observer;
    private final ChannelBus bus;

    public RalleRaSimpleService(Context context, IRalleRaObsable observer) {
        this.observer = observer;
        synchronized (RalleRaSimpleService.class) {
            if (appBus == null) {
                appBus = new ChannelBus(this);
            } else {
                appBus.find(); // a new service looks for channels afresh
            }
            this.bus = appBus;
        }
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
        synchronized (RalleRaSimpleService.class) {
            if (appBus == bus) {
                appBus = null;
            }
        }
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
