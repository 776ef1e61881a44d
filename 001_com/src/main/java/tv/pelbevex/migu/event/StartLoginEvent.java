/*
 * Empty event class whose type alone is the whole message.
 */
package tv.pelbevex.migu.event;

public class StartLoginEvent {
}
