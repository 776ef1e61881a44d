package tv.pelbevex.migu.newappui.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.newappui.views.recycler.RecyclerViewTV;
import tv.pelbevex.migu.playback.MusicActivity;
import tv.pelbevex.migu.playback.util.ImageUrlHelper;
import tv.pelbevex.migu.webservice.entry.AudioAlbumEntry;

/**
 * The lists of the catalogue pages: a grid of focusable tiles (picture over a title), or with one
 * column and no pictures, a list of rows. What each tile shows and does comes from its Tiles.
 */
public class TileGridView extends RecyclerViewTV {

    /** The content of the tiles. */
    public interface Tiles {
        int getCount();

        String getTitle(int position);

        /** The picture's address; null makes a row without picture. */
        String getImageUrl(int position);

        void onClick(int position);
    }

    public final TileAdapter adapter;
    private final int tileWidth, imageHeight;

    /** tileWidth and imageHeight in px; a list of rows has imageHeight 0. */
    public TileGridView(Context context, int columns, int tileWidth, int imageHeight, Tiles tiles) {
        super(context);
        this.tileWidth = tileWidth;
        this.imageHeight = imageHeight;
        setLayoutManager(new GridLayoutManager(context, columns));
        setClipToPadding(false);
        setClipChildren(false);
        adapter = new TileAdapter(tiles);
        setAdapter(adapter);
    }

    /**
     * The songs of an album as rows ("01  name - singer"); a row plays the album from its song in
     * the music player.
     */
    public static TileGridView songRows(final Context context, final AudioAlbumEntry album, final String title) {
        return new TileGridView(context, 1, 1000, 0, new Tiles() {
            @Override
            public int getCount() {
                return album.audios.size();
            }

            @Override
            public String getTitle(int position) {
                AudioAlbumEntry.Audio audio = album.audios.get(position);
                return String.format("%02d  %s - %s", position + 1, audio.SONG_NAME, audio.SINGER_NAME);
            }

            @Override
            public String getImageUrl(int position) {
                return null;
            }

            @Override
            public void onClick(int position) {
                play(context, album, title, position);
            }
        });
    }

    /** Opens the music player on the album, from its song at position. */
    public static void play(Context context, AudioAlbumEntry album, String title, int position) {
        MyApplication.putCache("audio_track_list", album);
        context.startActivity(new Intent(context, MusicActivity.class)
                .putExtra("audio_track_title", title)
                .putExtra("player_to_play_position", position));
    }

    /** Tiles that come after their screen's window showed: the first grid with tiles takes the first focus (a key has none to move). */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adapter.getItemCount() > 0 && getRootView().findFocus() == null) {
            requestFocus();
        }
    }

    /** The tile at position, once it is laid out. */
    public View getTile(int position) {
        return getLayoutManager().findViewByPosition(position);
    }

    public final class TileAdapter extends RecyclerView.Adapter<TileHolder> {
        private final Tiles tiles;
        /** Set once the tiles' content has been fetched. */
        public boolean loaded;

        TileAdapter(Tiles tiles) {
            this.tiles = tiles;
        }

        /** Shows the tiles again after their content changed. */
        public void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TileHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(TileHolder holder, final int position) {
            String url = tiles.getImageUrl(position);
            holder.image.setVisibility(url == null ? GONE : VISIBLE);
            if (url != null) {
                holder.image.setImageURI(Uri.parse(ImageUrlHelper.toFullUrl(url)));
            }
            holder.title.setText(tiles.getTitle(position));
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tiles.onClick(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return tiles.getCount();
        }
    }

    final class TileHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView image;
        final TextView title;

        TileHolder(Context context) {
            super(newTile(context, tileWidth, imageHeight));
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(tileWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 10, 10, 10);
            itemView.setLayoutParams(params);
            image = (SimpleDraweeView) ((ViewGroup) itemView).getChildAt(0);
            title = (TextView) ((ViewGroup) itemView).getChildAt(1);
        }
    }

    /**
     * A focusable tile: a picture imageHeight px high (none for 0) over a one-line title; the
     * picture and title are its children 0 and 1.
     */
    public static LinearLayout newTile(Context context, int width, int imageHeight) {
        LinearLayout tile = new LinearLayout(context);
        tile.setOrientation(LinearLayout.VERTICAL);
        tile.setFocusable(true);
        tile.setClickable(true);
        tile.setBackgroundResource(R.drawable.bg_tile);
        tile.setPadding(8, 8, 8, 8);
        SimpleDraweeView image = new SimpleDraweeView(context);
        tile.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight));
        TextView title = new TextView(context);
        title.setSingleLine(true);
        title.setTextColor(0xfff1f1f1);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
        title.setGravity(imageHeight > 0 ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
        tile.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tile;
    }
}
