/*
 * Finds child views under one root view and caches them by id in soft references, so repeated
 * lookups skip findViewById until the root changes or the garbage collector clears an entry.
 * ViewHelper wraps one view with chainable setters that apply text, colour, adapter,
 * layout-manager or scroll calls only when the view has the matching type.
 */
package com.iflytek.aichang.util;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.widget.MusicView;

import java.lang.ref.SoftReference;

public final class ViewFinder {
	public static final class ViewHelper {
		public ViewHelper(View view) {
			// bindView passes null here when the id is not found under the root, so the failure
			// shows up at once as this exception.
			if (view == null)
				throw new NullPointerException("target view is null");
			this.view = view;
		}

		public View view;

		public ViewHelper setVisibility(int visibility) {
			if (this.view.getVisibility() != visibility) {
				view.setVisibility(visibility);
			}
			return this;
		}

		public ViewHelper setText2(CharSequence text) {
			if (view instanceof TextView) {
				((TextView) view).setText(text);
			}
			return this;
		}

		public ViewHelper setTextColor2(int color) {
			if (view instanceof TextView) {
				((TextView) view).setTextColor(color);
			}
			return this;
		}

		public ViewHelper setSelected(boolean selected) {
			view.setSelected(selected);
			return this;
		}

		public ViewHelper setOnClick(View.OnClickListener l) {
			view.setOnClickListener(l);
			return this;
		}

		public ViewHelper setOnFocusChange(View.OnFocusChangeListener l) {
			view.setOnFocusChangeListener(l);
			return this;
		}

		public ViewHelper setOnScroll(RecyclerView.OnScrollListener l) {
			if (view instanceof RecyclerView) {
				((RecyclerView) view).setOnScrollListener(l);
			}
			return this;
		}

		public ViewHelper setAdapter2(RecyclerView.Adapter<?> l) {
			if (view instanceof RecyclerView) {
				((RecyclerView) view).setAdapter(l);
			}
			return this;
		}

		public ViewHelper setLayoutManager2(RecyclerView.LayoutManager l) {
			if (view instanceof RecyclerView) {
				((RecyclerView) view).setLayoutManager(l);
			}
			return this;
		}
	}

	public ViewFinder() {
	}

	public ViewFinder(View view) {
		this();
		setView(view);
	}

	public ViewFinder setView(View view) {
		// Cached views belong to the previous root, so they are discarded; setting the same root
		// again keeps them.
		if (this.view != view) {
			if (viewCache != null) {
				viewCache.clear();
			}
		}
		this.view = view;
		return this;
	}

	public View view;

	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int id) {
		if (viewCache == null)
			viewCache = new SparseArray<SoftReference<View>>();

		SoftReference<View> reference = viewCache.get(id);
		View v = reference == null ? null : reference.get();
		// A lookup that finds nothing is stored as an empty reference, and the next call searches
		// again. With no root set, null is returned and nothing is cached.
		if (v == null && this.view != null) {
			v = this.view.findViewById(id);
			viewCache.put(id, new SoftReference<View>(v));
		}
		// The cast is unchecked, so asking for the wrong view type fails with ClassCastException
		// at the caller's assignment.
		return (T) v;
	}
	

	private SparseArray<SoftReference<View>> viewCache;
	
	public TextView getContentText() {
		return findView(R.id.bt_content);
	}

	public RecyclerView getRecyclerView(int id) {
		return findView(id);
	}
	
	public MusicView getMusicView() {
		return findView(R.id.mv_music);
	}

	public ViewHelper bindView(int id) {
		return new ViewHelper(findView(id));
	}
}
