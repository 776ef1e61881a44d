/*
 * Shows the photos of a gallery cached under Constants.GALLERY_ITEAM in a grid and lets the user
 * hand that gallery back to the calling screen. onCreate finishes at once with a toast when the
 * cache holds nothing; otherwise it fills the grid through GalleryAdapter and wires the link
 * button, whose click returns result RESULT4 with the cover and the joined photo list, then
 * closes. A FocusHighlightView follows the button's focus and is made visible, with the button
 * focused, 500 ms after creation.
 */
package tv.pelbevex.migu.newappui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.newappui.adapter.GalleryAdapter;
import tv.pelbevex.migu.utils.Constants;
import tv.pelbevex.migu.webservice.entry.GalleryEntry;
import tv.pelbevex.migu.widgets.FocusHighlightView;

public class GalleryActivity extends Activity {
    public FocusHighlightView galleryFocusView;
    GalleryEntry.Gallery gallery;
    RelativeLayout rootLayout;
    GridView gridView;
    Button bandButton;
    GalleryAdapter galleryAdapter;

    /**
     * Static handler on the main looper; handleMessage does nothing, so it only runs posted
     * runnables.
     */
    protected static final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        galleryFocusView=new FocusHighlightView(this);
        setContentView(R.layout.layout_activity_gallery);
        gallery = (GalleryEntry.Gallery) MyApplication.takeCache(Constants.GALLERY_ITEAM);
        if (gallery == null) {
            this.finish();
            Toast.makeText(this, "暂时无法获取数据！", Toast.LENGTH_SHORT).show();
        } else {
            rootLayout = (RelativeLayout) findViewById(R.id.gallery_base_root);
            gridView = (GridView)findViewById(R.id.gallery_gridview);
            bandButton=(Button)findViewById(R.id.gallery_button_band);
            // This addView overload takes width and height, not an index, so the highlight is
            // added with zero size.
            rootLayout.addView(galleryFocusView, 0, 0);
            galleryAdapter=new GalleryAdapter(this,gallery);
            gridView.setAdapter(galleryAdapter);
            bandButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        galleryFocusView.moveFocusTo(v, 0);
                    }
                }
            });
            bandButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    // photo urls joined with '#'
                    String gallerys="";
                    for(int i=0;i<gallery.PHOTOS.length;i++){
                        if(i<gallery.PHOTOS.length-1){
                            gallerys+=gallery.PHOTOS[i]+"#";
                        }else {
                            gallerys+=gallery.PHOTOS[i];
                        }
                    }
                    intent.putExtra(Constants.GALLERY_COVER, gallery.PHOTOS.length>0?gallery.PHOTOS[0]:"");
                    intent.putExtra(Constants.GALLERY,gallerys);
                    // The result is set before finish so the caller receives RESULT4 with both
                    // extras.
                    GalleryActivity.this.setResult(Constants.RESULT4, intent);
                    GalleryActivity.this.finish();
                    Toast.makeText(GalleryActivity.this,"关联成功！",Toast.LENGTH_SHORT).show();
                }
            });
            // Runs on the main thread 500 ms after onCreate, showing the highlight and moving it
            // onto the focused button.
            uiHandler.postDelayed(new Runnable() {
                public void run() {
                    galleryFocusView.setVisibility(View.VISIBLE);
                    bandButton.requestFocus();
                    galleryFocusView.moveFocusTo(bandButton, 0);
                }
            }, 500);
        }
    }
}
