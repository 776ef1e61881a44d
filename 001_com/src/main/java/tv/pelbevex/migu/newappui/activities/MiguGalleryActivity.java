/*
 * Shows two gallery lists, one from ApiConnector.getSysGallery and one for the logged-in user,
 * under two focusable tab labels; focusing a tab shows its list and count row and hides the other.
 * Each list gets its layout manager and adapter only when its request succeeds. Both lists share
 * one FocusHighlightView: item-focus and scroll callbacks reposition it over the item image, and
 * tab focus changes hide it. A gallery url and cover returned by a child activity are kept and
 * handed back to the caller on back press.
 */
package tv.pelbevex.migu.newappui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.pelbevex.migu.R;
import tv.pelbevex.migu.loginmanager.LoginManager;
import tv.pelbevex.migu.newappui.adapter.GalleryAdapter2;
import tv.pelbevex.migu.newappui.views.FocusScaleConfig;
import tv.pelbevex.migu.newappui.views.recycler.GalleryLayoutManager;
import tv.pelbevex.migu.newappui.views.recycler.RecyclerItemListener;
import tv.pelbevex.migu.newappui.views.recycler.RecyclerViewTV;
import tv.pelbevex.migu.utils.Constants;
import tv.pelbevex.migu.utils.ViewScaleHelper;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.GalleryEntry;
import tv.pelbevex.migu.widgets.FocusHighlightView;

public class MiguGalleryActivity extends Activity implements View.OnFocusChangeListener {

    public TextView miguGalleryTv, myGalleryTv; // 软件图库，我的图库

    public TextView miguNum, miguNumAll, myNum, myNumAll;                     //软件图库和我的图库的当前个数和总个数
    RecyclerViewTV miguRecycler, myRecycler;                                  //软件图库和我的图库的recycler
    private LinearLayout myLinear, miguLinear;

    GalleryLayoutManager miguLayoutManager, myLayoutManager;                //软件图的layoutManager、自己图的layoutmanager
    GalleryAdapter2 miguAdapter, myAdapter;                                   //软件图和我的图库的适配器
    /**
     * Single highlight overlay shared by both lists and both tabs; it is moved, never duplicated.
     */
    FocusHighlightView focusHighlight;

    private RelativeLayout rootLayout;

    /**
     * Both stay null until onActivityResult receives a matching result, so back press can return
     * null extras.
     */
    private String selectedGallery;                                     //选中的图库url
    private String selectedGalleryCover;                                //选中的图库封面url


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        focusHighlight = new FocusHighlightView(this);
        setContentView(R.layout.layout_migu_gallery_activity);

        miguGalleryTv = (TextView) findViewById(R.id.migu_gallery_tv);          // 软件图库
        myGalleryTv = (TextView) findViewById(R.id.my_gallery_tv);              // 我的图库

        miguNum = (TextView) findViewById(R.id.migu_num);
        miguNumAll = (TextView) findViewById(R.id.migu_num_all);
        myNum = (TextView) findViewById(R.id.my_num);
        myNumAll = (TextView) findViewById(R.id.my_num_all);

        miguRecycler = (RecyclerViewTV) findViewById(R.id.recyclerview_migu);
        myRecycler = (RecyclerViewTV) findViewById(R.id.recyclerview_my);

        myLinear = (LinearLayout)findViewById(R.id.my_liner);
        miguLinear = (LinearLayout)findViewById(R.id.migu_liner);

        rootLayout = (RelativeLayout) findViewById(R.id.gallery_base_root);
        // The highlight is added with zero width and height; its visible area comes only from
        // setBounds in the move methods.
        rootLayout.addView(focusHighlight, 0, 0);

        miguGalleryTv.setOnFocusChangeListener(this);
        myGalleryTv.setOnFocusChangeListener(this);

