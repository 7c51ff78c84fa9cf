package com.garrivio.app.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garrivio.app.base.BaseFragment;
import com.garrivio.lib.views.vpi.IconPagerAdapter;

import java.util.List;

/**
 * Pages of BaseFragments; each fragment gives its own tab title and icon.
 */
public class CommonPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
    private List<BaseFragment> mFragments;

    public CommonPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragments.get(position).getTitle();
    }

    @Override
    public int getIconResId(int index) {
        return mFragments.get(index).getIconId();
    }
}
