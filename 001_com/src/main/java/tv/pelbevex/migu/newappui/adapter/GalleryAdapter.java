/*
 * Feeds a grid with one image view per photo path of a single gallery. Each photo is loaded from
 * the full URL of its path. A gallery with no photo array shows as an empty grid.
 */
package tv.pelbevex.migu.newappui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

import tv.pelbevex.migu.playback.util.ImageUrlHelper;
import tv.pelbevex.migu.webservice.entry.GalleryEntry;

/**
 * The photos of one gallery, for a grid.
 */
public class GalleryAdapter extends BaseAdapter {
    private final Context context;
    private final GalleryEntry.Gallery gallery;

    public GalleryAdapter(Context context, GalleryEntry.Gallery gallery) {
        this.context = context;
        this.gallery = gallery;
    }

    @Override
    public int getCount() {
        // A null photo array counts as zero photos, so the grid never asks getView for a position.
        return gallery.PHOTOS == null ? 0 : gallery.PHOTOS.length;
    }

    @Override
    public Object getItem(int position) {
        return gallery.PHOTOS[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a photo only while the array stays
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is already an image view; any other view is
        // replaced by a new one.
        SimpleDraweeView photo = convertView instanceof SimpleDraweeView ? (SimpleDraweeView) convertView : new SimpleDraweeView(context);
        // The fixed 180-pixel height at full column width is set on every bind, so reused and new
        // views look alike.
        photo.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 180));
        photo.setImageURI(Uri.parse(ImageUrlHelper.toFullUrl(gallery.PHOTOS[position])));
        return photo;
    }
}
