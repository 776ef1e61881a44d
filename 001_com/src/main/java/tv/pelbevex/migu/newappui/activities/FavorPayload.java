package tv.pelbevex.migu.newappui.activities;

/**
 * A favour result and its message, carried as a Message's obj from the favourites store's callback
 * to the radio player's handler.
 */
public class FavorPayload {
    public final Object result;
    public final Object extraMsg;

    public FavorPayload(Object result, Object extraMsg) {
        this.result = result;
        this.extraMsg = extraMsg;
    }
}
