/*
 * Cyclic pager adapter whose pages are fragment classes, each with an optional argument Bundle
 * kept at the same index in a parallel list. getItem creates a new instance by reflection and
 * stores the page's real index under "position".
 */
package com.iflytek.aichang.tv.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * cycle fragment pager adapter
 */
public final class FragmentListPagerAdapter extends CyclicFragmentPagerAdapter {
    public ArrayList<Class<? extends Fragment>> fragmentClasses = new ArrayList<>();
    private ArrayList<Bundle> fragmentArgs = new ArrayList<>();

    public FragmentListPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getRealCount() {
        return fragmentClasses.size();
    }

    /**
     * A null class is ignored here, whereas the two-argument overload adds whatever it gets.
     */
    public final void addFragment(Class<? extends Fragment> clazz) {
        if (clazz != null) {
            addFragment(clazz, null);
        }
    }

    public final void addFragment(Class<? extends Fragment> clazz, Bundle args) {
        fragmentClasses.add(clazz);
        fragmentArgs.add(args);
    }

    @Override
    public Fragment getItem(int position) {
        Class<? extends Fragment> clazz = fragmentClasses.get(position);
        Bundle args = fragmentArgs.get(position);
        Fragment fragment = null;
        try {
            // Needs an accessible no-argument constructor; on failure the stack trace is printed
            // and null is returned.
            fragment = clazz.newInstance();
            if (args == null) {
                args = new Bundle();
            }
            // When a Bundle was registered, that same object receives the key and becomes the
            // fragment's arguments.
            args.putInt("position", position % fragmentClasses.size());
            fragment.setArguments(args);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

        return fragment;
    }
}
