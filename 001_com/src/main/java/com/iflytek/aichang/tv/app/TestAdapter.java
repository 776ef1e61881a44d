/*
 * A RecyclerView adapter that takes its row count from a list of ToneSubject items and gives each
 * row a view built from the item_style_title layout.
 */
package com.iflytek.aichang.tv.app;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.model.ToneSubject;

import java.util.List;

public class TestAdapter extends RecyclerView.Adapter {

	List<ToneSubject> subjects;

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// False keeps the row unattached, since RecyclerView adds it itself, while the parent
		// still supplies its layout params.
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_style_title, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

	}

	@Override
	public final int getItemCount() {
		// A null list counts as empty, so no rows appear instead of a NullPointerException.
		return subjects == null ? 0 : subjects.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder {

		public ViewHolder(View v) {
			super(v);
		}
	}
}
