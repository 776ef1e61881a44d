/*
 * Base for TV RecyclerView adapters driven by D-pad focus. Each holder's root view becomes
 * focusable and scales to scale over duration milliseconds on focus, then back to 1.0 on blur.
 * Clicks and focus go to optional listeners, and a load-more listener is asked for data once focus
 * passes the middle of the list. Listeners are held by the adapter and read by the inner holders
 * at event time, so they can be replaced at any time.
 */
package com.iflytek.aichang.tv.adapter.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class FocusRecyclerViewAdapter  <Holder extends FocusRecyclerViewAdapter.BaseViewHolder> extends  RecyclerView.Adapter<Holder>{

    /**
     * Scale used by the context-only constructor.
     */
    public static float DEFAULT_SCALE = 1.1f;
    private float scale = 1.1f;
    private int duration = 250;
    private FocusRecyclerViewAdapter.OnItemClickListener mItemClickListener;
    private FocusRecyclerViewAdapter.OnItemSelectedListener mItemSelectedListener;

    public void setItemFocusListener(OnItemFocusListener mItemFocusListener) {
        this.mItemFocusListener = mItemFocusListener;
    }

    private FocusRecyclerViewAdapter.OnItemFocusListener mItemFocusListener;

    public void setLoadMoreListener(OnLoadMoreListener mLoadMoreListener) {
        this.mLoadMoreListener = mLoadMoreListener;
    }

    private OnLoadMoreListener mLoadMoreListener;
    protected Context mContext;
    public FocusRecyclerViewAdapter(Context context, float scale) {
        mContext = context;
        this.scale = scale;
    }

    public FocusRecyclerViewAdapter(Context context) {
        this(context, DEFAULT_SCALE);
    }

    public final void setOnItemClickListener(FocusRecyclerViewAdapter.OnItemClickListener mItemClickListener){
        this.mItemClickListener = mItemClickListener;
    }

    public final void setOnItemSelectedListener(final FocusRecyclerViewAdapter.OnItemSelectedListener itemSelectedListener) {
        this.mItemSelectedListener = itemSelectedListener;
    }
    /**
     * Written only when a selected listener is set, in BaseViewHolder.onFocusChange.
     */
    protected int selectPos;

    public interface OnItemClickListener {
        void onItemClick(View view,int posistion);
    }


    public interface OnItemFocusListener {
        void onItemFocus(int posistion);
    }

    public interface OnLoadMoreListener {

        boolean hasMore();

        void onLoadMore();
    }

    public abstract  Object getItem(int position);

    public interface OnItemSelectedListener{
        public void onItemSelected(View view,int position,boolean hasFocus);
    }


    /**
     * Non-static so holders read the adapter's listeners, scale and duration directly.
     */
    public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnFocusChangeListener {

        public BaseViewHolder(View v) {
            super(v);
        }

        /**
         * -1 means the holder has no root view, so null is returned.
         */
        public View setItemView(View view, int viewId){
            if (viewId != -1)
                return view.findViewById(viewId);
            else
                return null;
        }
        /**
         * Clicks reach this holder's onClick, but focus goes to the anonymous listener below; the
         * holder's own onFocusChange runs only if a subclass registers it.
         */
        public void setRootViewListener(final View holderView, int rootViewId) {
            View v = setItemView(holderView, rootViewId);
            if (v != null) {
                v.setOnClickListener(BaseViewHolder.this);
                v.setFocusable(true);
                v.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (hasFocus) {
                            int position = getPosition();
                            if (mItemFocusListener != null) {
                                mItemFocusListener.onItemFocus(position);
                            }
                            // load more once focus passes the middle of the list
                            if (null != mLoadMoreListener && position > getItemCount()/2) {
                                // With 20 items, focus on position 11 asks for more while position
                                // 10 does not; each later focus past the middle asks again, so
                                // hasMore guards repeated loads.
                                if (mLoadMoreListener.hasMore()) {
                                    mLoadMoreListener.onLoadMore();
                                }

                            }
                            // Keeps the enlarged view drawn above its neighbours.
                            view.bringToFront();
                            view.animate().scaleX(scale)
                                    .scaleY(scale).setDuration(duration).start();

                        } else {
                            view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(duration).start();
                        }
                        // Runs after the animation starts, for both focus gain and loss, so
                        // subclasses can restyle the row.
                        onItemFocusChange(hasFocus);
                    }
                });
            }
        }
        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getPosition());
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (mItemSelectedListener != null) {
                    // Reports the selection only on focus gain; focus loss is ignored.
                    selectPos = getPosition();
                    mItemSelectedListener.onItemSelected(v,selectPos,hasFocus);
                }
            }
        }


        public void onItemFocusChange(boolean hasFocus){
        }
    }
}
