/*
 * Supplies ViewPager pages that each show one station's picture, loaded as a square of the fhd_510
 * dimension. Inflated page views are cached by position in itemViews from instantiateItem until
 * destroyItem. The adapter itself never touches the public animator fields or endAnimationTask.
 */
package com.iflytek.aichang.tv.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.model.MusicBean;
import com.iflytek.aichang.util.DeviceUtils;

import java.util.List;

public final class RadioStationPagerAdapter extends PagerAdapter {
    private List<MusicBean> stations;
    private LayoutInflater inflater;
    private int itemSize;
    /**
     * Keyed by position; an entry exists only between instantiateItem and destroyItem for that
     * position.
     */
    public SparseArray<View> itemViews;
    public ObjectAnimator nextAnimator;
    public ObjectAnimator currentAnimator;
    public Context context;

    public Interpolator interpolator = new LinearInterpolator();

    /**
     * Ends the pending next animation at once unless it is the same object as the current
     * animation, which is left to run.
     */
    public Runnable endAnimationTask = new Runnable() {
        @Override
        public void run() {
            if (nextAnimator != null) {
                if (currentAnimator != nextAnimator) {
                    nextAnimator.end();
                }
            }
        }
    };

    public RadioStationPagerAdapter(Context context, List<MusicBean> stations) {
        itemSize = DeviceUtils.getDimensionPx(R.dimen.fhd_510);
        inflater = LayoutInflater.from(context);
        this.stations = stations;
        this.context = context;
        itemViews = new SparseArray<>();
    }

    @Override
    public int getCount() {
        return stations.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page's key object is its own view, as returned by instantiateItem.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = itemViews.get(position);
        if (null == view) {
            view = inflater.inflate(R.layout.item_raido_station, container, false);
            itemViews.put(position, view);
        }
        // The picture is loaded on every instantiation, including when a cached view is reused.
        FrescoHelper.loadResized((SimpleDraweeView) (view).findViewById(R.id.sdv_singer), stations.get(position).pic, itemSize, itemSize);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Dropping the cache entry makes the next instantiateItem for this position inflate a
        // fresh view.
        itemViews.remove(position);
    }
}
