/*
 * ListView counterpart of the annotation adapter. getView inflates the holder class's
 * HolderLayout, creates the holder with a no-argument reflective call and fills its HolderViewId
 * fields. It stores the holder as the row's tag so recycled rows skip all reflection. Subclasses
 * put each item's data into the row through setViewHolder.
 */
package com.iflytek.aichang.tv.adapter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.util.ReflectHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 以注解的方式实现Adapter
 *
 */
public abstract class BaseListAdapter<Holder, Item> extends BaseAdapter {

    protected List<Item> mItemList = new ArrayList<>();
    protected LayoutInflater mLayoutInflater;
    protected Class<?> mHolderClass;
    protected Context mContext;

    public BaseListAdapter(Context context, Class<?> holderClass, List<Item> list) {
        // Only a non-null context sets the inflater, holder class and context; with null they all
        // stay null and the list stays empty.
        if (context != null) {
            mLayoutInflater = LayoutInflater.from(context);
            // A null list leaves the adapter empty; otherwise items are copied into the adapter's
            // own list.
            if (list == null) {
                mItemList = new ArrayList<>();
            } else {
                mItemList.addAll(list);
            }
            mHolderClass = holderClass;

            mContext = context;

        }
    }

    public BaseListAdapter(Context context, Class<?> holderClass) {
        this(context, holderClass, null);
    }

    public void clear(){
        mItemList.clear();
        notifyDataSetChanged();
    }

    public void addItem(Item item) {
        mItemList.add(item);
        notifyDataSetChanged();
    }

    /**
     * position must be between 0 and the current size; later items shift up by one.
     */
    public void addItem(int position, Item item) {
        mItemList.add(position, item);
        notifyDataSetChanged();
    }

    public void addList(List<Item> list) {
        mItemList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItemList.size();
    }

    @Override
    public Item getItem(int position) {
        return mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position, so an item's id changes when something is inserted before it.
        return position;
    }

    /**
     * 绑定holder里面的view的fields  (bind viewHolder fields)
     */
    public void initViewHolder(View convertView, Holder viewHolder) {
        HashMap<String, Field> fields = ReflectHelper.getFields(mHolderClass);
        for (String key : fields.keySet()) {
            Field field = fields.get(key);
            HolderViewId holderViewId = field.getAnnotation(HolderViewId.class);
            if (holderViewId != null) {
                try {
                    int id = holderViewId.value();
                    // The default -1 falls back to the id resource named like the field, as in the
                    // RecyclerView adapter.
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

    /**
     * 绑定holder的数据 (bind data)
     *
     * @param viewHolder
     * @param position
     */
    public abstract void setViewHolder(Holder viewHolder, int position);

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder viewHolder;
        // A new row builds and tags its holder once; a recycled row takes the holder back from its
        // tag.
        if (convertView == null) {
            viewHolder = (Holder) ReflectHelper.newInstance(mHolderClass);
            HolderLayout holderLayout = mHolderClass.getAnnotation(HolderLayout.class);
            if (holderLayout == null) {
                throw new IllegalArgumentException("Please set your layout");
            }
            // Inflating with no parent means the layout's root layout_ attributes are not applied.
            convertView = mLayoutInflater.inflate(holderLayout.value(), null);
            initViewHolder(convertView, viewHolder);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (Holder) convertView.getTag();
        }
        setViewHolder(viewHolder, position);
        return convertView;
    }
}
