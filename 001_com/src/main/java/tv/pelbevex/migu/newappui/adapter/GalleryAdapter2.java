package tv.pelbevex.migu.newappui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.newappui.activities.GalleryActivity;
import tv.pelbevex.migu.newappui.views.TileGridView;
import tv.pelbevex.migu.playback.util.ImageUrlHelper;
import tv.pelbevex.migu.utils.Constants;
import tv.pelbevex.migu.webservice.entry.GalleryEntry;

/**
 * The galleries of one kind (the software's or the user's) as a row of covers; a cover opens the
 * gallery, whose photos come back to the screen as its result (Constants.RESULT4).
 */
public class GalleryAdapter2 extends RecyclerView.Adapter<GalleryAdapter2.Holder> {
    /** Covers in a row of a page; a page holds two rows. */
    public static int columnCount = 4;

    private final Activity activity;
    private final GalleryEntry galleries;
    private final TextView tab;

    /** tab: the tab of this kind, which shows the count and takes focus above the covers. */
    public GalleryAdapter2(Activity activity, GalleryEntry galleries, TextView tab, boolean system) {
        this.activity = activity;
        this.galleries = galleries;
        this.tab = tab;
        tab.setText((system ? "软件图库" : "我的图库") + "（" + galleries.data.size() + "）");
    }

    static final class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout tile = TileGridView.newTile(activity, 260, 160);
        tile.getChildAt(0).setId(R.id.fragment_musiclist_imageView1);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(260, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 10, 10, 10);
        tile.setLayoutParams(params);
        tile.setNextFocusUpId(tab.getId());
        return new Holder(tile);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final GalleryEntry.Gallery gallery = galleries.data.get(position);
        LinearLayout tile = (LinearLayout) holder.itemView;
        if (gallery.THUMB_PATH != null) {
            ((SimpleDraweeView) tile.getChildAt(0)).setImageURI(Uri.parse(ImageUrlHelper.toFullUrl(gallery.THUMB_PATH)));
        } else {
            ((SimpleDraweeView) tile.getChildAt(0)).setImageURI((Uri) null);
        }
        ((TextView) tile.getChildAt(1)).setText(gallery.TITLE);
        tile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.putCache(Constants.GALLERY_ITEAM, gallery);
                activity.startActivityForResult(new Intent(activity, GalleryActivity.class), Constants.RESULT4);
            }
        });
    }

    @Override
    public int getItemCount() {
        return galleries.data.size();
    }
}
