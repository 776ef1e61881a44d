/*
 * Adapter for list-style views that builds each row's holder from annotations. On the first call
 * for a row, getView creates a holder of holderClass, inflates the layout named by the class's
 * HolderLayout annotation, fills each HolderViewId field with the matching child view and tags the
 * row with the holder. Recycled rows reuse the tagged holder. Subclasses supply only bindView,
 * which runs on every getView call with the row position.
 */
package com.iflytek.aichang.tv.adapter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.util.ReflectUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @param <Holder>    ViewHolder
 * @param <Item>      bean obj
 */
public abstract class AnnotatedListAdapter<Holder, Item> extends BaseAdapter {
    /**
     * The adapter's own list; the constructor copies the caller's items into it, so later changes
     * to the caller's list are not seen here.
     */
    protected List<Item> items = new ArrayList<Item>();
    protected Context context;
    protected LayoutInflater inflater;

    protected Class<?> holderClass;

    /**
     * This method is how to bind the data to the holder's view.
     *
     * @param holder   from #getView()
     * @param position item's position.
     */
    public abstract void bindView(Holder holder, int position);


    //items can be null
    public AnnotatedListAdapter(Context context, Class<?> holder, List<Item> items) {
        // With a null context nothing below runs: items stays the empty list, and inflater,
        // holderClass and context stay null.
        if (context != null) {
            inflater = LayoutInflater.from(context);
            if (null == items) {
                this.items = new ArrayList<Item>();
            } else {
                this.items.addAll(items);
            }
            this.holderClass = holder;
            this.context = context;
        }
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Item getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids shift when items move.
        return position;
    }

    private void injectViews(View fragmentView, Holder holder) {
        HashMap<String, Field> fields = ReflectUtils.getFieldMap(holderClass);
        for (String key : fields.keySet()) {
            Field f = fields.get(key);
            HolderViewId autoFindViewId = f.getAnnotation(HolderViewId.class);
            if (autoFindViewId != null) {
                try {
                    int id = autoFindViewId.value();
                    // -1 means no id was given, so the id resource named like the field is looked
                    // up in the application package; a field called title maps to the id resource
                    // title.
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

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (null == convertView) {
            holder = (Holder) ReflectUtils.newDefaultInstance(holderClass);
            HolderLayout layout = holderClass.getAnnotation(HolderLayout.class);
            if (layout == null) {
                throw new IllegalArgumentException("Please set your layout");
            } else {
                int layoutId = layout.value();
                convertView = inflater.inflate(layoutId, null);
                injectViews(convertView, holder);
                // The tag lets a recycled convertView hand back its holder without another
                // inflation or view lookup.
                convertView.setTag(holder);
            }
        } else {
            holder = (Holder) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;
    }
}
