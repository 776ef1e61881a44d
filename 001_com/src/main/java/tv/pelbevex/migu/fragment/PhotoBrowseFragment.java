package tv.pelbevex.migu.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import tv.pelbevex.migu.base.BaseActivity;
import tv.pelbevex.migu.playback.util.ImageUrlHelper;

/**
 * The photos of a DIY work, one at a time: LEFT and RIGHT step through them, and they change by
 * themselves every five seconds.
 */
public class PhotoBrowseFragment extends Fragment {
    private static final long SLIDE_MS = 5000L;

    private String[] photos = new String[0];
    private int index;
    private SimpleDraweeView photoView;

    private final Runnable slide = new Runnable() {
        @Override
        public void run() {
            show(index + 1);
            photoView.postDelayed(this, SLIDE_MS);
        }
    };

    public static PhotoBrowseFragment newInstance(String[] photos) {
        PhotoBrowseFragment fragment = new PhotoBrowseFragment();
        fragment.photos = photos == null ? new String[0] : photos;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).showLoading(false);
        photoView = new SimpleDraweeView(getActivity());
        photoView.setFocusable(true);
        photoView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    show(index + (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1));
                    photoView.removeCallbacks(slide);
                    photoView.postDelayed(slide, SLIDE_MS);
                    return true;
                }
                return false;
            }
        });
        show(0);
        photoView.postDelayed(slide, SLIDE_MS);
        return photoView;
    }

    private void show(int position) {
        if (photos.length == 0) {
            return;
        }
        index = (position + photos.length) % photos.length;
        photoView.setImageURI(Uri.parse(ImageUrlHelper.toFullUrl(photos[index])));
    }

    @Override
    public void onDestroyView() {
        photoView.removeCallbacks(slide);
        super.onDestroyView();
    }
}
