/*
 * Backs a list of the play queue whose rows come from PlayListComponent. Each notifyDataSetChanged
 * refills the local song and id lists from that component, and removeItem or topItem map a row
 * position to its id before passing the edit back to it. refreshSelect records the selected row
 * and which of its two buttons is active, then reloads. getView reads that state, so only the
 * selected row shows the buttons and the highlight.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.componet.PlayListComponent;
import com.iflytek.aichang.tv.http.RequestController;
import com.iflytek.aichang.tv.model.SongEntity;
import com.iflytek.aichang.tv.model.SongResourceEntity;
import com.iflytek.utils.common.DateUtil;

import java.util.ArrayList;

public class PlayAdapter extends BaseAdapter {
	private Context context;
    private ArrayList<SongEntity> songEntities;
    private ArrayList<Integer> ids; 
    public PlayAdapter(Context context) {
        this.context = context;
        songEntities = new ArrayList<>();
        ids = new ArrayList<>();
    }
    private int sIndex=0;//当前位置
    /**
     * When true, the selected row's top button is enabled and its delete button is disabled; when
     * false it is the reverse, so exactly one of the two is enabled.
     */
    private boolean isSetTop = true;
    /**
     * The selection is stored before reloading so that the redraw triggered by
     * notifyDataSetChanged already uses it.
     */
    public void refreshSelect(int index,boolean isSetTop){
        this.sIndex = index;
        this.isSetTop = isSetTop;
        notifyDataSetChanged();
    }
    @Override
    public void notifyDataSetChanged() {
    	// Both lists are cleared first because collectAllEntities fills them in place; removeItem
    	// and topItem rely on ids.get(i) being the id of row i.
    	songEntities.clear();
    	ids.clear();
        PlayListComponent.getInstance().collectAllEntities(songEntities, ids);
        super.notifyDataSetChanged();
    }

    /**
     * This only tells PlayListComponent; this adapter's lists keep the old rows until
     * notifyDataSetChanged or refreshSelect reloads them.
     */
    public void removeItem(int index) {
    	PlayListComponent.getInstance().removeItem(ids.get(index));
    }
    
    public void topItem(int index) {
    	PlayListComponent.getInstance().moveTopItem(ids.get(index));
    }

    @Override
    public int getCount() {
        return songEntities.size();
    }

    @Override
    public SongResourceEntity getItem(int position) {
        return songEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        SongResourceEntity item = songEntities.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_play_item,  null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (item != null) {

            // Shows a one-based, zero-padded number: position 0 prints 01 and position 11 prints
            // 12.
            holder.tvIndex.setText(String.format("%02d", position + 1));
            holder.tvSong.setText(item.resourcename);
            // The new icon is hidden when DateUtil.isOutOfTime reports oldTime as out of time
            // against RequestController.serverTime, and shown otherwise.
            if (DateUtil.isOutOfTime(RequestController.serverTime,item.oldTime)) {
            	holder.newIcon.setVisibility(View.GONE);
            } else {
            	holder.newIcon.setVisibility(View.VISIBLE);
            }
            if(position==sIndex){
            	holder.btnDel.setVisibility(View.VISIBLE); 
            	holder.btnTop.setVisibility(View.VISIBLE); 
            	holder.btnTop.setEnabled(isSetTop);
            	holder.btnDel.setEnabled(isSetTop?false :true);
            }else{
            	holder.btnDel.setVisibility(View.INVISIBLE);
            	holder.btnTop.setVisibility(View.INVISIBLE);
            }
            // Resource id 0 clears the background, so a recycled row loses a highlight it had for
            // another position.
            holder.content.setBackgroundResource(sIndex==position? R.drawable.yidian_listitem_bg:0);
        }
        return convertView;
    }

    public class ViewHolder {
        TextView tvIndex;
        TextView tvSong;
        ImageView btnTop;
        ImageView btnDel;
        ImageView newIcon;
        View content;
        ViewHolder(View v) {
        	tvIndex = (TextView) v.findViewById(R.id.tv_index);
        	tvSong = (TextView) v.findViewById(R.id.tv_song);
        	btnTop = (ImageView) v.findViewById(R.id.btn_top);
        	btnDel = (ImageView) v.findViewById(R.id.btn_del);
        	content = v.findViewById(R.id.content);
        	newIcon = (ImageView) v.findViewById(R.id.icon_new);
            // Storing the holder as the view's tag lets getView fetch it from a recycled
            // convertView instead of finding the views again.
            v.setTag(this);
        }
    }
}
