/*
 * Runnable that moves focus to the first child of the fragment's song list, but only when that
 * list exists and has children.
 */
package com.iflytek.aichang.tv.app.fragment;

class FocusFirstChildRunnable implements Runnable {
        MVSearchListFragment fragment;

        @Override
        public void run() {
            if (fragment.songList != null && fragment.songList.getChildCount() > 0) {
                fragment.songList.getChildAt(0).requestFocus();
            }
        }
    }
