/*
 * Merges the system and user galleries into one list, system ones first, and shows them in a
 * four-column grid of thumbnails and titles. A click builds a result Intent according to mode,
 * sets it as the host activity's result with RESULT_OK and finishes the activity. A screen that
 * started it for a result then receives the choice.
 */
package tv.pelbevex.migu.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import tv.pelbevex.migu.newappui.views.TileGridView;
import tv.pelbevex.migu.webservice.entry.GalleryEntry;

/**
 * Choosing a gallery (the software's, then the user's). Mode 0, a song list's pictures: the cover
 * and the play picture go back; mode 1, a song's background: all its photos go back.
 */
public class PhotoAlbumFragment extends Fragment {
    /**
     * Filled only in newInstance and read by the grid's callbacks; position in the grid equals
     * index here.
     */
    private final List<GalleryEntry.Gallery> galleries = new ArrayList<GalleryEntry.Gallery>();
    private int mode;

    public static PhotoAlbumFragment newInstance(List<GalleryEntry.Gallery> sysGalleries, List<GalleryEntry.Gallery> userGalleries,
                                                 int mode, String songId) {
        PhotoAlbumFragment fragment = new PhotoAlbumFragment();
        // Either gallery list may be null and is then skipped; with both null the grid is empty.
        if (sysGalleries != null) {
            fragment.galleries.addAll(sysGalleries);
        }
        if (userGalleries != null) {
            fragment.galleries.addAll(userGalleries);
        }
        fragment.mode = mode;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TileGridView grid = new TileGridView(getActivity(), 4, 320, 200, new TileGridView.Tiles() {
            @Override
            public int getCount() {
                return galleries.size();
            }

            @Override
            public String getTitle(int position) {
                return galleries.get(position).TITLE;
            }

            @Override
            public String getImageUrl(int position) {
                return galleries.get(position).THUMB_PATH;
            }

            @Override
            public void onClick(int position) {
                GalleryEntry.Gallery gallery = galleries.get(position);
                // A gallery without PHOTOS is treated as having none, so the code below never
                // reads a null array.
                String[] photos = gallery.PHOTOS == null ? new String[0] : gallery.PHOTOS;
                Intent result = new Intent();
                if (mode == 0) {
                    result.putExtra("extra_cover_photo", gallery.THUMB_PATH);
                    // The play picture is the first photo, or the thumbnail when there are none; a
                    // gallery with no photos returns its thumbnail as both the cover and the play
                    // picture.
                    result.putExtra("extra_play_photo", photos.length > 0 ? photos[0] : gallery.THUMB_PATH);
                    result.putExtra("extra_photo_album_title", gallery.TITLE);
                } else {
                    result.putExtra("extra_background_list", photos);
                }
                getActivity().setResult(Activity.RESULT_OK, result);
                getActivity().finish();
            }
        });
        // off the screen's edge, as the other list pages are
        grid.setPadding(60, 60, 60, 60);
        return grid;
    }
}
