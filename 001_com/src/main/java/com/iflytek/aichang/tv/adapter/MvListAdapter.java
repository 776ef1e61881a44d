/*
 * Binds a list of MV items into selectable rows through the holder and listeners inherited from
 * SelectableListAdapter. Each row shows a 1-based index, the texts from getMvName and
 * getMvSingerName, and a VIP icon. The MusicView indicator appears only where the position equals
 * MVPlayController's currentIndex. A change to that index shows only after the rows are rebound.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.model.MV;
import com.iflytek.aichang.tv.mv.MVPlayController;

import java.util.List;

public final class MvListAdapter extends SelectableListAdapter {

    private List<MV> mvList;
    LayoutInflater inflater;

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_select_mv, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder viewHolder, final int position) {
        ItemViewHolder holder = viewHolder;
        MV mv = mvList.get(position);
        holder.titleView.setText(mv.getMvName());
        holder.indexView.setText(String.valueOf(position + 1));
        holder.singerNameView.setText(mv.getMvSingerName());

        // The listener reads clickListener at click time, so a listener set after binding still
        // receives clicks for this row's bound position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(position);
                }
            }
        });

        // On the playing row the animator is started; every other row hides the indicator and
        // resets it, so a recycled holder does not keep animating.
        if (MVPlayController.getInstance().currentIndex == position) {
            holder.musicView.setVisibility(View.VISIBLE);
            holder.musicView.animator.start();
        } else {
            holder.musicView.setVisibility(View.INVISIBLE);
            holder.musicView.resetAnimation();
        }

        if (mv.isVip()) {
            holder.vipIcon.setVisibility(View.VISIBLE);
        } else {
            holder.vipIcon.setVisibility(View.INVISIBLE);
        }
    }

    public MvListAdapter(Context context, List<MV> mvList) {
        inflater = LayoutInflater.from(context);
        this.mvList = mvList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mvList == null ? 0 : mvList.size();
    }

}
