/*
 * Builds a scrolling column of sections from one MyCollectionEntry, each a label such as "歌手 3"
 * followed by a list or grid. Songs, MVs and stations are always shown; the playlist and singer
 * sections are left out when their lists are null. Each section handles a tap its own way: songs
 * play through TileGridView.songRows, playlists are fetched and played from the first track, and
 * singers open SingerInformationActivity. MVs go to PlayAuthManager, and stations open
 * HomeStationMusicActivity. Singers and stations pass their data through the application cache
 * rather than the Intent.
 */
package tv.pelbevex.migu.newappui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.loginmanager.PlayAuthManager;
import tv.pelbevex.migu.newappui.activities.HomeStationMusicActivity;
import tv.pelbevex.migu.newappui.activities.SingerInformationActivity;
import tv.pelbevex.migu.newappui.entity.MainPanelLayoutEntry;
import tv.pelbevex.migu.newappui.entity.MyCollectionEntry;
import tv.pelbevex.migu.newappui.views.TileGridView;
import tv.pelbevex.migu.utils.Utils;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.AudioAlbumEntry;
import tv.pelbevex.migu.webservice.entry.HomeStationListEntry;

/**
 * The user's collection: songs, song lists, singers, MVs and radio stations, each a section that
 * plays or opens its item.
 */
public class CollectionFragment extends Fragment {
    /**
     * Set only by newInstance; a null entry makes the fragment remove itself instead of building a
     * view.
     */
    private MyCollectionEntry entry;

    public static CollectionFragment newInstance(MyCollectionEntry entry) {
        CollectionFragment fragment = new CollectionFragment();
        fragment.entry = entry;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (entry == null) {
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return null;
        }
        LinearLayout column = new LinearLayout(getActivity());
        column.setOrientation(LinearLayout.VERTICAL);
        // Wraps the collected songs in an AudioAlbumEntry so songRows can treat them as one album;
        // its title is also passed as the source name.
        AudioAlbumEntry songs = new AudioAlbumEntry();
        songs.audios = entry.songs;
        songs.titleName = "我的收藏";
        column.addView(label("单曲 " + entry.songs.size()));
        column.addView(TileGridView.songRows(getActivity(), songs, songs.titleName));
        // A null playlist list drops the whole section, label included. An empty list still shows
        // "歌单 0" over an empty grid.
        if (entry.playlists != null) {
            column.addView(label("歌单 " + entry.playlists.size()));
            column.addView(new TileGridView(getActivity(), 5, 280, 180, new TileGridView.Tiles() {
                @Override
                public int getCount() {
                    return entry.playlists.size();
                }

                @Override
                public String getTitle(int position) {
                    return entry.playlists.get(position).NAME;
                }

                @Override
                public String getImageUrl(int position) {
                    return entry.playlists.get(position).PICTURE_URL;
                }

                @Override
                public void onClick(int position) {
                    playList(entry.playlists.get(position));
                }
            }));
        }
        if (entry.singers != null) {
            column.addView(label("歌手 " + entry.singers.size()));
            column.addView(new TileGridView(getActivity(), 6, 220, 180, new TileGridView.Tiles() {
                @Override
                public int getCount() {
                    return entry.singers.size();
                }

                @Override
                public String getTitle(int position) {
                    return entry.singers.get(position).SINGERNAME;
                }

                @Override
                public String getImageUrl(int position) {
                    return entry.singers.get(position).ARTIST_PICM;
                }

                @Override
                public void onClick(int position) {
                    MyCollectionEntry.Singer singer = entry.singers.get(position);
                    MainPanelLayoutEntry.listInfo info = new MainPanelLayoutEntry.listInfo();
                    info.NAME = singer.SINGERNAME;
                    // The detail URL is built from the singer id; e.g. id 42 gives MIGU_API_V3 +
                    // "singers/42/detail.json".
                    info.ACTION_URL = ApiConnector.MIGU_API_V3 + "singers/" + singer.SINGERID + "/detail.json";
                    // SingerInformationActivity receives this info only through the cache key,
                    // since the Intent carries no extras.
                    MyApplication.putCache("audio_track_panle_bi", info);
                    startActivity(new Intent(getActivity(), SingerInformationActivity.class));
                }
            }));
        }
        column.addView(label("MV " + entry.mvs.size()));
        column.addView(new TileGridView(getActivity(), 5, 280, 180, new TileGridView.Tiles() {
            @Override
            public int getCount() {
                return entry.mvs.size();
            }

            @Override
            public String getTitle(int position) {
                return entry.mvs.get(position).CONTENT_NAME;
            }

            @Override
            public String getImageUrl(int position) {
                return entry.mvs.get(position).COVER_URL;
            }

            @Override
            public void onClick(int position) {
                // PlayAuthManager is a shared singleton, so its activity is set to this one on
                // every tap, before play is called.
                PlayAuthManager.getInstance().activity = getActivity();
                PlayAuthManager.getInstance().play(entry.mvs.get(position), "我的收藏");
            }
        }));
        // Null station data becomes an empty list, so the label reads "电台 0" and the grid is
        // empty. The same list object serves the label, the grid and the tap.
        final ArrayList<HomeStationListEntry.HomeStation> stations = entry.stations.data == null
                ? new ArrayList<HomeStationListEntry.HomeStation>() : entry.stations.data;
        column.addView(label("电台 " + stations.size()));
        column.addView(new TileGridView(getActivity(), 5, 280, 180, new TileGridView.Tiles() {
            @Override
            public int getCount() {
                return stations.size();
            }

            @Override
            public String getTitle(int position) {
                return stations.get(position).RADIO_NAME;
            }

            @Override
            public String getImageUrl(int position) {
                return stations.get(position).PICURL;
            }

            @Override
            public void onClick(int position) {
                // Every station, not just the tapped one, is marked as a favourite. The whole list
                // is then cached, and Position says which station to start with.
                for (HomeStationListEntry.HomeStation station : stations) {
                    station.isFavor = true;
                }
                MyApplication.putCache("HomeStationList", stations);
                startActivity(new Intent(getActivity(), HomeStationMusicActivity.class).putExtra("Position", position));
            }
        }));
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(column);
        return scroll;
    }

    /**
     * Section heading sized in raw pixels, like the other text in these screens.
     */
    private TextView label(String text) {
        TextView label = new TextView(getActivity());
        label.setText(text);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
        label.setTextColor(0xfff1f1f1);
        label.setPadding(20, 10, 20, 10);
        return label;
    }

    /**
     * Fetches the playlist's tracks by its DATA_URL. The callbacks return early if the fragment
     * has left its activity.
     */
    private void playList(final MyCollectionEntry.AudioIteam list) {
        ApiConnector.getAudioAlbum(list.DATA_URL, getActivity(), new ApiConnector.ResponseListener<AudioAlbumEntry>() {
            @Override
            public void onSuccess(AudioAlbumEntry album) {
                if (getActivity() == null) {
                    return;
                }
                if (album.audios == null || album.audios.isEmpty()) {
                    Utils.showMessage(getActivity(), R.string.get_play_empty, true);
                    return;
                }
                // Plays from the first track (index 0), titled with the playlist's name.
                TileGridView.play(getActivity(), album, list.NAME, 0);
            }

            @Override
            public void onFailed(String reason) {
                if (getActivity() != null) {
                    Utils.showMessage(getActivity(), R.string.get_server_data_fail, true);
                }
            }
        });
    }
}
