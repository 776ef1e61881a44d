/*
 * Hooks that MVPlayController calls on the screen: show the launch or loading view, receive sorted
 * URLs, note index changes, and finish.
 */
package com.iflytek.aichang.tv.mv;

import com.iflytek.aichang.tv.model.MV;
import com.iflytek.aichang.tv.model.MVUrl;

import java.util.List;

public interface PlayerCallback {
    public void showLaunchView();
    public void onUrlsReady(List<MVUrl> urls, MV mv);
    public void onIndexChanged(boolean delay);
    public void finish();
    public void showLoading();
}
