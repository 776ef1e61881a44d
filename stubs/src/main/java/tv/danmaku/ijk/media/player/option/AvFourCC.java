/*
 * Stand-in for the older ijkplayer API's tv.danmaku.ijk.media.player.option.AvFourCC (outside library):
 * a pixel-format code handed to IjkMediaPlayer.setOverlayFormat.
 */
package tv.danmaku.ijk.media.player.option;

public final class AvFourCC {
    public static final AvFourCC SDL_FCC_YV12 = new AvFourCC(0x32315659);

    private final int code;

    private AvFourCC(int code) {
        this.code = code;
    }

    public int getFourCC() {
        return code;
    }
}
