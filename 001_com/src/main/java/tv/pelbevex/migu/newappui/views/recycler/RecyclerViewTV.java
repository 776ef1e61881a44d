/*
 * A RecyclerView that calls setHasFixedSize(true) from every constructor, so the list is told its
 * size does not depend on adapter contents whether it is built in code or from a layout.
 */
package tv.pelbevex.migu.newappui.views.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class RecyclerViewTV extends RecyclerView{
    public RecyclerViewTV(Context context)
    {
        super(context);
        setHasFixedSize(true);
    }

    public RecyclerViewTV(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setHasFixedSize(true);
    }

    public RecyclerViewTV(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setHasFixedSize(true);
    }
}
