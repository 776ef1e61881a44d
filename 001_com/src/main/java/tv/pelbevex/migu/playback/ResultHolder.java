package tv.pelbevex.migu.playback;

/**
 * A result and its extra, carried as a Message's obj from a callback to the screen's handler.
 */
public class ResultHolder {
    public final Object value;
    public final Object extra;

    public ResultHolder(Object value, Object extra) {
        this.value = value;
        this.extra = extra;
    }
}
