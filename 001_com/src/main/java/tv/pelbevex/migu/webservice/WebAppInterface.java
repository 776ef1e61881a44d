/*
 * Gives JavaScript in a WebView methods to call through @JavascriptInterface. playAudio parses an
 * album JSON string with Gson, puts the album into the application cache and opens MusicActivity
 * at a given track. subscribeSong builds an audio entry, asks ApiConnector for the song's product
 * categories, and opens SubscribeActivity with them or shows a toast saying that the song is not
 * offered for subscription.
 */
package tv.pelbevex.migu.webservice;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.common.log.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.activities.SubscribeActivity;
import tv.pelbevex.migu.playback.MusicActivity;
import tv.pelbevex.migu.webservice.entry.AudioAlbumEntry;
import tv.pelbevex.migu.webservice.entry.ProductCategoryEntry;

public class WebAppInterface {

    private Context mContext;

    public WebAppInterface(Context context) {
        mContext = context;
    }

    @JavascriptInterface
    public void playAudio(String productsOfAlbum, String position) {
        AudioAlbumEntry albumEntry = null;
        int playPosition = 0;
        try {
            Gson gson = new Gson();
            albumEntry = gson.fromJson(productsOfAlbum, new TypeToken<AudioAlbumEntry>(){}.getType());
            playPosition = Integer.valueOf(position);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(e.getMessage());
        }
        if (albumEntry != null) {
            // The intent carries only the position; the track list goes through the application
            // cache under this key, so it is stored before the activity starts.
            MyApplication.putCache("audio_track_list", albumEntry);
            Intent startPlay = new Intent(mContext, MusicActivity.class);
            startPlay.putExtra("player_to_play_position", playPosition);
            mContext.startActivity(startPlay);
        }
    }

    @JavascriptInterface
    public void subscribeSong(String song, String singer, String albumTitle, String ratableId) {
        final AudioAlbumEntry.Audio audio = new AudioAlbumEntry.Audio();
        audio.SONG_NAME = song;
        audio.SINGER_NAME = singer;
        // The page's ratableId becomes SONG_ID, which is the key for the product category lookup
        // below.
        audio.SONG_ID = ratableId;
        // audio and albumName are final so that the anonymous listener can capture them for the
        // SubscribeActivity extras.
        final String albumName = albumTitle;

        ApiConnector.getProductCategories(audio.SONG_ID, mContext, new ApiConnector.ResponseListener<ProductCategoryEntry>() {
            @Override
            public void onSuccess(ProductCategoryEntry response) {
                Intent intent = new Intent(mContext, SubscribeActivity.class);
                intent.putExtra("extra_audio", audio);
                intent.putExtra("extra_album_title", albumName);
                intent.putExtra("extra_product_categories", response);
                mContext.startActivity(intent);
            }

            @Override
            public void onFailed(String msg) {
                Toast.makeText(mContext, "该歌曲暂不提供订购服务！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @JavascriptInterface
    public void favorSong(String song, String singer) {

    }

}
