/*
 * Serves each page straight from the given list, so a page index equals a list index and the page
 * count equals the list size. The Context argument is accepted but not stored.
 */
package com.syderen.batterydoctorpro;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages a fixed list of fragments, in list order.
 */
public class LockScreenPagerAdapter extends FragmentPagerAdapter {
    /**
     * The caller's list is kept by reference, so changing it later changes what the pager serves.
     */
    private final List<Fragment> fragmentList;

    public LockScreenPagerAdapter(FragmentManager fragmentManager, Context context, List<Fragment> fragmentList) {
        super(fragmentManager);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
