/*
 * Builds a scrolling column from one SingerInformationEntry: a head row with picture and name,
 * then songs, albums and MVs sections, each labelled with its count. Songs go through
 * TileGridView.songRows, and MV tiles hand the item to PlayAuthManager with the singer's name as
 * source. Album tiles fetch the album's tracks by id and start MusicActivity. Every section reads
 * the singer field directly, so newInstance, the only place that sets it, must be used before the
 * view is created.
 */
package tv.pelbevex.migu.newappui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.loginmanager.PlayAuthManager;
import tv.pelbevex.migu.newappui.entity.SingerInformationEntry;
import tv.pelbevex.migu.newappui.views.TileGridView;
import tv.pelbevex.migu.playback.MusicActivity;
import tv.pelbevex.migu.playback.util.ImageUrlHelper;
import tv.pelbevex.migu.utils.Utils;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.AudioAlbumEntry;

/**
 * A singer's page: picture and name, the songs (they play), the albums (the player can step
 * through them) and the MVs (through the play-permission gate).
 */
public class SingerInformationFragment extends Fragment {
    /**
     * The only data source for every section and callback here.
     */
    private SingerInformationEntry singer;

    public static SingerInformationFragment newInstance(SingerInformationEntry singer, String name) {
        SingerInformationFragment fragment = new SingerInformationFragment();
        fragment.singer = singer;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout column = new LinearLayout(getActivity());
        column.setOrientation(LinearLayout.VERTICAL);
        LinearLayout head = new LinearLayout(getActivity());
        SimpleDraweeView picture = new SimpleDraweeView(getActivity());
        // With no head URL, the picture view stays empty and no image is requested.
        if (singer.headUrl != null) {
            // ImageUrlHelper turns the stored URL into a full one before Fresco loads it.
            picture.setImageURI(Uri.parse(ImageUrlHelper.toFullUrl(singer.headUrl)));
        }
        // Fixed at 160 by 160 pixels.
        head.addView(picture, new LinearLayout.LayoutParams(160, 160));
        head.addView(label(singer.singerName, 40));
        column.addView(head);

        // The songs are wrapped as one AudioAlbumEntry titled with the singer's name, so songRows
        // can play them as a list.
        final AudioAlbumEntry songs = new AudioAlbumEntry();
        songs.audios = singer.songs;
        songs.titleName = singer.singerName;
        column.addView(label("单曲 " + singer.songs.size(), 30));
        column.addView(TileGridView.songRows(getActivity(), songs, singer.singerName));

        column.addView(label("专辑 " + singer.albums.size(), 30));
        column.addView(new TileGridView(getActivity(), 5, 280, 180, new TileGridView.Tiles() {
            @Override
            public int getCount() {
                return singer.albums.size();
            }

            @Override
            public String getTitle(int position) {
                return singer.albums.get(position).ALBUM_NAME;
            }

            @Override
            public String getImageUrl(int position) {
                return singer.albums.get(position).ALBUM_PICM;
            }

            @Override
            public void onClick(int position) {
                playAlbum(position);
            }
        }));

        column.addView(label("MV " + singer.mvs.size(), 30));
        column.addView(new TileGridView(getActivity(), 5, 280, 180, new TileGridView.Tiles() {
            @Override
            public int getCount() {
                return singer.mvs.size();
            }

            @Override
            public String getTitle(int position) {
                return singer.mvs.get(position).CONTENT_NAME;
            }

            @Override
            public String getImageUrl(int position) {
                return singer.mvs.get(position).COVER_URL;
            }

            @Override
            public void onClick(int position) {
                // The shared PlayAuthManager is pointed at this activity on each tap, before play
                // is called.
                PlayAuthManager.getInstance().activity = getActivity();
                PlayAuthManager.getInstance().play(singer.mvs.get(position), singer.singerName);
            }
        }));
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(column);
        return scroll;
    }

    /**
     * size is in raw pixels: 40 for the name and 30 for the section headings.
     */
    private TextView label(String text, int size) {
        TextView label = new TextView(getActivity());
        label.setText(text);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        label.setTextColor(0xfff1f1f1);
        label.setPadding(20, 10, 20, 10);
        return label;
    }

    /**
     * position indexes singer.albums and is passed on as curPosition.
     */
    private void playAlbum(final int position) {
        final SingerInformationEntry.Albums album = singer.albums.get(position);
        // Albums are fetched by ALBUM_ID through the V3 call, not by a data URL.
        ApiConnector.getAudioAlbumV3(album.ALBUM_ID, getActivity(), new ApiConnector.ResponseListener<AudioAlbumEntry>() {
            @Override
            public void onSuccess(AudioAlbumEntry entry) {
                if (getActivity() == null) {
                    return;
                }
                // An album without tracks shows a message instead of opening the player.
                if (entry.audios == null || entry.audios.isEmpty()) {
                    Utils.showMessage(getActivity(), R.string.get_play_empty, true);
                    return;
                }
                // The tracks and the singer's whole album list go through the cache, so the
                // player's curPosition refers to that list.
                MyApplication.putCache("audio_track_list", entry);
                MyApplication.putCache("audio_track_list_singer", singer.albums);
                startActivity(new Intent(getActivity(), MusicActivity.class)
                        .putExtra("audio_track_title", album.ALBUM_NAME)
                        .putExtra("name", singer.singerName)
                        .putExtra("curPosition", position));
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
