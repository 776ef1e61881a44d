/*
 * Base RecyclerView adapter in which subclasses supply an item's id, its layout and its bind step.
 * The selection is kept as an id, not a position: onBindViewHolder marks the row whose id matches,
 * and each ItemHolder's focus listener reports the focused position and, when the id differs,
 * moves the selection and reports the new id. selectedId and selectedView are shared by all
 * holders.
 */
package com.iflytek.aichang.tv.adapter.common;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A focus-driven list of items that carry an id. Focusing a row reports its position (the list
 * keeps it centred); focusing another item than the chosen one chooses it and reports its id. The
 * chosen row stays selected while focus is elsewhere.
 */
public abstract class CommonListAdapter<T> extends RecyclerView.Adapter<CommonListAdapter<T>.ItemHolder> {

    public interface CommonListAdapterListener {
        void onItemSelected(String id);

        void onPositionChanged(int position);
    }

    /**
     * setData is the path that notifies the adapter; code that changes this list directly must
     * call a notify method itself.
     */
    public final List<T> dataList = new ArrayList<>();
    private CommonListAdapterListener listener;
    /**
     * setData does not clear this, so a new list that holds the same id shows that row selected
     * again.
     */
    private String selectedId;
    private View selectedView;

    public void setListener(CommonListAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the items; null leaves the list empty.
     */
    public void setData(List<T> data) {
        dataList.clear();
        if (data != null) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * A linear search that returns the first item whose id matches, or null when there is none.
     */
    public T getItemById(String id) {
        for (T item : dataList) {
            if (TextUtils.equals(idOf(item), id)) {
                return item;
            }
        }
        return null;
    }

    public boolean isEmpty() {
        return dataList.isEmpty();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    protected abstract String idOf(T item);

    protected abstract int getItemLayoutId();

    protected abstract void bindItem(View itemView, T item);

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        T item = dataList.get(position);
        bindItem(holder.itemView, item);
        // The selection survives rebinding and scrolling because it is looked up by id.
        boolean selected = TextUtils.equals(idOf(item), selectedId);
        holder.itemView.setSelected(selected);
        if (selected) {
            selectedView = holder.itemView;
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnFocusChangeListener {

        public ItemHolder(View itemView) {
            super(itemView);
            itemView.setFocusable(true);
            itemView.setOnFocusChangeListener(this);
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // NO_POSITION, which can happen while the adapter's data is changing, is ignored, as
            // is a loss of focus.
            int position = getAdapterPosition();
            if (!hasFocus || position == RecyclerView.NO_POSITION) {
                return;
            }
            if (listener != null) {
                // The position is reported on every gain of focus; onItemSelected fires only when
                // the id changes. Moving focus A, B, A reports three positions and the ids A, B,
                // A, but focusing A again right after A reports only the position.
                listener.onPositionChanged(position);
            }
            String id = idOf(dataList.get(position));
            if (!TextUtils.equals(id, selectedId)) {
                selectedId = id;
                // The previous row is cleared before the new row is marked, so at most one row is
                // shown selected.
                if (selectedView != null) {
                    selectedView.setSelected(false);
                }
                selectedView = v;
                v.setSelected(true);
                if (listener != null) {
                    listener.onItemSelected(id);
                }
            }
        }
    }
}
