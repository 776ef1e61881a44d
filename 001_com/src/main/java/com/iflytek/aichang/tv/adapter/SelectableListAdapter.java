/*
 * Base RecyclerView adapter for selectable rows. It holds the click and focus listeners that
 * subclasses invoke, tracks the last focused row in selectedPosition, and defines the
 * ItemViewHolder every subclass binds into. When a row's item_all view gains focus, the holder
 * updates selectedPosition, selects the title, notifies the focus listener, and restarts the
 * MusicView bars if that row's indicator is visible. Subclass item layouts must contain every id
 * the holder looks up.
 */
package com.iflytek.aichang.tv.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.widget.MusicView;

public abstract class SelectableListAdapter extends RecyclerView.Adapter<SelectableListAdapter.ItemViewHolder> {

    protected OnItemClickListener clickListener;
    protected OnFocusListener focusListener;
    /**
     * Adapter position of the last row that gained focus; the holder's focus listener writes it,
     * and subclasses may reset it.
     */
    public int selectedPosition;

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setFocusListener(OnFocusListener focusListener) {
        this.focusListener = focusListener;
    }

    /**
     * Same effect as setFocusListener(null).
     */
    public void clearFocusListener() {
        focusListener = null;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnFocusListener {
        void onFocused();
    }
    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView indexView;//means sequence
        public TextView titleView;
        public TextView singerNameView;
        public MusicView musicView;
        public ImageView vipIcon;
        public View itemAllView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // item_all must exist in the item layout, otherwise registering the listener below
            // fails with a NullPointerException.
            itemAllView = itemView.findViewById(R.id.item_all);
            // Registering before the child views are looked up is fine, because the listener only
            // reads them later, when focus changes.
            itemAllView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean focus) {
                    if (focus) {
                        // getPosition() gives the holder's position at the moment focus arrives,
                        // which follows the holder as it is recycled.
                        selectedPosition = getPosition();
                        titleView.setSelected(true);
                        if (focusListener != null) {
                            focusListener.onFocused();
                        }
                        // Bars start only on the row currently marked as playing; the other rows
                        // keep the indicator hidden.
                        if (musicView.getVisibility() == View.VISIBLE) {
                            musicView.startBars();
                        }

                    } else {
                        titleView.setSelected(false);
                    }
                }
            });
            titleView = (TextView) itemView.findViewById(R.id.tv_name);
            indexView = (TextView) itemView.findViewById(R.id.tv_index);
            singerNameView = (TextView) itemView.findViewById(R.id.tv_singer_name);
            musicView = (MusicView) itemView.findViewById(R.id.mv_music);
            vipIcon = (ImageView) itemView.findViewById(R.id.iv_vip);
        }
    }
}