        //软件图库
        ApiConnector.getSysGallery(MiguGalleryActivity.this, new ApiConnector.ResponseListener() {
            @Override
            public void onFailed(String errorMessage) {

            }

            @Override
            public void onSuccess(Object response) {
                GalleryEntry galleryEntry = (GalleryEntry) response;
                // The response can arrive after the activity has started finishing; views are only
                // touched while it is still live.
                if(!MiguGalleryActivity.this.isFinishing()){
                    int allNum = galleryEntry.data.size();
                    // The total label holds a page count, not the item count.
                    miguNumAll.setText(pageLabel(allNum));

                    miguLayoutManager = new GalleryLayoutManager(MiguGalleryActivity.this);
                    miguLayoutManager.setStartPosition(0);
                    miguRecycler.setLayoutManager(miguLayoutManager);
                    // The adapter receives the tab label and true; the user list below passes
                    // false.
                    miguAdapter = new GalleryAdapter2(MiguGalleryActivity.this,galleryEntry,miguGalleryTv,true);
                    miguRecycler.setAdapter(miguAdapter);

                    // The listener is set after setAdapter, so it is in place only from this point
                    // on.
                    miguLayoutManager.itemListener = new RecyclerItemListener(){
                        @Override
                        public void onItemFocused(View view, int i) {
                            View logoView = view.findViewById(R.id.fragment_musiclist_imageView1);
                            focusHighlight.setVisibility(View.VISIBLE);
                            // The same FocusScaleConfig.focusScale value is used as in
                            // moveFocusHighlightOffset, so focus and scroll place the highlight
                            // alike.
                            moveFocusHighlight(logoView, (float) FocusScaleConfig.focusScale);
                        }

                        @Override
                        public void onItemScrolled(View view, int lastPositon, int currentPosition) {
                            // The int named lastPositon is what moveFocusHighlightOffset subtracts
                            // from the x position.
                            moveFocusHighlightOffset(view.findViewById(R.id.fragment_musiclist_imageView1), lastPositon);
                        }
                    };
                }
            }
        });

