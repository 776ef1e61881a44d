/*
 * A picture tile for a music-video entry with a play indicator on top. setImageUrl rewrites the
 * address through ImageUrlHelper before handing it to the Fresco view, and setPlayImage swaps the
 * indicator between a still play icon and a running equalizer animation. playState mirrors that
 * choice (1 while showing the animation, 0 otherwise) and is what getStation returns.
 */
package tv.pelbevex.migu.newappui.box;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.playback.util.ImageUrlHelper;

public class MainPanleMvBox extends BaseBox {
    SimpleDraweeView boxImage;
    View rootView;
    ImageView playImage;

    public int playState = 0;

    public MainPanleMvBox(Context context) {
        this(context, null);
    }

    public MainPanleMvBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainPanleMvBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MyApplication.getInstance();
        // In debug mode touch-mode focus is switched off, so a tap does not first move focus to
        // the tile.
        if (MyApplication.debugMode) {
            setFocusableInTouchMode(false);
        }
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_box_panle_mvbox_dy, this);
        playImage = (ImageView) rootView.findViewById(R.id.play_image);
        boxImage = (SimpleDraweeView) rootView.findViewById(R.id.box_image);
    }

    public void setImageUrl(String url) {
        // A null address loads nothing and keeps whatever image was already shown.
        if (url != null) {
            String myUrl = ImageUrlHelper.buildUrl(url);
            boxImage.setImageURI(Uri.parse(myUrl));
        }
    }

    /**
     * Returns playState, which is only ever 0 or 1 as set by setPlayImage.
     */
    public int getStation() {
        return playState;
    }

    public void setPlayImage(boolean status) {
        if(status){
            playState = 1;
            playImage.setImageResource(R.drawable.ic_equalizer);
            // The resource must be an animation list for this cast to succeed, and start() is
            // needed or the equalizer stays on its first frame.
            final AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.ic_equalizer);
            playImage.setImageDrawable(animationDrawable);
            animationDrawable.start();
        }else{
            playState = 0;
            playImage.setImageResource(R.drawable.play_mv_icon);
        }
    }
}
