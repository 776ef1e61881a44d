/*
 * Event object carrying a RightEntry, which one constructor fills and the other leaves null.
 */
package tv.pelbevex.migu.event;

import tv.pelbevex.migu.webservice.entry.RightEntry;

public class PayResultEvent {
    public RightEntry right;

    public PayResultEvent(RightEntry entry) {
        this.right = entry;
    }

    public PayResultEvent() {

    }
}
