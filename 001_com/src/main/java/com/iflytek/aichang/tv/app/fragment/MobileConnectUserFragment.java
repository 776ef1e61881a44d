/*
 * Shows the users from ConnectedUserManager.getUsersWithLoginState() in a horizontal RecyclerView,
 * with left and right arrow images and a FocusHighlightLayout sized to match, and passes a clicked
 * user's ucid to the host activity through OnDeviceChooseListener. onAttach takes the activity as
 * that listener, and onCreateView builds the list, adapter and listeners. onHiddenChanged reloads
 * the user list each time the fragment is shown again. Both paths register a one-shot layout
 * listener that focuses the first child, then call updateArrowsLayout to reset the arrows and the
 * highlight width. Scroll and focus events post focusRunnable through HandlerUtils, so the
 * highlight is refreshed once the list is idle.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.UserFocusRecyclerViewAdapter;
import com.iflytek.aichang.tv.adapter.common.BaseRecyclerAdapter;
import com.iflytek.aichang.tv.app.fragment.listener.OnDeviceChooseListener;
import com.iflytek.aichang.tv.componet.ConnectedUserManager;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.widget.FocusHighlightLayout;
import com.iflytek.utils.common.HandlerUtils;

public class MobileConnectUserFragment extends BaseFragment {

    RecyclerView recyclerView;
    ImageView leftArrow;
    ImageView rightArrow;
    UserFocusRecyclerViewAdapter adapter;
    /**
     * Host activity, cast in onAttach; it receives the ucid of the clicked user.
     */
    OnDeviceChooseListener listener;
    private FocusHighlightLayout focusHighlight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // adapter is only non-null after onCreateView, so hiding or showing before the view exists
        // does nothing here. The listener is added before notifyDataSetChanged, so it runs on the
        // relayout that call causes.
        if (!hidden && adapter != null) {
            recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // The first laid-out child is the leftmost visible item, not necessarily
                    // adapter position 0.
                    View first = recyclerView.getLayoutManager().getChildAt(0);
                    if (first != null) {
                        first.requestFocus();
                    }
                    // Removing itself makes this a one-shot, so later layouts from scrolling or
                    // item changes do not pull focus back to the first item.
                    recyclerView.removeOnLayoutChangeListener(this);
                }
            });
            adapter.setUsers(ConnectedUserManager.getInstance().getUsersWithLoginState());
            updateArrowsLayout();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The cast fails at attach time, with the activity named in the rethrown message,
            // rather than later on the first click.
            listener = (OnDeviceChooseListener) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnDeviceChooseListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_layout, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.user_recyclerview);
        focusHighlight = (FocusHighlightLayout) view.findViewById(R.id.focus_highlight_user);
        leftArrow = (ImageView) view.findViewById(R.id.jantou_left);
        rightArrow = (ImageView) view.findViewById(R.id.jantou_right);
        // Same one-shot first-item focus as in onHiddenChanged, registered before setAdapter so it
        // is in place for the first layout.
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                View first = MobileConnectUserFragment.this.recyclerView.getLayoutManager().getChildAt(0);
                if (first != null) {
                    first.requestFocus();
                }
                MobileConnectUserFragment.this.recyclerView.removeOnLayoutChangeListener(this);
            }
        });

        adapter = new UserFocusRecyclerViewAdapter(getActivity());
        adapter.setUsers(ConnectedUserManager.getInstance().getUsersWithLoginState());
        recyclerView.setHasFixedSize(false);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        updateArrowsLayout();
        recyclerView.setAdapter(adapter);
        // While the list scrolls, any pending highlight refresh is cancelled. When it reaches
        // SCROLL_STATE_IDLE, a refresh is posted with zero delay so the highlight lands on the
        // settled item.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    HandlerUtils.postDelayed(0, focusRunnable);
                } else {
                    HandlerUtils.removeCallbacks(focusRunnable);
                }
            }

        });
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(View itemView, int adapterPosition) {
                AccessUserInfo user = null;
                // The user is looked up only when adapterPosition lies in 0..size-1.
                if (adapter.users != null && adapter.users.size() > adapterPosition && adapterPosition >= 0) {
                    user = adapter.users.get(adapterPosition);
                }
                listener.onDeviceChosen(user.ucid);
            }
        });

        adapter.focusListener = new BaseRecyclerAdapter.PositionFocusListener() {
            @Override
            public final void onFocusChanged(int position, boolean hasFocus) {
                // When focus arrives while the list is idle, the pending refresh is replaced by
                // one 100 ms later, so quick focus moves lead to a single refresh. During a
                // scroll, the idle branch of the scroll listener does it instead.
                if (hasFocus) {
                    if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                        HandlerUtils.removeCallbacks(focusRunnable);
                        HandlerUtils.postDelayed(100, focusRunnable);
                    }
                    // With more than three users, the arrows show where more items lie. For
                    // example, with 5 users, position 0 shows only the right arrow, position 4
                    // only the left, and positions 1 to 3 show both. With three or fewer, the
                    // arrows keep the state set by updateArrowsLayout.
                    if (adapter.getItemCount() > 3) {
                        if (position == 0) {
                            leftArrow.setVisibility(View.INVISIBLE);
                            rightArrow.setVisibility(View.VISIBLE);
                        } else if (position == adapter.getItemCount() - 1) {
                            leftArrow.setVisibility(View.VISIBLE);
                            rightArrow.setVisibility(View.INVISIBLE);
                        } else {
                            leftArrow.setVisibility(View.VISIBLE);
                            rightArrow.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        };
        return view;
    }

    // moves the focus highlight once the list has settled
    Runnable focusRunnable = new Runnable() {
        @Override
        public void run() {
            focusHighlight.refreshFocusView();
        }
    };

    /**
     * Recomputes everything from the manager's current user count, not from the adapter. With more
     * than three users, it scrolls back to position 0 and shows only the right arrow; otherwise
     * both arrows are hidden. The highlight is centred horizontally at width fhd_675 and full
     * parent height, narrowed to fhd_450 when exactly two users are present.
     */
    private void updateArrowsLayout() {
        if (ConnectedUserManager.getInstance().getUsersWithLoginState().size() > 3) {
            recyclerView.scrollToPosition(0);
            leftArrow.setVisibility(View.INVISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
        } else {
            leftArrow.setVisibility(View.INVISIBLE);
            rightArrow.setVisibility(View.INVISIBLE);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.fhd_675), RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        if (ConnectedUserManager.getInstance().getUsersWithLoginState().size() == 2) {
            params.width = getResources().getDimensionPixelSize(R.dimen.fhd_450);
        }

        focusHighlight.setLayoutParams(params);
    }

}
