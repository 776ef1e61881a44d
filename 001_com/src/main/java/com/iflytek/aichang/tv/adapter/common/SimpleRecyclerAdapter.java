/*
 * RecyclerView adapter over a public item list, where subclasses only create and bind row views.
 * onCreateViewHolder wraps the subclass's view in a holder with a ViewFinder. onBindViewHolder
 * passes that finder to bindItemView, then hooks focus changes to onItemFocusChanged when the row
 * view is focusable. Item changes through appendItems or clearItems do not notify RecyclerView.
 */
package com.iflytek.aichang.tv.adapter.common;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.aichang.util.ViewFinder;

import java.util.ArrayList;
import java.util.List;

public abstract class SimpleRecyclerAdapter<T> extends
		RecyclerView.Adapter {

	public List<T> items = new ArrayList<>();

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View convertView = onCreateItemView(LayoutInflater.from(parent.getContext()),parent);
		// A null item view is rejected at once with a NullPointerException naming the adapter.
		if (convertView == null) {
			throw new NullPointerException(
					"SimpleRecycleAdapter onCreateView can't get null !");
		}
		return new SimpleViewHolder(convertView);
	}

	@Override
	public final void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                       @SuppressLint("RecyclerView") final int position) {
        final SimpleViewHolder viewHolder = (SimpleViewHolder) holder;
        bindItemView(viewHolder.itemHelper, position);
        final View itemView = viewHolder.itemHelper.view;

        // Only focusable rows get the listener, and it reports the position captured in this bind
        // call.
        if(itemView.isFocusable()){ //如果可聚焦

        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				onItemFocusChanged(viewHolder.itemHelper, position, hasFocus);
			}
		});
        }
    }

	public abstract View onCreateItemView(LayoutInflater inflater,ViewGroup parent);
	public abstract void bindItemView(ViewFinder itemHelper, int position);
	public final T getItemAt(int position) {
		// Out of range returns null instead of throwing: with 3 items, position 3 or -1 gives
		// null.
		if(position <0 || position >=items.size()) return null;
		return items.get(position);
	}

	public final SimpleRecyclerAdapter<T> appendItems(List<T> itemsToAppend) {
		// Null or empty input is ignored; observers are not notified, so the caller must notify
		// after appending.
		if(itemsToAppend != null && itemsToAppend.size() >0) items.addAll( itemsToAppend);
		return this;
	}

	public final SimpleRecyclerAdapter<T> clearItems() {
		items.clear();
		return this;
	}

	public void onItemFocusChanged(ViewFinder itemHelper, int position, boolean focus) {}

	@Override
	public final long getItemId(int position) {
		// The id is the position, so ids do not follow items that move.
		return position;
	}

	@Override
	public final int getItemCount() {
		return items.size();
	}

	public final int getSize() {return getItemCount();}

	public final boolean isEmpty() {return getItemCount() <= 0;}

    static final class SimpleViewHolder extends RecyclerView.ViewHolder {
        ViewFinder itemHelper;
        SimpleViewHolder(View rootView) {
            super(rootView);
            itemHelper = new ViewFinder(rootView);
        }
    }
}
