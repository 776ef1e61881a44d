/*
 * Shows the logged-in user's purchased digital albums in a cell list that can be moved through
 * with the D-pad. initViews runs once the bound views are ready. It wires the list, cancels any
 * pending list request and posts a new one keyed by the user's phone number. The response
 * callbacks hide the spinner and then show the albums with a count title, an empty-state message
 * or a toast. onResume closes the page when nobody is logged in, and when the user's hash id
 * differs from the last one seen it swaps in a freshly inflated list view and reloads. listRequest
 * is shared by these paths and by onDestroy.
 */
package com.iflytek.aichang.tv.app;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.DigitalAlbumAdapter;
import com.iflytek.aichang.tv.controller.UserCenter;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.ListResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.MyDigitalAlbumListRequest;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.tv.widget.cell.CellLayoutManager;
import com.iflytek.aichang.tv.widget.cell.CellRecyclerView;
import com.iflytek.utils.common.ToastUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 我的数字专辑页面
 */
@EActivity(R.layout.activity_my_digital_album)
public class MyDigitalAlbumActivity extends BaseActivity {

    @ViewById TextView titleView;
    @ViewById LoadingImage loadingImage;
    /**
     * Not bound with the other views: initViews looks it up by id each time, because onResume can
     * replace it with a newly inflated view.
     */
    CellRecyclerView songListRecyclerView;
    @ViewById RelativeLayout emptyTipLayout;
    @ViewById TextView tipText;
    @ViewById FrameLayout contentRoot;

    /**
     * Non-null while a load is pending. The failure and error callbacks clear it, and success
     * clears it unless the page is finishing, so later cancels skip finished requests.
     */
    MyDigitalAlbumListRequest listRequest;
    DigitalAlbumAdapter adapter;
    /**
     * User seen at the previous resume. It is null until the first onResume, so the first resume
     * never triggers a reload.
     */
    private AccessUserInfo userInfo;


    @AfterViews
    final void initViews() {
        titleView.setText("");
        // Looked up here rather than cached, so after onResume swaps the view in contentRoot this
        // picks up the new instance.
        songListRecyclerView = (CellRecyclerView) findViewById(R.id.songlist_recycler_view);
        songListRecyclerView.setLayoutManager(new CellLayoutManager());
        songListRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Focus is requested only once rows exist, so D-pad navigation lands inside the
                // list after data arrives.
                if (songListRecyclerView.getChildCount() > 0) {
                    songListRecyclerView.requestFocus();
                }
            }
        });
        songListRecyclerView.setItemClickListener(new CellRecyclerView.ItemClickListener() {
            @Override
            public final void onItemClick(int position) {
                // position indexes the adapter's album list. Items exist only after a successful
                // load has set adapter.
                DigitalAlbumDetailsActivity.startPurchased(MyDigitalAlbumActivity.this, adapter.albumList.get(position));
            }
        });
        // Cancel an in-flight load so its response cannot fill a list that initViews is
        // rebuilding, for example after an account change.
        if (listRequest != null) {
            listRequest.cancelRequest();
        }
        loadingImage.setVisibility(View.VISIBLE);
        listRequest = new MyDigitalAlbumListRequest(UserCenter.getInstance().getUserInfo().phoneno,
                new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
                    @Override
                    public void onResponseFailed(Object listResponseEntity, boolean isNetworkError) {
                        listRequest = null;
                        loadingImage.setVisibility(View.GONE);
                        ToastUtil.showNetworkError(isNetworkError);
                    }

                    @Override
                    public void onResponseSuccess(Object listResponseEntity) {
                        ResponseEntity result = (ResponseEntity) listResponseEntity;
                        // Nothing is touched if the page is already closing, and listRequest is
                        // then left as it is.
                        if (!isFinishing()) {
                            loadingImage.setVisibility(View.GONE);
                            listRequest = null;
                            // A null Result counts as a failed response. A list of, say, 3 albums
                            // shows them with a title formatted with 3. An empty or null list
                            // hides the list and shows the server's Message in the empty-state
                            // layout.
                            if (result.Result == null) {
                                ToastUtil.showToast(R.string.response_failed);
                            } else if (((ListResult) result.Result).list != null && ((ListResult) result.Result).list.size() > 0) {
                                titleView.setText(getString(R.string.album_list_str_title, ((ListResult) result.Result).list.size()));
                                adapter = new DigitalAlbumAdapter(((ListResult) result.Result).list);
                                songListRecyclerView.setAdapter(adapter);
                                songListRecyclerView.setVisibility(View.VISIBLE);
                                emptyTipLayout.setVisibility(View.GONE);
                            } else {
                                songListRecyclerView.setVisibility(View.INVISIBLE);
                                emptyTipLayout.setVisibility(View.VISIBLE);
                                tipText.setText(result.Message);
                            }
                        }
                    }

                    @Override
                    public void onResponseError(VolleyError volleyError) {
                        listRequest = null;
                        if (!isFinishing()) {
                            loadingImage.setVisibility(View.GONE);
                            // Request errors close the page instead of showing a toast.
                            finish();
                        }
                    }
                }));
        listRequest.postRequest();
        addRequest(listRequest);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A false checkLogin means no user is logged in, so the page closes instead of showing
        // albums.
        if (!UserCenter.getInstance().checkLogin(null)) {
            finish();
        } else {
            AccessUserInfo info = UserCenter.getInstance().getUserInfo();
            // The list reloads only when the account changes. The same hash id, or a first resume
            // where userInfo is still null, keeps the current list.
            if (userInfo != null && !TextUtils.equals(userInfo.userhashid, info.userhashid)) {
                // The old list view is dropped and a fresh one is inserted at index 0, so no old
                // adapter or focus state carries over. initViews then finds the new view by id and
                // loads the new user's albums.
                contentRoot.removeView(songListRecyclerView);
                View v = LayoutInflater.from(this).inflate(R.layout.digital_album_cell_recycler_view, contentRoot, false);
                contentRoot.addView(v, 0);
                initViews();
            }
            userInfo = info;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancel a pending load so that no callback runs against the views after destroy.
        if (listRequest != null) {
            listRequest.cancelRequest();
        }
    }
}
