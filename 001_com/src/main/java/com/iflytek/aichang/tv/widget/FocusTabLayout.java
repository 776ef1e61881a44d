/*
 * TabLayout for remote-control use, built from custom tab views inflated from tabItemLayout.
 * Putting focus on a tab view selects that tab. Left and right move focus between neighbouring
 * tabs without wrapping, and down is handed to an IKeyConsumer. A global focus listener sets
 * restoreFocus whenever focus is outside the layout; the next tab to gain focus then sends it to
 * the selected tab instead of selecting itself. A one-shot layout listener makes the strip's
 * container views unfocusable and enforces a minimum tab width. OnTabFocusChangeListener hears,
 * for every tab, whether it is the selected one; the two listener classes below share this field.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.fragment.listener.IKeyConsumer;
import com.iflytek.aichang.util.DeviceUtils;

import java.util.List;

public class FocusTabLayout extends TabLayout {
    private int tabItemLayoutRes;
    private int tabTitleId;
    private LayoutInflater inflater;

    // 绑定 ViewPager, 同步 tab 与页面的选中状态
    public final void bindViewPager(final ViewPager viewPager) {
        // Two-way link: selecting a tab moves the pager, and selecting a page selects the matching
        // tab and tells tabSelectedListener about every tab.
        setOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                int position = getSelectedTabPosition();
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                getTabAt(position).select();
                if (tabSelectedListener != null) {
                    int cnt = getTabCount();
                    for (int idx = 0; idx < cnt; idx++) {
                        TabLayout.Tab tab = getTabAt(idx);
                        if (tab != null)
                            tabSelectedListener.onTabFocusChanged(tab.getCustomView(), position == idx);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public final void requestFocusOnFirstTab() {
        // The code treats child 0 as the strip of tab views. Once the layout listener has made
        // those views unfocusable, requestFocus passes on to a focusable descendant such as the
        // custom tab view.
        ViewGroup tab = (ViewGroup) getChildAt(0);
        if (tab != null && tab.getChildCount() != 0) {
            tab.getChildAt(0).requestFocus();
        }
    }

    private ViewTreeObserver.OnGlobalFocusChangeListener focusListener;
    /**
     * True after focus has been outside the layout. The tab focus listener reads it and clears it.
     */
    boolean restoreFocus;
    OnTabFocusChangeListener tabSelectedListener;
    /**
     * Whether left at the first tab and right at the last tab are consumed; both default to true.
     */
    boolean leftEdgeBlocked, rightEdgeBlocked;

    public FocusTabLayout(Context context) {
        this(context, null);
    }

    public FocusTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FocusTabLayout);
        // Resource ids default to 0. setTabTitles inflates tabItemLayout and looks up tabTitleId,
        // so both are expected to be set.
        tabItemLayoutRes = a.getResourceId(R.styleable.FocusTabLayout_tabItemLayout, 0);
        tabTitleId = a.getResourceId(R.styleable.FocusTabLayout_tabTitleId, 0);
        leftEdgeBlocked = a.getBoolean(R.styleable.FocusTabLayout_leftEdgeBlocked, true);
        rightEdgeBlocked = a.getBoolean(R.styleable.FocusTabLayout_rightEdgeBlocked, true);
        a.recycle();
        inflater = LayoutInflater.from(getContext());

        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The strip may still be empty on early layouts. The listener removes itself only
                // once tabs exist, so the loop runs exactly once.
                tabStrip = (ViewGroup) getChildAt(0);
                if (tabStrip != null && tabStrip.getChildCount() != 0) {
                    removeOnLayoutChangeListener(this);

                    for (int i = 0; i < tabStrip.getChildCount(); i++) {
                        ViewGroup view = (ViewGroup) tabStrip.getChildAt(i);
                        // The strip's tab container is made unfocusable, so focus lands on the
                        // focusable custom view that setTabTitles installs inside it.
                        view.setFocusable(false);
                        int effectiveWidth = view.getWidth();

                        if (tabTitleId != 0) {
                            TextView textView = (TextView) view.findViewById(tabTitleId);

                            // A tab with no width after layout gets its layout width raised to at
                            // least the fhd_171 dimension, and a new layout is requested.
                            if(view.getWidth() == 0){
                                textView.measure(0,0);
                                int width = textView.getMeasuredWidth();

                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                                if(params.width < DeviceUtils.getDimensionPx(R.dimen.fhd_171)){
                                    params.width = DeviceUtils.getDimensionPx(R.dimen.fhd_171);
                                }
                                view.setLayoutParams(params);
                                view.requestLayout();
                            }
                        }

                    }
                }
            }
        });

        focusListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                // Runs on any focus change in the window; once focus is outside this layout, the
                // next tab that gains focus redirects it to the selected tab.
                if (!FocusTabLayout.this.hasFocus()) {
                    restoreFocus = true;
                }
            }
        };
        getViewTreeObserver().addOnGlobalFocusChangeListener(focusListener);

        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(event.getAction()== KeyEvent.ACTION_DOWN) {
                    // On the layout's own key-down, left is consumed when the first tab is
                    // selected and right when the last one is; otherwise the key passes on.
                    return (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? getSelectedTabPosition() == 0 :
                    (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) ? getSelectedTabPosition() == getTabCount() - 1 : false);
                }else
                    return false;
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the focus listener that the constructor registered.
        getViewTreeObserver().removeOnGlobalFocusChangeListener(focusListener);
    }

    private ViewGroup tabStrip;


    /**
     * Adds one tab per title at positions 0..n-1. A null list adds nothing, and a second call
     * inserts its tabs before the existing ones.
     */
    public final void setTabTitles(List<String> tabTitles, final IKeyConsumer tabConsumer) {
        if (tabTitles != null) {
            for (int i = 0; i < tabTitles.size(); i++) {

                // Copied into a final local so the listeners below keep this tab's index.
                final int tabIndex = i;

                final TabLayout.Tab tab = newTab();

                String title = tabTitles.get(i);

                View tabView = inflater.inflate(tabItemLayoutRes, this, false);
                ((TextView) tabView.findViewById(tabTitleId)).setText(title);

                // The custom view, not the strip container, is the focus target for this tab.
                tabView.setFocusable(true);

                tabView.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            // Already-selected tabs need nothing. If focus came back from outside,
                            // it is moved to the selected tab's view, so re-entering the row does
                            // not change the selection; otherwise this tab is selected and every
                            // tab is reported.
                            if (!tab.isSelected()) {
                                if (restoreFocus) {
                                    TabLayout.Tab selectTab = getTabAt(getSelectedTabPosition());
                                    selectTab.getCustomView().requestFocus();
                                } else {
                                    tab.select();
                                    if (tabSelectedListener != null) {
                                        int cnt = getTabCount();
                                        for (int idx = 0; idx < cnt; idx++) {
                                            TabLayout.Tab tab = getTabAt(idx);
                                            if (tab != null)
                                                tabSelectedListener.onTabFocusChanged(tab.getCustomView(), tabIndex == idx);
                                        }
                                    }
                                }
                            }
                            // Cleared on every focus gain, so only the first tab focused after
                            // focus returns is redirected.
                            restoreFocus = false;

                        }
                    }
                });

                tabView.setOnKeyListener(new OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            // Down goes to tabConsumer and is consumed; with no consumer it
                            // returns false, so default handling applies.
                            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                                if (tabConsumer != null) {
                                    tabConsumer.consumeKey();
                                    return true;
                                }
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                // 头尾不循环
                                if (tabIndex == 0) {
                                    // At the first tab, left is consumed only when
                                    // leftEdgeBlocked is true (default); false lets focus leave
                                    // the row.
                                    return leftEdgeBlocked;
                                } else {
                                    // Moving focus to the neighbour's view selects that tab
                                    // through its focus listener.
                                    getTabAt(tabIndex - 1).getCustomView().requestFocus();
                                    return true;
                                }
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                // 头尾不循环
                                if (tabIndex == getTabCount() - 1) {
                                    // At the last tab, right is consumed only when rightEdgeBlocked
                                    // is true (default).
                                    return rightEdgeBlocked;
                                } else {
                                    getTabAt(tabIndex + 1).getCustomView().requestFocus();
                                    return true;
                                }
                            }
                        }
                        return false;
                    }
                });

                // 设置自定义视图, 再把 tab 添加到第 i 个位置, 第一个 tab 默认选中
                tab.setCustomView(tabView);
                // Checked before adding, so it is true only for the first tab ever added. That tab
                // is added selected.
                boolean isFirstTab = getTabCount() == 0;
                addTab(tab, i, isFirstTab);

            }
        }
    }

    /**
     * Looks up the strip child at the selected position, which relies on strip children following
     * tab order.
     */
    public final void requestFocusOnSelectedTab() {
        ViewGroup tab = (ViewGroup) getChildAt(0);
        if (tab.getChildCount() != 0) {
            View view = tab.getChildAt(getSelectedTabPosition());
            view.requestFocus();
        }
    }

    /**
     * Called for each tab with its custom view and whether that tab is now the selected one.
     */
    public interface OnTabFocusChangeListener {
        void onTabFocusChanged(View view, boolean hasFocus);
    }

    /**
     * Stored in the package-private field, which is also read by FocusTabLayoutPageListener.
     */
    public void setOnTabSelectedChanged(OnTabFocusChangeListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }
}
