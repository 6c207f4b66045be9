/*
 * Pairs a given list of fragments with ClassBean titles for a pager: the page count comes from the
 * fragments and each title from dataList at the same position, so dataList needs at least as many
 * entries, in the same order.
 */
package com.renbeno.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renbeno.bean.ClassBean;

import java.util.List;

public class MerchantTabLayoutAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragments;
    private List<ClassBean> dataList;

    public MerchantTabLayoutAdapter(FragmentManager fm, List<ClassBean> dataList, List<Fragment> fragments) {
        super(fm);
        this.dataList = dataList;
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the caller's existing instance rather than creating a new one.
        return mFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return dataList.get(position).name;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
