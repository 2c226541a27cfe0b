package com.cyderia.message.tradition.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.l;
import android.support.v4.app.p;

public class FragmentArrayPagerAdapter extends p {

    private Fragment[] fragments;

    public FragmentArrayPagerAdapter(l fm, Fragment[] fragments) {
        super(fm);
        // The array is kept as passed, not copied here; the page count is its length, so positions
        // must lie in 0 to length-1.
        this.fragments = fragments;
    }

    @Override
    public Fragment a(int pos) {
        return this.fragments[pos];
    }

    @Override
    public int b() {
        return this.fragments.length;
    }
}
