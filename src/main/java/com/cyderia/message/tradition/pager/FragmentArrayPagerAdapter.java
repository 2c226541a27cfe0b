/*
 * Backs a ViewPager with a fixed array of fragments: position n returns fragments[n], and the page
 * count is the array length.
 */
package com.cyderia.message.tradition.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class FragmentArrayPagerAdapter extends FragmentPagerAdapter {

    /**
     * Holds the caller's array itself, so replacing an element later changes what getItem returns
     * for pages that FragmentPagerAdapter has not created yet.
     */
    private Fragment[] fragments;

    public FragmentArrayPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int pos) {
        return this.fragments[pos];
    }

    @Override
    public int getCount() {
        return this.fragments.length;
    }
}
