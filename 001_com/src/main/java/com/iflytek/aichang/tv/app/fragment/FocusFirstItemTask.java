/*
 * Focuses the first child row of the fragment's song list; does nothing when the list is missing
 * or has no children.
 */
package com.iflytek.aichang.tv.app.fragment;

// 让列表第一项获得焦点
class FocusFirstItemTask implements Runnable {
    AudioListFragment fragment;
    @Override
    public void run() {
        if (fragment.songListView != null && fragment.songListView.getChildCount() > 0) {
            fragment.songListView.getChildAt(0).requestFocus();
        }
    }
}
