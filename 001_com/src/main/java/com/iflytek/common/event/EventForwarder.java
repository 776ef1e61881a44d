/*
 * Forwards each event it receives, with its id and key, to the EventManager that created it.
 */
package com.iflytek.common.event;

final class EventForwarder implements EventListener {
    final EventManager owner;

    EventForwarder(EventManager manager) {
        this.owner = manager;
    }

    @Override
    public final void onEvent(String eventId, int key) {
        EventManager.access$4200(this.owner, eventId, key);
    }
}
