package tv.pelbevex.migu.newappui.fragments;

import tv.pelbevex.migu.newappui.entity.MusicAlbumEntity;

/**
 * The topics of the music library: shown and played like albums.
 */
public class SpecialFragment extends AlbumFragment {

    public static SpecialFragment newInstance(MusicAlbumEntity.MM theme, String name) {
        return withTheme(new SpecialFragment(), theme, name);
    }
}
