package tv.pelbevex.migu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.pelbevex.migu.activities.DiyBindActivity;
import tv.pelbevex.migu.activities.DiyBrowseActivity;
import tv.pelbevex.migu.base.BaseActivity;
import tv.pelbevex.migu.newappui.views.TileGridView;
import tv.pelbevex.migu.webservice.entry.AudioAlbumEntry;
import tv.pelbevex.migu.webservice.entry.GalleryEntry;

/**
 * DIY albums: the user's works (a song with a gallery's photos), which show their photos, and the
 * galleries (the software's and the user's), each of which makes a new work with a chosen song.
 */
public class DiyFragment extends Fragment {
    private List<AudioAlbumEntry.Audio> works = new ArrayList<AudioAlbumEntry.Audio>();
    private List<GalleryEntry.Gallery> galleries = new ArrayList<GalleryEntry.Gallery>();

    public static DiyFragment newInstance(List<AudioAlbumEntry.Audio> works, List<GalleryEntry.Gallery> sysGalleries,
                                          List<GalleryEntry.Gallery> userGalleries) {
        DiyFragment fragment = new DiyFragment();
        fragment.works = works == null ? new ArrayList<AudioAlbumEntry.Audio>() : works;
        if (sysGalleries != null) {
            fragment.galleries.addAll(sysGalleries);
        }
        if (userGalleries != null) {
            fragment.galleries.addAll(userGalleries);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).showLoading(false);
        LinearLayout column = new LinearLayout(getActivity());
        column.setOrientation(LinearLayout.VERTICAL);
        // off the screen's edge, as the other list pages are
        column.setPadding(60, 60, 60, 60);
        column.addView(label("我的DIY作品 " + works.size()));
        TileGridView worksGrid = new TileGridView(getActivity(), 4, 360, 0, new TileGridView.Tiles() {
            @Override
            public int getCount() {
                return works.size();
            }

            @Override
            public String getTitle(int position) {
                return works.get(position).SONG_NAME;
            }

            @Override
            public String getImageUrl(int position) {
                return null;
            }

            @Override
            public void onClick(int position) {
                List<String> photos = works.get(position).BACKGROUNDS;
                startActivity(new Intent(getActivity(), DiyBrowseActivity.class).putExtra("EXTRA_PHOTO_LIST",
                        photos == null ? new String[0] : photos.toArray(new String[photos.size()])));
            }
        });
        worksGrid.setFocusable(!works.isEmpty()); // with no works the empty grid takes no focus
        column.addView(worksGrid);
        column.addView(label("选择图库制作新作品"));
        column.addView(new TileGridView(getActivity(), 5, 280, 160, new TileGridView.Tiles() {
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
                startActivity(new Intent(getActivity(), DiyBindActivity.class)
                        .putExtra("extra_gallery_id", gallery.ID)
                        .putExtra("extra_gallery_cover_url", gallery.THUMB_PATH));
            }
        }));
        return column;
    }

    private TextView label(String text) {
        TextView label = new TextView(getActivity());
        label.setText(text);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
        label.setTextColor(0xfff1f1f1);
        label.setPadding(20, 10, 20, 10);
        return label;
    }
}
