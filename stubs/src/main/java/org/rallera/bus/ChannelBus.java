/*
 * Stand-in for the RalleRa LAN bus (an AllJoyn-style bus of named channels between the TV and the
 * phones; the SDK is not served). This one carries the channels inside this process: every
 * ChannelBus made on this machine's app (the TV's service, a test's phone) sees the channels the
 * others advertise, may join them, and each text message a member sends reaches every other
 * member of the channel. Callbacks arrive on the bus's own thread, in order.
 */
package org.rallera.bus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChannelBus {

    public interface Listener {
        /** A channel is advertised (also told for those advertised before this bus was made). */
        void onFound(String channel);

        /** A channel is no longer advertised. */
        void onLost(String channel);

        /** This bus is no longer a member of the channel (its host went away). */
        void onLeft(String channel);

        /** A message sent by another member of the channel this bus is in. */
        void onMessage(String channel, String message);
    }

    private static final Object LOCK = new Object();
    /** Advertised channels and their members, by name. */
    private static final Map<String, List<ChannelBus>> CHANNELS = new LinkedHashMap<>();
    /** Every open bus, so that each is told of channels found and lost. */
    private static final List<ChannelBus> BUSES = new ArrayList<>();

    private final Listener listener;
    private final ExecutorService callbacks = Executors.newSingleThreadExecutor();
    private String advertised;
    private String joined;
    private boolean released;

    public ChannelBus(Listener listener) {
        this.listener = listener;
        synchronized (LOCK) {
            BUSES.add(this);
        }
        find();
    }

    /** Tells this bus's listener again of every channel advertised now (a fresh look for channels). */
    public void find() {
        List<String> existing;
        synchronized (LOCK) {
            existing = new ArrayList<>(CHANNELS.keySet());
        }
        for (final String channel : existing) {
            post(new Runnable() {
                public void run() {
                    ChannelBus.this.listener.onFound(channel);
                }
            });
        }
    }

    private void post(Runnable r) {
        if (!released) {
            callbacks.execute(r);
        }
    }

    public Status advertise(final String channel) {
        if (channel == null || channel.isEmpty()) {
            return Status.FAIL;
        }
        List<ChannelBus> others;
        synchronized (LOCK) {
            if (released) {
                return Status.BUS_NOT_CONNECTED;
            }
            if (CHANNELS.containsKey(channel)) {
                return Status.ALREADY_ADVERTISED;
            }
            CHANNELS.put(channel, new ArrayList<ChannelBus>());
            advertised = channel;
            others = new ArrayList<>(BUSES);
        }
        for (final ChannelBus bus : others) {
            bus.post(new Runnable() {
                public void run() {
                    bus.listener.onFound(channel);
                }
            });
        }
        return Status.OK;
    }

    public Status join(String channel) {
        synchronized (LOCK) {
            if (released) {
                return Status.BUS_NOT_CONNECTED;
            }
            List<ChannelBus> members = CHANNELS.get(channel);
            if (members == null) {
                return Status.NO_SUCH_CHANNEL;
            }
            leaveLocked();
            members.add(this);
            joined = channel;
        }
        return Status.OK;
    }

    public Status send(final String message) {
        List<ChannelBus> receivers = new ArrayList<>();
        final String channel;
        synchronized (LOCK) {
            channel = joined;
            List<ChannelBus> members = channel == null ? null : CHANNELS.get(channel);
            if (members == null) {
                return Status.NOT_JOINED;
            }
            for (ChannelBus bus : members) {
                if (bus != this) {
                    receivers.add(bus);
                }
            }
        }
        for (final ChannelBus bus : receivers) {
            bus.post(new Runnable() {
                public void run() {
                    bus.listener.onMessage(channel, message);
                }
            });
        }
        return Status.OK;
    }

    /** Leaves the channel this bus is in (an advertised channel stays advertised). */
    public void leave() {
        synchronized (LOCK) {
            leaveLocked();
        }
    }

    private void leaveLocked() {
        if (joined != null) {
            List<ChannelBus> members = CHANNELS.get(joined);
            if (members != null) {
                members.remove(this);
            }
            joined = null;
        }
    }

    /** Leaves, stops advertising (its members are told they left) and closes the bus. */
    public void release() {
        List<ChannelBus> left = new ArrayList<>();
        List<ChannelBus> all;
        final String channel;
        synchronized (LOCK) {
            if (released) {
                return;
            }
            leaveLocked();
            channel = advertised;
            advertised = null;
            BUSES.remove(this);
            all = new ArrayList<>(BUSES);
            if (channel != null) {
                List<ChannelBus> members = CHANNELS.remove(channel);
                if (members != null) {
                    for (ChannelBus bus : members) {
                        bus.joined = null;
                        left.add(bus);
                    }
                }
            }
        }
        released = true;
        callbacks.shutdown();
        if (channel == null) {
            return;
        }
        for (final ChannelBus bus : left) {
            bus.post(new Runnable() {
                public void run() {
                    bus.listener.onLeft(channel);
                }
            });
        }
        for (final ChannelBus bus : all) {
            bus.post(new Runnable() {
                public void run() {
                    bus.listener.onLost(channel);
                }
            });
        }
    }
}
