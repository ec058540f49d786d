/*
 * Supplies a ViewPager with one ScreenSlidePageFragment per News item, created by newInstance from
 * the item and its index. As a FragmentStatePagerAdapter it lets pages out of view be destroyed
 * and their state saved, and getCount is the list size.
 */
package com.caldania.abangui.com.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.caldania.abangui.com.activity.ScreenSlidePageFragment;
import com.caldania.abangui.com.model.News;

import java.util.ArrayList;
import java.util.List;

public class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The single-argument constructor keeps this empty list, so a pager using it shows no pages.
     */
    List<News> itemList = new ArrayList<>();

    public ScreenSlidePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The list is kept by reference; the pager sees later changes to it only after
     * notifyDataSetChanged.
     */
    public ScreenSlidePagerAdapter(FragmentManager fm, List<News> items) {
        super(fm);
        this.itemList = items;
    }

    @Override
    public Fragment getItem(int position) {
        return ScreenSlidePageFragment.newInstance(itemList.get(position), position);
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

}
