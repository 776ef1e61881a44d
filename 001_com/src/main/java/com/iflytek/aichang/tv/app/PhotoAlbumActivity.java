/*
 * Pages a user's photos into a ViewPager and fetches them from the server in pages of pageSize.
 * onCreate reads the target ucid, sets up the adapter and page listener, and starts the first
 * fetch. showLaunchView posts one request at a time and appends each page to the adapter's photos
 * list. Selecting a page near the end of what is loaded triggers the next fetch, until total from
 * the last response is reached. The request field is both the in-flight guard and the handle that
 * every callback removes.
 */
package com.iflytek.aichang.tv.app;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.android.volley.VolleyError;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.PhotoPagerAdapter;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.PhotoGetResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetUserPhotosRequest;
import com.iflytek.aichang.tv.widget.RotateImageView;
import com.iflytek.utils.common.ToastUtils;

/**
 * 照片列表
 */
@PageName("page_photo_album")
public class PhotoAlbumActivity extends BaseActivity {
    private String targetUcid;
    private ViewPager viewPager;
    private PhotoPagerAdapter adapter;
    /**
     * The number of photos asked for per request.
     */
    private int pageSize = 20;
    /**
     * The total photos reported by the last successful response. It is 0 until then, which stops
     * onPageSelected from fetching.
     */
    private int total;
    /**
     * True only while the first-load spinner is showing. Whichever callback comes first hides the
     * spinner and clears this flag.
     */
    private boolean loading;
    private RotateImageView loadingView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_album_activity);
        targetUcid = getIntent().getStringExtra("targetucid");
        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.vp_photo);
        loadingView = (RotateImageView) findViewById(R.id.progressBar_loading);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Fetches the next page only while fewer than total photos are loaded and the
                // selected page is within 5 of the last loaded one. With 20 loaded and total 45,
                // position 15 (20 - 15 = 5) fetches, and position 14 does not.
                if(adapter.getCount() < total)
                {
                    if(adapter.getCount() - position <= 5)
                    {
                        showLaunchView();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        showLaunchView();
        // Shows the spinner for the first load. The flag is set after the request is posted, and
        // each response callback hides the spinner while the flag is true.
        if (!loading) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.startRotation();
            loading = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getWindow();
        // Sizes the window to a square of the fhd_980 dimension on every resume.
        int size = getResources().getDimensionPixelSize( R.dimen.fhd_980 );
        window.setLayout( size, size);
    }

    JsonRequest request;
    private void showLaunchView(){
        // A non-null request means one is already in flight, so page changes during a fetch don't
        // post duplicates. Each callback sets it back to null.
        if (request != null) {
            return;
        }

        // The start index is one past what is loaded. The first call asks from 1, and after 20
        // photos the next call asks from 21.
        request = new GetUserPhotosRequest(targetUcid, adapter.getCount() + 1, pageSize, new DefaultResponseDelivery1(new DefaultResponseDelivery1.ResponseListener() {
            @Override
            public void onResponseSuccess(Object response) {
                ResponseEntity<PhotoGetResult> result = (ResponseEntity<PhotoGetResult>) response;
                if (loading) {
                    loadingView.clearAnimation();
                    loading = false;
                    loadingView.setVisibility(View.GONE);
                }
                removeRequest(request);
                request = null;
                // A missing Result counts as a total of 0, which shows the response message
                // instead of adding photos. Otherwise adapter.size is set to the total and the new
                // page is appended.
                total = result.Result != null ? result.Result.Total : 0;
                if ( 0 != total &&result.Result!=null) {
                    adapter.size = total;
                    adapter.photos.addAll(result.Result.photoInfoEntities);
                    adapter.notifyDataSetChanged();
                }else{
                    ToastUtils.logAndShow(result.Message);
                }
            }

            @Override
            public void onResponseFailed(Object response, boolean isTimeout) {
                // Clearing request lets a later page selection ask for the same page again,
                // because the start index still comes from the unchanged adapter count.
                removeRequest(request);
                request = null;
                if (loading) {
                    loadingView.clearAnimation();
                    loading = false;
                    loadingView.setVisibility(View.GONE);
                }
                ToastUtils.showOnFailure(isTimeout);
            }

            @Override
            public void onResponseError(VolleyError error) {
                removeRequest(request);
                request = null;
                if (loading) {
                    loadingView.clearAnimation();
                    loading = false;
                    loadingView.setVisibility(View.GONE);
                }
            }
        }));
        request.postRequest();
        addRequest(request);
    }

}
