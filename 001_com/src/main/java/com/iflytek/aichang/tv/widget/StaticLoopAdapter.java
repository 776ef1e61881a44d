/*
 * Supplies pages to LoopAdapter from fragment classes registered up front, creating each page by
 * reflection when it is requested. Classes and their argument bundles sit in two parallel lists
 * indexed by position, and getRealCount reports how many have been added.
 */
package com.iflytek.aichang.tv.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * 静态的LoopAdapter
 */
public class StaticLoopAdapter extends LoopAdapter {
    private ArrayList<Class<? extends Fragment>> mClazzs = new ArrayList<>();
    private ArrayList<Bundle> mBundles = new ArrayList<>();
    public StaticLoopAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Class<? extends Fragment> clazz) {
        // A null class is ignored here; a class registered without a bundle later gets a bundle
        // that holds only its position.
        if (clazz != null) {
            addFragment(clazz, null);
        }
    }

    public void addFragment(Class<? extends Fragment> clazz, Bundle bundle) {
        mClazzs.add(clazz);
        mBundles.add(bundle);
    }

    @Override
    public Fragment getItem(int position) {
        // Position indexes both lists directly, so it must be below getRealCount.
        Class<? extends Fragment> clazz = mClazzs.get(position);
        Bundle bundle = mBundles.get(position);
        if (bundle == null) { // a page added without arguments is told its index ("position"), which the home pages read
            bundle = new Bundle();
            bundle.putInt("position", position);
        }
        Fragment fragment = null;
        // newInstance needs an accessible no-argument constructor; if creation fails, the error is
        // printed and null is returned.
        try {
            fragment = clazz.newInstance();
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
        } catch (java.lang.IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    public int getRealCount() {
        return mClazzs.size();
    }
}
