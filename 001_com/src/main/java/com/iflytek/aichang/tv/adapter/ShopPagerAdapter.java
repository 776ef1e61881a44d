/*
 * Supplies one SingShopFragment_ per RecommendShop to a pager through FragmentStatePagerAdapter,
 * each built from that shop's shopId. It also records the fragment of the current page in
 * currentFragment for outside code to read.
 */
package com.iflytek.aichang.tv.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.iflytek.aichang.tv.app.fragment.SingShopFragment_;
import com.iflytek.aichang.tv.model.RecommendShop;

import java.util.List;

public final class ShopPagerAdapter extends FragmentStatePagerAdapter {


    public Fragment currentFragment;
    private List<RecommendShop> shops;

    public ShopPagerAdapter(FragmentManager fm, List<RecommendShop> shops) {
        super(fm);
        this.shops=shops;
    }
    /**
     * A null object leaves currentFragment unchanged. A fragment without a FragmentManager is
     * still recorded but is not passed on to the base class.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if(object!=null)
        {
            currentFragment= (Fragment) object;
            if(currentFragment.getFragmentManager()!=null)
                super.setPrimaryItem(container, position, object);
        }

    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment on each call; shops must hold an entry at position.
        return SingShopFragment_.builder().shopId(shops.get(position).shopId).build();
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return shops==null?0:shops.size();
    }
}
