/*
 * Fetches the discovery tags once when the screen opens and builds one FindTagRow per tag inside
 * tagContainer. The loading view stays up until the request succeeds, fails or errors, and each of
 * these three outcomes clears tagRequest. Every row shares the focus highlight, scroll view and
 * bottom shadow, loads its own content, and starts with six blank covers. Only the first row gets
 * a TagLayoutListener.
 */
package com.iflytek.aichang.tv.app;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.GetFindTagsResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.FindTagRequest;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.aichang.tv.model.FindTagsEntity;
import com.iflytek.aichang.tv.widget.FindTagRow;
import com.iflytek.aichang.tv.widget.FocusHighlightLayout;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.tv.widget.TagLayoutListener;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.util.ThirdPartyLog;
import com.iflytek.utils.common.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@PageName("page_discovery")
public class FindCoverActivity extends BaseActivity {

    LinearLayout tagContainer;
    FocusHighlightLayout focusLayout;
    ScrollView scrollView;
    ImageView bottomShadow;
	LoadingImage loadingView;
    /**
     * Holds the tag request while it is in flight; each callback sets it to null.
     */
    JsonRequest<GetFindTagsResult> tagRequest;
    List<FindTagsEntity> tags;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_cover_activity);
        setTitle("发现");
        tagContainer = (LinearLayout) findViewById(R.id.find_cover_contain_layout);
        focusLayout = (FocusHighlightLayout) findViewById(R.id.focus_highlight_cover);
        scrollView = (ScrollView) findViewById(R.id.find_scrollview);
        bottomShadow = (ImageView) findViewById(R.id.shadow_bottom);
	    loadingView = (LoadingImage) findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);

        // With smooth scrolling off, the ScrollView jumps straight to a new position and does not
        // animate.
        scrollView.setSmoothScrollingEnabled(false);
        tagRequest = new FindTagRequest(new DefaultResponseDelivery<>(new DefaultResponseDelivery.ResponseListener() {
            @Override
            public void onResponseFailed(Object responseEntity) {
                ResponseEntity entity = (ResponseEntity) responseEntity;
	            loadingView.setVisibility(View.GONE);
                ToastUtils.show(entity.Message);
                tagRequest = null;
            }

            @Override
            public void onResponseSuccess(Object responseEntity) {
                ResponseEntity entity = (ResponseEntity) responseEntity;
	            loadingView.setVisibility(View.GONE);
                tags = ((GetFindTagsResult)entity.Result).findTagsJson;
                // Rows are created in the order the tags arrive; index and count tell each row
                // where it sits among them, for example index 2 of count 5.
                for (int i = 0; i < tags.size(); i++) {
                    FindTagRow tagRow = new FindTagRow(FindCoverActivity.this, tagContainer, focusLayout);
                    String name = tags.get(i).tag;
                    String tagtype = tags.get(i).tagtype;
                    tagRow.tag = name;
                    tagRow.tagType = tagtype;
                    tagRow.titleView.setText(name);
                    tagRow.load();
                    int total = tags.size();
                    tagRow.index = i;
                    tagRow.count = total;
                    tagRow.bottomShadow = bottomShadow;
                    tagRow.scrollView = scrollView;
                    // Fills the row with six empty CoverEntity items as page 1 and notifies that
                    // range 0 to 6 changed.
                    List<CoverEntity> datas = new ArrayList<CoverEntity>(6);
                    for (int j = 0; j < 6; j++) {
                        datas.add(new CoverEntity());
                    }
                    tagRow.coverAdapter.setCovers( datas, 1);
	                tagRow.coverAdapter.notifyRange( 0, datas.size());
                    // Only the row at index 0 gets the layout listener; requestLayout schedules a
                    // layout pass so the listener runs.
                    if (tagRow.index == 0) {
                        tagRow.contentView.addOnLayoutChangeListener(new TagLayoutListener(tagRow));
                        tagRow.contentView.requestLayout();
                    }
                }
                tagRequest = null;
            }
        }), new Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError error) {

                tagRequest = null;
	            loadingView.setVisibility(View.GONE);
	            ToastUtils.show("网络错误");
            }
        });
        // Rows come only from this one response; nothing here asks for the tags again.
        tagRequest.postRequest();
    }


}
