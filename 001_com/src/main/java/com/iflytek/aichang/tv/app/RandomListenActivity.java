/*
 * Shows a loading hint, empties the shared enjoy-list component and asks it for a random list as
 * soon as the views are bound. Result events arrive through EventBus, which this page listens to
 * only while it is resumed. Any result closes the page, and a failed result first shows a toast.
 * Destroying the page cancels the pending request.
 */
package com.iflytek.aichang.tv.app;

import android.view.View;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.componet.EnjoyListComponent;
import com.iflytek.aichang.tv.componet.RandomListenQueue;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.utils.common.ToastUtil;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * <b>功能描述：</b>随机听歌，在进入页面时立即在后台生成播放列表的页面 <br />
 */
@PageName("page_random_listen")
@EActivity(R.layout.activity_random_listen)
public class RandomListenActivity extends BaseActivity {

    /**
     * Bound by view id; this is the view initData actually shows.
     */
    @ViewById
    LoadingImage loading;
    /** The hint that RandomListenActivity_ binds and shows while RandomListenQueue fills. */
    LoadingImage loadingImage;

    @AfterViews
    void initData() {
        loading.setHintText("正在为您随机生成播放列表，请稍等！");
        loading.setVisibility(View.VISIBLE);
        // Clears the shared singleton before the request, so it starts from an emptied list.
        EnjoyListComponent.getInstance().clear();
        EnjoyListComponent.getInstance().requestRandomListenList();
    }

    public void onEventMainThread(EnjoyListComponent.EnjoyListEvent ev) {
        // Success and failure both call finish.
        if (!ev.result) {
            ToastUtil.toastOnTV(R.string.response_failed);
        }
        finish();
    }

    /** The queue that RandomListenActivity_ fills reports the same outcome. */
    public void onEventMainThread(RandomListenQueue.RandomListenEvent ev) {
        // Wraps the queue's value into an EnjoyListEvent, so both event types take the same
        // handling path.
        onEventMainThread(new EnjoyListComponent.EnjoyListEvent(ev.value));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering on resume and unregistering on pause means handlers only run while this page
        // is in the foreground.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the request started in initData, so it does not outlive the page.
        EnjoyListComponent.getInstance().cancelRandomListenRequest();
    }
}
