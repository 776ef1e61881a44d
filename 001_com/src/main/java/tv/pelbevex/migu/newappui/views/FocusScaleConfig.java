package tv.pelbevex.migu.newappui.views;

/**
 * How the home tiles react to focus, shared by all of them.
 */
public final class FocusScaleConfig {
    /** Pixels a focused tile grows by. */
    public static int focusScale = 20;
    /** Height (px) of a tile's reflection; 0 or less turns reflections off. */
    public static int reflectionHeight = 60;

    private FocusScaleConfig() {
    }
}
