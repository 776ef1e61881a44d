/*
 * Lists music station categories as a focusable RecyclerView of names and reports the chosen
 * position through OnKindSelectedListener. Focus gain and click both update selectedPosition and
 * notify the listener. A focused row is marked selected and the previously focused view is
 * unselected. onBindViewHolder marks only the row at selectedPosition as selected whenever rows
 * are rebound.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.model.MusicStation;

import java.util.List;

public final class RadioKindAdapter extends RecyclerView.Adapter {
    public OnKindSelectedListener listener;
    /**
     * Position of the current category. It is set on focus gain or click, starts at 0, and on bind
     * picks the single row shown as selected.
     */
    public int selectedPosition;
    List<MusicStation> stations;
    LayoutInflater inflater;
    /**
     * Focus view that last lost focus. It is kept so the next focus gain on another row can clear
     * its selected state.
     */
    View lastFocusedView;

    public interface OnKindSelectedListener {
        void onItemSelected(int position);
    }

    public RadioKindAdapter(Context context, List<MusicStation> stations) {
        inflater = LayoutInflater.from(context);
        this.stations = stations;
    }

    public final class RadioKindViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public View focusView;

        public RadioKindViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.item_all);
            focusView = nameText;
            focusView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // getLayoutPosition is read at focus time, so the value follows the row's
                        // current place in the list.
                        selectedPosition = getLayoutPosition();
                        focusView.setSelected(true);
                        if (lastFocusedView != null && lastFocusedView != focusView) {
                            lastFocusedView.setSelected(false);
                        }
                        if (listener != null) {
                            listener.onItemSelected(selectedPosition);
                        }
                    } else {
                        // Losing focus does not unselect the view; it is only remembered, so the
                        // highlight stays while focus is outside the list and is cleared when
                        // another row gains focus.
                        lastFocusedView = focusView;
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return stations == null ? 0 : stations.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new RadioKindViewHolder(inflater.inflate(R.layout.item_radio_kind, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RadioKindViewHolder kindViewHolder = (RadioKindViewHolder) holder;
        MusicStation station = stations.get(position);
        kindViewHolder.nameText.setText(station.getTopName());

        // A new click listener is set on each bind to capture this bind's position. listener must
        // be set before any click because it is called directly. notifyDataSetChanged then rebinds
        // every row so only the clicked one stays selected.
        kindViewHolder.focusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                listener.onItemSelected(selectedPosition);
                notifyDataSetChanged();
            }
        });

        kindViewHolder.focusView.setSelected(selectedPosition == position);
    }

    public MusicStation getStation(int index) {
        return stations.get(index);
    }
}
