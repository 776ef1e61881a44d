package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SpeedLinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * The layout manager is fixed in init and the public setLayoutManager is a no-op, so focus lookup
 * and drawing order always work against that one manager.
 */
public class ItemCenterRecycleView extends RecyclerView {

	public ItemCenterRecycleView(Context context) {
		super(context);
		init();
	}

	public ItemCenterRecycleView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ItemCenterRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private LinearLayoutManager layoutManager;
	private boolean focusRedirect = true;

	private int focusPosition = 0;

	public void setFocusPosition(int position) {
		focusPosition = position;
	}

	/**
	 * The position that takes focus when the list gains it: the item focused last.
	 */
	public int getCurrentFocusPosition() {
		return focusPosition;
	}

	/**
	 * Scrolls smoothly until the item at position sits in the middle of the list. An item that is
	 * not laid out yet is first scrolled into view.
	 */
	public void scrollToCenter(int position) {
		View view = layoutManager.findViewByPosition(position);
		if (view == null) {
			smoothScrollToPosition(position);
			return;
		}
		if (layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
			int center = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
			smoothScrollBy((view.getLeft() + view.getRight()) / 2 - center, 0);
		} else {
			int center = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
			smoothScrollBy(0, (view.getTop() + view.getBottom()) / 2 - center);
		}
	}

	private void init() {
		SpeedLinearLayoutManager manager = new SpeedLinearLayoutManager(getContext());
		manager.millisecondsPerInch = 150F;
		layoutManager = manager;
		// 布局管理器固定在这里设置, 外部的 setLayoutManager 被忽略
		super.setLayoutManager(layoutManager);
		// Without this flag, getChildDrawingOrder below is never called and the focused child
		// could be drawn underneath its neighbours.
		setChildrenDrawingOrderEnabled(true);
		setItemAnimator(null);
		this.setFocusable(true);
	}

	@Override
	public void setLayoutManager(LayoutManager layout) {
		// 忽略外部设置的布局管理器
	}

	@Override
	public void requestChildFocus(View child, View focused) {
		super.requestChildFocus(child, focused);
		// 记录当前获得焦点的位置
		focusPosition = getChildViewHolder(child).getAdapterPosition();

	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // 让RecyclerView 默认focus到 focusPosition
		if (focusRedirect && gainFocus) {
			View view = layoutManager.findViewByPosition(focusPosition);
			if (view != null) {
				view.requestFocus();
			}
		}
	}

    // 未获得焦点时只加入 focusPosition 处可获得焦点的view
	@Override
	public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
		boolean hasFocus = hasFocus();
		// The normal focus search is used when the list already holds focus, redirect is off, or
		// no valid position is remembered.
		if (!focusRedirect || hasFocus || focusPosition < 0) {
			super.addFocusables(views, direction, focusableMode);
			return;
		}
		LayoutManager layoutManager = getLayoutManager();
		View focusChild = layoutManager.findViewByPosition(focusPosition);
		if (focusChild == null) {
			super.addFocusables(views, direction, focusableMode);
			return;
		}
		boolean isFocusable = focusChild.isFocusable();
		if (!isFocusable) {
			super.addFocusables(views, direction, focusableMode);
		} else {
			// Adding only the remembered item as this list's candidate makes focus entering from
			// outside land on it rather than on the geometrically nearest child.
			views.add(focusChild);
		}

	}

    // 默认focus的view置于最后,才不会被绘制遮盖
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		View focusView = getFocusedChild(); // 可能为null
		if (focusView == null) {
			i = super.getChildDrawingOrder(childCount, i);
		} else {
			final int prevFocusView = indexOfChild(focusView);
			// The focused child moves to the last drawing slot and later children shift up by one.
			// For example, with 4 children and focus at index 1, the order is 0, 2, 3, 1.
			if (i == childCount - 1) i = prevFocusView;
			else if (i >= prevFocusView) i++;
		}
		return i;
	}

}
