package tv.pelbevex.migu.widgets.image;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import tv.pelbevex.migu.playback.util.ImageUrlHelper;

/**
 * Loads an image into a view with rounded corners of the given radius (px).
 */
public final class RoundImageLoader {

    private RoundImageLoader() {
    }

    public static void load(String url, SimpleDraweeView view, Context context, int radius) {
        view.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(radius));
        view.setImageURI(url == null ? null : Uri.parse(ImageUrlHelper.toFullUrl(url)));
    }
}
