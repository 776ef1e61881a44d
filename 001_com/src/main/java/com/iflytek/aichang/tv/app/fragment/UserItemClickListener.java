/*
 * Click handler for MobileLoginFragment's list: it takes the user at the clicked position from the
 * fragment's adapter and passes it to the fragment's selectListener.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.view.View;

import com.iflytek.aichang.tv.adapter.common.BaseRecyclerAdapter;

class UserItemClickListener implements BaseRecyclerAdapter.OnItemClickListener {
    MobileLoginFragment fragment;
    public UserItemClickListener(MobileLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(View itemView, int adapterPosition) {
        // Both fields are read through the fragment at click time, so they must have been set by
        // the MobileLoginFragment constructor.
        fragment.selectListener.onUserSelected(fragment.adapter.getUser(adapterPosition));
    }
}
