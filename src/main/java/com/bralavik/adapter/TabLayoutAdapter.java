/*
 * Supplies pages to a ViewPager from a fragment list and takes tab titles from a parallel list of
 * tab beans. The page count comes from the fragment list alone, and getPageTitle reads the title
 * list at the same index. Both lists must therefore have the same length and order.
 */
package com.bralavik.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.bralavik.bean.TabLayoutBean;

import java.util.List;

/**
 * tabLayout的adapter
 */
public class TabLayoutAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragments;//Fragment集合
    //tab名的列表
    private List<TabLayoutBean> dataList;

    public TabLayoutAdapter(FragmentManager fm, List<TabLayoutBean> dataList,
                            List<Fragment> fragments) {
        super(fm);
        // The field is still null when the constructor runs, so the given list is stored by
        // reference.
        if (this.dataList!=null){
            this.dataList.clear();
            this.dataList.addAll(dataList);
        }else {
            this.dataList = dataList;
        }

        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return dataList.get(position).getName();
    }

    @Override
    public int getCount() {
        // A null fragment list gives zero pages instead of throwing.
        return mFragments==null? 0 :mFragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
