/*
 * Stand-in for the RalleRa LAN bus SDK's status codes (org.rallera.bus.Status, an AllJoyn-style
 * bus that is not served). Returned by ChannelBus and logged by rallera.RalleRaManager.
 */
package org.rallera.bus;

public enum Status {
    OK,
    FAIL,
    BUS_NOT_CONNECTED,
    ALREADY_ADVERTISED,
    NO_SUCH_CHANNEL,
    NOT_JOINED
}
