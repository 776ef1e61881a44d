package rallera;

import org.rallera.bus.Status;

/**
 * What RalleRaSimpleService reports to the manager that owns it, and where it takes the messages
 * to send.
 */
public interface IRalleRaObsable {
    void alljoynaddFoundChannel(String who);

    void alljyoynremoveFoundChannel(String who);

    void alljoynhostSetChannelState(String who, RalleRaSimpleService.HostChannelState state);

    void alljoynuseSetChannelState(String who, RalleRaSimpleService.UseChannelState state);

    /**
     * The next message to send, null when none is waiting.
     */
    String ralleraGetOutMessage();

    void ralleraReceiveMessage(String msg);

    void ralleraConnectError(RalleRaManager.Module module, Status errorStatus);

    void ralleraSendError();

}