        //我的图库
        ApiConnector.getUserGallery(LoginManager.getInstance().getUserId(), MiguGalleryActivity.this, new ApiConnector.ResponseListener() {
            // Failure is ignored: the user list then has no layout manager or adapter, and its
            // total label keeps its layout text.
            @Override
            public void onFailed(String errorMessage) {

            }

            @Override
            public void onSuccess(Object response) {
                GalleryEntry galleryEntry = (GalleryEntry) response;
                if(!MiguGalleryActivity.this.isFinishing()){
                    int allNum = galleryEntry.data.size();
                    myNumAll.setText(pageLabel(allNum));

                    myLayoutManager = new GalleryLayoutManager(MiguGalleryActivity.this);
                    myLayoutManager.setStartPosition(0);
                    myRecycler.setLayoutManager(myLayoutManager);
                    myAdapter = new GalleryAdapter2(MiguGalleryActivity.this,galleryEntry,myGalleryTv,false);
                    myRecycler.setAdapter(myAdapter);

                    myLayoutManager.itemListener = new RecyclerItemListener(){
                        @Override
                        public void onItemFocused(View view, int i) {
                            View logoView = view.findViewById(R.id.fragment_musiclist_imageView1);
                            focusHighlight.setVisibility(View.VISIBLE);
                            moveFocusHighlight(logoView, (float) FocusScaleConfig.focusScale);
                        }

                        @Override
                        public void onItemScrolled(View view, int lastPositon, int currentPosition) {
                            Log.d("MusicSpecialFragmet", "updataParentMove");
                            moveFocusHighlightOffset(view.findViewById(R.id.fragment_musiclist_imageView1), lastPositon);
                        }
                    };
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result for request code RESULT4 with non-null data replaces the selection; any
        // other result leaves the earlier values.
        if(requestCode==Constants.RESULT4&&data!=null){
            selectedGallery = data.getExtras().getString(Constants.GALLERY);
            selectedGalleryCover = data.getExtras().getString(Constants.GALLERY_COVER);
        }


    }

    @Override
    public void onBackPressed() {
        //点击返回键，将选中的图库传回
        Intent intent = new Intent();

        // Extras are put even when nothing was chosen, in which case both values are null.
        intent.putExtra(Constants.GALLERY, selectedGallery);
        intent.putExtra(Constants.GALLERY_COVER, selectedGalleryCover);

        // RESULT3 is passed as the result code, and finish() replaces the default back handling.
        setResult(Constants.RESULT3,intent);
        finish();
    }


    /**
     * Pages are columnCount*2 items each, rounded up. Fewer than 9 items, including 0, give "1".
     * Were columnCount 4, 16 items give 16/8 = 2 and 17 give 17/8 + 1 = 3.
     */
    public static String pageLabel(int allNum){
        int page;

        if(allNum<9){
            page = 1;
            return page + "";
        }else{
            // The remainder test is a ceiling division: any leftover items add one page.
            page = allNum%(GalleryAdapter2.columnCount *2) == 0 ? allNum/(GalleryAdapter2.columnCount *2) : allNum/(GalleryAdapter2.columnCount *2)+1;
            return page + "";
        }

    }

    /**
     * Scales the focused view through ViewScaleHelper and fits the highlight to the scaled size,
     * centred on the view.
     */
    public final void moveFocusHighlight(View view, float scaleAnim) {
        int[] location = new int[2];
        float scale = ViewScaleHelper.getScale(view, scaleAnim);
        ViewScaleHelper.setFocusView(view, scaleAnim);
        view.getLocationInWindow(location);

        // Half the size change on each side keeps the scaled rectangle centred: width 200 at scale
        // 1.1 gives (200 - 220) / 2 = -10, so the highlight starts 10 px left and is 220 wide.
        float bitmapMoveX = (view.getWidth() - view.getWidth() * scale) / 2.0f;
        float bitmapMoveY = (view.getHeight() - view.getHeight() * scale) / 2.0f;

        focusHighlight.setBounds(
                bitmapMoveX + location[0],
                location[1] + bitmapMoveY,
                (int)(view.getWidth() * scale),
                (int)(scale * view.getHeight()));
    }


    /**
     * Used while a list scrolls: it recomputes the same rectangle as moveFocusHighlight without
     * calling setFocusView, and shifts it left by offset.
     */
    public final void moveFocusHighlightOffset(View view,int offset){
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // The scale is read from the helper rather than passed in, so it follows what setFocusView
        // already applied.
        float scale = ViewScaleHelper.getScale(view, (float) FocusScaleConfig.focusScale);

        float bitmapMoveX = (view.getWidth() - view.getWidth() * scale) / 2.0f;
        float bitmapMoveY = (view.getHeight() - view.getHeight() * scale) / 2.0f;

        focusHighlight.setBounds(
                bitmapMoveX + location[0] - offset,
                location[1] + bitmapMoveY,
                (int)(view.getWidth() * scale),
                (int)(scale * view.getHeight()));
    }

    /**
     * 根据当前的是软件图库和我的图库的状态来控制软件图库和我的图库的布局
     * @param isGalleryFocused  true软件图库有焦点；false我的图库有焦点
     */
    private void showGalleryPanel(boolean isGalleryFocused) {
        if (isGalleryFocused) {              //软件图库有焦点
            miguRecycler.setVisibility(View.VISIBLE);
            miguLinear.setVisibility(View.VISIBLE);

            myRecycler.setVisibility(View.GONE);
            myLinear.setVisibility(View.GONE);
        } else {                            //我的图库有焦点
            // Each branch shows one recycler with its count row and hides the other pair with
            // GONE, so only one panel takes up space.
            miguRecycler.setVisibility(View.GONE);
            myRecycler.setVisibility(View.VISIBLE);

            miguLinear.setVisibility(View.GONE);
            myLinear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs on both gain and loss of focus. The highlight is hidden and attached to the tab,
        // and it shows again only when a list item takes focus.
        focusHighlight.setVisibility(View.GONE);
        focusHighlight.attachTo(v);

        if (hasFocus) {
            // The tab id picks between the two drawable pairs, and any view other than the system
            // tab is treated as the user tab.
            if(v.getId()==R.id.migu_gallery_tv ){
                v.setBackgroundResource(R.drawable.migu_gallery_select);
            }else{
                v.setBackgroundResource(R.drawable.my_gallery_select);
            }

            // Only gaining focus switches panels; losing focus leaves the current panel shown.
            if (v.getId() == R.id.migu_gallery_tv) {
                showGalleryPanel(true);
            } else {
                showGalleryPanel(false);
            }
        } else {
            // Losing focus only resets the tab's background.
            if( v.getId()==R.id.migu_gallery_tv){
                v.setBackgroundResource(R.drawable.migu_gallery_normal);
            }else{
                v.setBackgroundResource(R.drawable.my_gallery_normal);
            }

        }
    }
}
