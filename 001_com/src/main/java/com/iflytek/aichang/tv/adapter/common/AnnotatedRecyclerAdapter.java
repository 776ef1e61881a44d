/*
 * RecyclerView adapter that builds view holders from annotations on holderClass and keeps its own
 * item list. onCreateViewHolder inflates the HolderLayout layout into the parent without attaching
 * it, and constructs the holder reflectively from this adapter and the view. It then wires the
 * click and focus behaviour of BaseRecyclerAdapter on the child given by rootId and fills the
 * HolderViewId fields. Items only grow through addItems, which also keeps an optional
 * GridRecyclerView informed of the count.
 */
package com.iflytek.aichang.tv.adapter.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.widget.GridRecyclerView;
import com.iflytek.aichang.util.ReflectUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通过注解来设定holder，布局文件并加载view对象的适配器
 */
public abstract class AnnotatedRecyclerAdapter<Item, Holder extends BaseRecyclerAdapter.BaseViewHolder> extends BaseRecyclerAdapter {

    protected Class<?> holderClass;
    protected List<Item> items = new ArrayList<>();
    protected LayoutInflater inflater;
    /**
     * Null when built with the three-argument constructor, in which case addItems skips the grid
     * updates.
     */
    protected GridRecyclerView gridView;

    public AnnotatedRecyclerAdapter(Context context, Class<?> holder, float scale, GridRecyclerView gridView){
        super(context, scale);
        holderClass = holder;
        inflater = LayoutInflater.from(context);
        this.gridView = gridView;
    }

    public AnnotatedRecyclerAdapter(Context context, Class<?> holder, float scale){
        this(context, holder, scale, null);
    }


    /**
     * Appends list. If the adapter is empty, the batch goes through notifyDataSetChanged and the
     * grid's last total count is set to the batch size. Otherwise the inserted range starts at the
     * old size, so 20 items plus 10 gives notifyItemRangeInserted(20, 10).
     */
    public final void addItems(List<Item> list){
        // A null list throws from addAll in either branch, before any notification is sent.
        if (items.size() == 0) {
            items.addAll(list);
            notifyDataSetChanged();
            if (gridView != null)
                gridView.setLastTotalCount(list.size());
        } else {
            int oldSize = items.size();
            items.addAll(list);
            notifyItemRangeInserted(oldSize, list.size());
            // On later appends the grid only refreshes its scroll position; its last total count
            // is set only by the first batch.
            if (gridView != null)
                gridView.refreshScrollPosition();
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        HolderLayout annotation = holderClass.getAnnotation(HolderLayout.class);
        int rootViewId;
        if (annotation == null) {
            throw new IllegalArgumentException("Please set your layout");
        } else {
            int layoutId = annotation.value();
            // rootId picks the child that receives click, focus and scaling; -1 attaches none of
            // them.
            rootViewId = annotation.rootId();
            // Inflating against the parent with attach false gives the row the parent's layout
            // params and leaves attaching it to RecyclerView.
            View view = inflater.inflate(layoutId, viewGroup, false);
            BaseViewHolder holder = (BaseViewHolder) ReflectUtils.newInstance(holderClass, this, view);
            holder.setRootViewListener(view,rootViewId);
            // The cast to Holder is unchecked, so holderClass must be the subclass's Holder type
            // for its bindings to find their fields.
            injectViews(view, (Holder)holder);
            return holder;
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public final Item getItem(int position) {
        return items.get(position);
    }

    private void injectViews(View fragmentView, Holder holder) {
        HashMap<String, Field> fields = ReflectUtils.getFieldMap(holderClass);
        for (String key : fields.keySet()) {
            Field f = fields.get(key);
            HolderViewId autoFindViewId = f.getAnnotation(HolderViewId.class);
            if (autoFindViewId != null) {
                try {
                    int id = autoFindViewId.value();
                    // -1 falls back to the id resource named after the field in the application
                    // package.
                    if (id == -1) {
                        id = MainApplication.getContext().getResources().
                                getIdentifier(f.getName(), "id", MainApplication.getContext().getPackageName());
                    }
                    f.set(holder, fragmentView.findViewById(id));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
