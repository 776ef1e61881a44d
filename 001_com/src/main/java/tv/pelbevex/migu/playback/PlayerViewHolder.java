package tv.pelbevex.migu.playback;

import tv.pelbevex.migu.widgets.MagicTextView;

/**
 * The views of one row of the player's song list, and the row's song index.
 */
public class PlayerViewHolder {
    public MagicTextView index;
    public MagicTextView title;
    public MagicTextView duration;
    public MagicTextView singer;
    public int position;
}
