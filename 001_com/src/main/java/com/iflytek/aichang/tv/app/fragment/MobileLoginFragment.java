/*
 * Wires up a horizontal user list that already sits in the given activity's layout instead of
 * inflating its own view. The constructor stores the activity as IUserSelect, finds the views, and
 * sets the adapter, layout manager and listeners. Clicks go through UserItemClickListener, which
 * hands the adapter's user to selectListener.onUserSelected. Selection changes move the list's
 * focus position and toggle the arrow images. A one-shot layout listener focuses the first child
 * and schedules computeCenterLayout with the count of visible items.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.app.Activity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.UserLoginFocusRecyclerViewAdapter;
import com.iflytek.aichang.tv.adapter.common.PositionSelectionListener;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.widget.FocusHighlightLayout;
import com.iflytek.aichang.tv.widget.HorizontalFocusRecyclerView;

// 手机端的用户登录列表fragment
public class MobileLoginFragment {
    private HorizontalFocusRecyclerView recyclerView;
    private FocusHighlightLayout focusHighlight;
    private Activity activity;
    public UserLoginFocusRecyclerViewAdapter adapter;
    private ImageView leftArrow;
    private ImageView rightArrow;
    /**
     * The activity must implement IUserSelect and hold the user list, highlight and arrow views;
     * its content view must already be set for these lookups to find them. A failed cast is
     * rethrown with the activity named in the message.
     */
    public MobileLoginFragment(final Activity activity) {
        try {
            this.activity = activity;
            // The cast comes first, so an activity of the wrong type fails before any view is
            // touched.
            selectListener = (IUserSelect) activity;

            recyclerView = (HorizontalFocusRecyclerView) activity.findViewById(R.id.user_recyclerview);
            // When the list reports onRightFocus, focus moves to the activity's ed_enterphone
            // view.
            recyclerView.setRightFocusListener(new HorizontalFocusRecyclerView.OnRightFocusListener() {
                @Override
                public void onRightFocus() {
                    activity.findViewById(R.id.ed_enterphone).requestFocus();
                }
            });
            final LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            focusHighlight = (FocusHighlightLayout) activity.findViewById(R.id.focus_highlight_user);
            leftArrow = (ImageView) activity.findViewById(R.id.jantou_left);
            rightArrow = (ImageView) activity.findViewById(R.id.jantou_right);


            adapter = new UserLoginFocusRecyclerViewAdapter(this.activity);
            adapter.setItemClickListener(new UserItemClickListener(this));
            recyclerView.setHasFixedSize(false);
            recyclerView.setAdapter(adapter);

            // With more than three users, the left arrow shows from position 2 on, and the right
            // arrow hides once the position exceeds count minus 3. For example, with 6 users,
            // position 1 shows only the right arrow, positions 2 and 3 show both, and positions 4
            // and 5 show only the left. With three or fewer users, the arrows are left untouched.
            adapter.selectionListener = new PositionSelectionListener() {
                @Override
                public void onPositionSelected(int position) {
                    recyclerView.setFocusPostion(position);
                    int childCount = adapter.getItemCount();
                    if (childCount > 3) {
                        if (position >= 2) {
                            leftArrow.setVisibility(View.VISIBLE);
                        } else {
                            leftArrow.setVisibility(View.INVISIBLE);
                        }
                        if (position > (childCount - 3)) {
                            rightArrow.setVisibility(View.INVISIBLE);
                        } else {
                            rightArrow.setVisibility(View.VISIBLE);
                        }

                    }
                }
            };
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Waits until at least one child is laid out, then removes itself, focuses child 0 and
            // marks the list as focused. The task delayed by 50 ms then reads the visible range.
            // For example, first 0 and last 2 gives computeCenterLayout(3); a last visible
            // position of 0 skips the centring call.
            recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (recyclerView.getChildCount() > 0) {
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
                                int lastVisiblePos = layoutManager.findLastVisibleItemPosition();
                                if (lastVisiblePos != 0) {
                                    recyclerView.computeCenterLayout(lastVisiblePos - firstVisiblePos + 1);
                                }

                            }
                        }, 50);
                        recyclerView.removeOnLayoutChangeListener(this);
                        recyclerView.getChildAt(0).requestFocus();
                        recyclerView.setHasFocused(true);
                    }
                }
            });
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IUserSelect");
        }
    }


    /**
     * Implemented by the host activity to receive the user picked from the list.
     */
    public interface IUserSelect {
        public void onUserSelected(AccessUserInfo user);
    }

    /**
     * Set in the constructor from the activity, and read by UserItemClickListener in the same
     * package.
     */
    IUserSelect selectListener;

}
