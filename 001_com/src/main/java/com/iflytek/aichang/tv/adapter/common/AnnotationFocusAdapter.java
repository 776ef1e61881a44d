/*
 * Builds RecyclerView holders from annotations. onCreateViewHolder reads the holder class's
 * HolderLayout to inflate a row and creates the holder reflectively from this adapter and the row.
 * It then wires the holder's root view for focus and clicks and fills each HolderViewId field with
 * its child view. Items live in mItemList, and every mutator notifies the adapter after changing
 * it.
 */
package com.iflytek.aichang.tv.adapter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.widget.GridRecyclerView;
import com.iflytek.aichang.util.ReflectHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 以注解的方式实现Adapter
 * <p/>
 */
public abstract class AnnotationFocusAdapter<Item, Holder extends FocusRecyclerViewAdapter.BaseViewHolder> extends FocusRecyclerViewAdapter<Holder> {

    protected List<Item> mItemList = new ArrayList<>();
    protected Class<?> mHolderClass;
    protected LayoutInflater mLayoutInflater;
    /**
     * Null when built through the shorter constructors; addItems only touches it after a null
     * check.
     */
    protected GridRecyclerView recyclerView;

    public AnnotationFocusAdapter(Context context, Class<?> holderClass, float scale, GridRecyclerView recyclerView) {

        super(context, scale);
        mHolderClass = holderClass;
        mLayoutInflater = LayoutInflater.from(context);
        this.recyclerView = recyclerView;
    }


    public AnnotationFocusAdapter(Context context, Class<?> holderClass) {

        this(context, holderClass, 1.0F);
    }

    public AnnotationFocusAdapter(Context context, Class<?> holderClass, float scale) {

        this(context, holderClass, scale, null);

    }

    public void clear() {
        mItemList.clear();
        notifyDataSetChanged();
    }

    public void addItem(Item item) {
        mItemList.add(item);
        notifyDataSetChanged();
    }

    public void addList(List<Item> list) {
        mItemList.addAll(list);
        notifyDataSetChanged();
    }

    public void addItems(List<Item> list) {
        // An empty list gets a full refresh and records the batch size as the last total.
        // Otherwise only the new range is announced: 20 existing items plus 10 new gives
        // notifyItemRangeInserted(20, 10).
        if (mItemList.size() == 0) {
            mItemList.addAll(list);
            notifyDataSetChanged();
            if (recyclerView != null) {
                recyclerView.setLastTotalCount(list.size());
            }

        } else {
            int start = mItemList.size();
            mItemList.addAll(list);
            notifyItemRangeInserted(start, list.size());
            if (recyclerView != null) {
                recyclerView.refreshScrollPosition();
            }
        }
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    @Override
    public Item getItem(int position) {
        return mItemList.get(position);
    }

    /**
     * 绑定holder里面的view的fields
     */
    public void initViewHolder(View convertView, Holder viewHolder) {
        HashMap<String, Field> fields = ReflectHelper.getFields(mHolderClass);
        for (String key : fields.keySet()) {
            Field field = fields.get(key);
            HolderViewId holderViewId = field.getAnnotation(HolderViewId.class);
            if (holderViewId != null) {
                try {
                    int id = holderViewId.value();
                    // -1 is the annotation default, so the id is resolved by field name among the
                    // app's "id" resources; a field named title matches the id resource title.
                    if (id == -1) {
                        id = MainApplication.getAppInstance().getResources().getIdentifier(field.getName(), "id",
                                MainApplication.getAppInstance().getPackageName());
                    }
                    View view = convertView.findViewById(id);
                    field.set(viewHolder, view);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        HolderLayout holderLayout = mHolderClass.getAnnotation(HolderLayout.class);
        if (holderLayout == null) {
            throw new IllegalArgumentException("Please set your layout");
        }
        View convertView = mLayoutInflater.inflate(holderLayout.value(), parent, false);
        int itemId = holderLayout.rootId();
        // The adapter is passed along with the row because BaseViewHolder is an inner class, whose
        // constructors take the enclosing adapter instance.
        Holder viewHolder = (Holder) ReflectHelper.newInstance(mHolderClass, this, convertView);
        // With rootId left at -1, setItemView returns null, so no click or focus behaviour is
        // attached.
        viewHolder.setRootViewListener(convertView, itemId);
        initViewHolder(convertView, viewHolder);
        return viewHolder;
    }
}
