/*
 * Feeds a ViewPager from a fixed list of fragments: page position N returns the Nth fragment, and
 * the page count is the list size.
 */
package com.garlatro.xwt.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MyPagerAdapter extends FragmentPagerAdapter {
    /**
     * Holds the caller's list itself rather than a copy, so positions stay aligned with that list.
     */
    ArrayList<Fragment> mFragments;

    public MyPagerAdapter(FragmentManager fm,
                          ArrayList<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {

        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
