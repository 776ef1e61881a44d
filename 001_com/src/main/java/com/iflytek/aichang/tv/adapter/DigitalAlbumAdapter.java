/*
 * RecyclerView adapter over the caller's album list: onCreateViewHolder inflates the album cell
 * and caches its three views in AlbumHolder, and onBindViewHolder fills the cover, name and singer
 * for a position. As a CellSelectionListener, it marks the name and gives the text strip a
 * background when a cell is selected, and undoes both when it is deselected. The list is not
 * copied, so a caller that changes it must notify the adapter.
 */
package com.iflytek.aichang.tv.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.model.MusicAlbum;
import com.iflytek.aichang.tv.widget.cell.CellSelectionListener;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.string.StringUtils2;

import java.util.List;

/**
 * The digital albums the user has bought (MyDigitalAlbumActivity's cell list): cover, name and
 * singer. The selected cell shows its name highlighted.
 */
public final class DigitalAlbumAdapter extends RecyclerView.Adapter<DigitalAlbumAdapter.AlbumHolder>
        implements CellSelectionListener {

    /**
     * The reference passed to the constructor, so changes the caller makes later show through
     * here.
     */
    public final List<MusicAlbum> albumList;

    public DigitalAlbumAdapter(List<MusicAlbum> albumList) {
        this.albumList = albumList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return albumList == null ? 0 : albumList.size();
    }

    @Override
    public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_album, parent, false);
        return new AlbumHolder(view);
    }

    @Override
    public void onBindViewHolder(AlbumHolder holder, int position) {
        MusicAlbum album = albumList.get(position);
        // A cover is loaded only when pic is not blank; otherwise the view's URI is reset, so a
        // recycled holder does not keep another album's cover.
        if (StringUtils2.isNotBlank(album.pic)) {
            // Spaces become %20 before encodeMixed, and the image is decoded at the fhd_219 by
            // fhd_220 dimensions in pixels.
            FrescoHelper.loadResized(holder.picView, AppUtil.encodeMixed(album.pic.replace(" ", "%20")),
                    DeviceUtils.getDimensionPx(R.dimen.fhd_219), DeviceUtils.getDimensionPx(R.dimen.fhd_220));
        } else {
            holder.picView.setImageURI("");
        }
        holder.nameView.setText(album.name);
        holder.singerView.setText(album.singerName);
    }

    @Override
    public void onSelected(View itemView) {
        // The name's selected state and the strip background are the two things onDeselected
        // reverses; setBackgroundResource(0) removes the background.
        View name = itemView.findViewById(R.id.tv_name);
        name.setSelected(true);
        itemView.findViewById(R.id.ll_text).setBackgroundResource(R.drawable.singer_item_text_bg);
    }

    @Override
    public void onDeselected(View itemView) {
        itemView.findViewById(R.id.tv_name).setSelected(false);
        itemView.findViewById(R.id.ll_text).setBackgroundResource(0);
    }

    /**
     * Caches the three child views, so findViewById runs once per created holder rather than on
     * every bind.
     */
    static final class AlbumHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView picView;
        final TextView nameView;
        final TextView singerView;

        AlbumHolder(View itemView) {
            super(itemView);
            picView = (SimpleDraweeView) itemView.findViewById(R.id.iv_img);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            singerView = (TextView) itemView.findViewById(R.id.tv_singer_name);
        }
    }
}
