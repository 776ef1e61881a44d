/*
 * Shows the play queue from PlayListComponent as rows with per-row top and delete buttons, and
 * tracks which button had focus so focus can be restored when rows are rebuilt. Each
 * notifyDataSetChanged refills the song and id lists from the component. Each button carries its
 * row's id as a tag, and its handlers call moveTopItem or removeItem for that id. Focus changes
 * and clicks write the static mCurrentFocus, and getView requests focus on the button it names.
 * refreshFocus moves that record up one row when the last row is edited and notifies
 * OnOperateListener.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.ActivityJump;
import com.iflytek.aichang.tv.componet.PlayListComponent;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.http.RequestController;
import com.iflytek.aichang.tv.model.SongEntity;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.EntityUtil;
import com.iflytek.aichang.util.Util;
import com.iflytek.utils.common.DateUtil;

import java.util.ArrayList;

public class PlayListAdapter extends BaseAdapter {
	private Context mContext;
	
	private OnOperateListener mOnOperateListener;
	

	private ArrayList<SongEntity> songEntities;
	private ArrayList<Integer> ids; 
	
	/**
	 * Because this field is static, one focus record is shared by every PlayListAdapter instance;
	 * null means there is no button focus to restore.
	 */
	public static Focus mCurrentFocus;
	
	/**
	 * Pairs a row position with the button, OPREATE_TOP or OPREATE_DELETE, that held focus there.
	 */
	public static class Focus {
		
		public final static int OPREATE_TOP = 1;
		public final static int OPREATE_DELETE = 2;
		
		public int opreateType;
		
		public int position;
		
		public Focus(int type, int position) {
			opreateType = type;
			this.position = position;
		}
	}
	
	private final int PAGER_COUNT = 8;
	private int bgColor;

	public PlayListAdapter(Context context) {
		this.mContext = context;
		songEntities = new ArrayList<>();
        ids = new ArrayList<>();
		// Even rows use this color; odd rows get 0, a transparent background.
		bgColor = context.getResources().getColor(R.color.cbg);
	}

	@Override
	public void notifyDataSetChanged() {
		songEntities.clear();
    	ids.clear();
        PlayListComponent.getInstance().collectAllEntities(songEntities, ids);
        super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return songEntities.size();
	}

	@Override
	public SongEntity getItem(int position) {
		return songEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * OnRefreshFocus, the listener's only callback, is fired from refreshFocus.
	 */
	public void setDeleteListener(OnOperateListener l) {
		mOnOperateListener = l;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.song_list_item, null);
			holder = new ViewHolder(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (songEntities != null) {
			SongEntity entity = songEntities.get(position);
			holder.id.setText(String.format("%02d", position + 1));
			holder.songNameTv.setText(entity.resourcename);
			if (DateUtil.isOutOfTime(RequestController.serverTime,entity.oldTime)) {
				holder.newIcon.setVisibility(View.GONE);
			} else {
				holder.newIcon.setVisibility(View.VISIBLE);
			}
			holder.singerNameTv.setText(entity.singername);
			if (entity.isVideo()) {
				holder.mvFlag.setVisibility(View.VISIBLE);
			} else {
				holder.mvFlag.setVisibility(View.GONE);
			}
			if ("1".equals(EntityUtil.getScoretype(entity))) {
				holder.scoreResourceFlag.setVisibility(View.VISIBLE);
			} else {
				holder.scoreResourceFlag.setVisibility(View.GONE);
			}
			if (entity.isBindingAccount()) {
				holder.accountView.setVisibility(View.VISIBLE);
				holder.nickName.setText(entity.nickName);
				FrescoHelper.loadResized(holder.headIcon, Util.encodeURL(entity.headIcon),
                        AppUtil.getDimen(R.dimen.fhd_68), AppUtil.getDimen(R.dimen.fhd_68));
			} else {
				holder.accountView.setVisibility(View.GONE);
			}
			// Tagging both buttons with the row's id lets the shared click and focus handlers find
			// which entry they act on after the view is recycled.
			Integer id = ids.get(position);
			holder.btnTop.setTag(id);
			holder.btnDel.setTag(id);
			
			// Restores focus to the button recorded in mCurrentFocus when its row is bound, for
			// example after an edit rebuilds the list.
			if (mCurrentFocus != null && mCurrentFocus.position == position) {
				if (mCurrentFocus.opreateType == Focus.OPREATE_DELETE) {
					holder.btnDel.requestFocus();
				} else if (mCurrentFocus.opreateType == Focus.OPREATE_TOP) {
					holder.btnTop.requestFocus();
				}
			}
			
			// Rows alternate backgrounds: positions 0, 2 and 4 get bgColor, and positions 1, 3 and
			// 5 get none.
			if (position % 2 == 0) {
				convertView.setBackgroundColor(bgColor);
			} else {
				convertView.setBackgroundColor(0);
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView id;
		TextView songNameTv;
		TextView singerNameTv;
		Button btnTop;
		Button btnDel;
		View alreadyPointFlag;
		View scoreResourceFlag;
		View mvFlag;
		View accountView;
		SimpleDraweeView headIcon;
		TextView nickName;
		ImageView newIcon;

		ViewHolder(View v) {
			id = (TextView) v.findViewById(R.id.id);
			songNameTv = (TextView) v.findViewById(R.id.song_name);
			singerNameTv = (TextView) v.findViewById(R.id.singer_name);
			alreadyPointFlag = v.findViewById(R.id.already_point_flag);
			alreadyPointFlag.setVisibility(View.GONE);
			scoreResourceFlag = v.findViewById(R.id.flag_score);
			mvFlag = v.findViewById(R.id.flag_mv);

			accountView = v.findViewById(R.id.account_view);
			headIcon = (SimpleDraweeView) v.findViewById(R.id.headicon);
			nickName = (TextView) v.findViewById(R.id.nickname);
			newIcon = (ImageView) v.findViewById(R.id.icon_new);

			v.findViewById(R.id.play_list_view).setVisibility(View.VISIBLE);

			btnDel = (Button) v.findViewById(R.id.btn_delete);
			btnTop = (Button) v.findViewById(R.id.btn_settop);
			btnTop.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Integer id = (Integer) view.getTag();
					if (id != null) {
						// refreshFocus runs before moveTopItem, so getCount() still reflects the
						// list as it was before the move.
						refreshFocus(Focus.OPREATE_TOP);
						PlayListComponent.getInstance().moveTopItem(id);
						ActivityJump.playCurrent();
					}
				}
			});
			btnTop.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View view, boolean hasFocus) {
					Integer id = (Integer) view.getTag();
					if (hasFocus) {
						// indexOf finds the row for this button's id and returns -1 if the id is
						// no longer in ids.
						int position = ids.indexOf(id);
						// A new position exactly getCount() away from the stored one keeps the
						// stored Focus and its type and only updates the position; for example,
						// with 8 rows a stored 10 and a new 2 match. Any other position replaces
						// the record with a new top-button focus.
						if (mCurrentFocus != null && ((mCurrentFocus.position + getCount() == position)
								|| (mCurrentFocus.position - getCount() == position))) {
							mCurrentFocus.position = position;
						} else {
							mCurrentFocus = new Focus(Focus.OPREATE_TOP, position);
						}
					}
				}
			});
			
			btnDel = (Button) v.findViewById(R.id.btn_delete);
			btnDel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Integer id = (Integer) view.getTag();
					// The focus record is written from the id's current index before the null
					// check.
					mCurrentFocus = new Focus(Focus.OPREATE_DELETE,
							ids.indexOf(id));
					if (id != null) {
						refreshFocus(Focus.OPREATE_DELETE);
						PlayListComponent.getInstance().removeItem(id);
					}
				}
			});
			btnDel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View view, boolean hasFocus) {
					Integer id = (Integer) view.getTag();
					if (hasFocus) {
						// Gaining focus on a delete button always replaces the record with a
						// delete-type focus at this row.
						mCurrentFocus = new Focus(Focus.OPREATE_DELETE, ids
								.indexOf(id));
					}
				}
			});
			v.setTag(this);
		}
	}
	
	/**
	 * Acts only when this adapter holds at least as many rows as PlayListComponent.getPListSize(),
	 * there are two or more rows, and focus is on the last row. It then calls the listener and
	 * moves focus to the row above with the given mode. For example, with 5 rows a focus at 4
	 * becomes 3, so after the last row is deleted getView focuses a row that remains.
	 */
	private void refreshFocus(int mode) {
		if (getCount() >= PlayListComponent.getInstance().getPListSize()) {
			if (getCount() >= 2) {
				if (mCurrentFocus != null
						&& mCurrentFocus.position == getCount() - 1) {
					if (mOnOperateListener != null) {
						mOnOperateListener.OnRefreshFocus();
					}
					mCurrentFocus.position = getCount() - 2;
					mCurrentFocus.opreateType = mode;
				}
			}
		}
	}

	public interface OnOperateListener {
		
		void OnRefreshFocus();
		
	}
}
