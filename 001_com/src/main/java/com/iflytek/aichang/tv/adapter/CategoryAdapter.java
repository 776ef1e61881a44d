/*
 * Shows a fixed list of thirteen singer categories in a RecyclerView and tracks which one is
 * selected. Each CategoryItem holds a display name and two integers stored as region and genre.
 * Every row's focus listener and every row's click listener, except the first row's, record
 * selectedPosition, mark that row selected, unmark the previous one and notify
 * onCategorySelectListener. The first row shows an icon, and its clicks go to
 * firstItemClickListener instead. lastFocusedView is shared by all holders and remembers the row
 * to unmark when another row takes over.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;

import java.util.ArrayList;
import java.util.List;

public final class CategoryAdapter extends RecyclerView.Adapter
{

	/**
	 * Filled in the constructor. Position 0 is the row with the icon; the rest are selectable
	 * categories.
	 */
	public List<CategoryItem> categories = new ArrayList<CategoryItem>();
	/**
	 * Index of the row that last gained focus or was clicked. onBindViewHolder uses it to restore
	 * the selected state when rows are rebound.
	 */
	public int selectedPosition;
	public OnCategorySelectListener onCategorySelectListener;
	public OnItemClickListener firstItemClickListener;
	/**
	 * The root view that last lost focus or was last clicked. Focus and click handling use it to
	 * clear the old highlight.
	 */
	View lastFocusedView;
	LayoutInflater inflater;

	/**
	 * The count must match the thirteen entries added in the constructor, or
	 * categories.get(position) in onBindViewHolder goes out of range.
	 */
	@Override
	public int getItemCount()
	{
		// fixed number of categories
		return 13;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType)
	{
		return new CategoryViewHolder(inflater.inflate(R.layout.item_singer_kind, parent, false));
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
	{
		CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
		CategoryItem category = categories.get(position);
		categoryHolder.nameView.setText(category.name);
		// For position 0 the holder's click listener is replaced with one that only forwards to
		// firstItemClickListener, and its selected flag is not set here.
		if (position == 0)
		{
			categoryHolder.iconView.setVisibility(View.VISIBLE);
			categoryHolder.rootView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(final View v)
				{
					if (firstItemClickListener != null)
					{
						firstItemClickListener.onItemClick(v, position);
					}
				}
			});
		}
		else
		{
			categoryHolder.iconView.setVisibility(View.GONE);
			categoryHolder.rootView.setSelected(selectedPosition == position);
			// The listener is reinstalled on every bind because a recycled holder last bound at
			// position 0 would still carry the first-item click listener.
			categoryHolder.bindClickListener();
		}
	}

	public CategoryAdapter(final Context context)
	{
		inflater = LayoutInflater.from(context);
		// The first item gets 0 and 0 for region and genre. The others pair a region value with a
		// genre value of 1, 2 or 3.
		categories.add(new CategoryItem("快速搜索", 0, 0));
		categories.add(new CategoryItem("内地男歌手", 1, 1));
		categories.add(new CategoryItem("内地女歌手", 1, 2));
		categories.add(new CategoryItem("内地乐队组合", 1, 3));
		categories.add(new CategoryItem("港台男歌手", 2, 1));
		categories.add(new CategoryItem("港台女歌手", 2, 2));
		categories.add(new CategoryItem("港台乐队组合", 2, 3));
		categories.add(new CategoryItem("日韩男歌手", 3, 1));
		categories.add(new CategoryItem("日韩女歌手", 3, 2));
		categories.add(new CategoryItem("日韩乐队组合", 3, 3));
		categories.add(new CategoryItem("欧美男歌手", 0, 1));
		categories.add(new CategoryItem("欧美女歌手", 0, 2));
		categories.add(new CategoryItem("欧美乐队组合", 0, 3));
	}

	public final class CategoryViewHolder extends RecyclerView.ViewHolder
	{
		public TextView nameView;
		public View iconView;
		public View rootView;

		public CategoryViewHolder(View itemView)
		{
			super(itemView);
			nameView = (TextView) itemView.findViewById(R.id.tv_name);
			iconView = itemView.findViewById(R.id.icon);
			rootView = itemView.findViewById(R.id.item_all);
			rootView.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{
				@Override
				public void onFocusChange(final View v, final boolean hasFocus)
				{
					if (hasFocus)
					{
						// getLayoutPosition gives the row's current place in the layout, and that
						// index is also what the listener receives.
						selectedPosition = getLayoutPosition();
						rootView.setSelected(true);
						// If focus returns to the row that last lost it, lastFocusedView is this
						// same view, so it must not be unmarked.
						if (lastFocusedView != null && lastFocusedView != rootView)
						{
							lastFocusedView.setSelected(false);
						}

						if (onCategorySelectListener != null)
						{
							onCategorySelectListener.onCategorySelected(selectedPosition);
						}
					}
					else
					{
						// Losing focus only records the view and leaves its selected flag on, so
						// the chosen category stays highlighted until another row gains focus or
						// is clicked.
						lastFocusedView = rootView;
					}
				}
			});

			bindClickListener();
		}

		public void bindClickListener()
		{
			rootView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(final View v)
				{
					// A click on the view already held in lastFocusedView is ignored. Otherwise
					// the click repeats the focus steps and then records this row itself, so a
					// second click on it does nothing.
					if (lastFocusedView != rootView)
					{
						selectedPosition = getLayoutPosition();
						rootView.setSelected(true);
						if (lastFocusedView != null)
						{
							lastFocusedView.setSelected(false);
						}

						if (onCategorySelectListener != null)
						{
							onCategorySelectListener.onCategorySelected(selectedPosition);
						}
						lastFocusedView = rootView;
					}
				}
			});
		}
	}

	public static final class CategoryItem
	{
		public String name;
		public int region;
		public int genre;

		public CategoryItem(final String name, final int region, final int genre)
		{
			this.name = name;
			this.region = region;
			this.genre = genre;
		}
	}

	public interface OnItemClickListener
	{
		void onItemClick(View view, int position);
	}

	public interface OnCategorySelectListener
	{
		void onCategorySelected(int position);
	}


}
