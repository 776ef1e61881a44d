package com.iflytek.aichang.tv.widget.internal;

/**
 * A view whose content can be advanced by its host.
 */
public interface Advanceable {
    /**
     * Called by the host to announce that it will advance this view.
     */
    void fyiWillBeAdvancedByHostKThx();

    /**
     * Advances the view's content.
     */
    void advance();
}
