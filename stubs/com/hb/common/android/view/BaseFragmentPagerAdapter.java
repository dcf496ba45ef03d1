// Stand-in for the maker's common library pager adapter: a FragmentPagerAdapter over a list of tabs.
package com.hb.common.android.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mTabs = new ArrayList<Fragment>();

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /** Appends a page and tells the pager. */
    public void addTab(Fragment fragment) {
        mTabs.add(fragment);
        notifyDataSetChanged();
    }

    public List<Fragment> getTabData() {
        return mTabs;
    }

    @Override
    public Fragment getItem(int position) {
        return mTabs.get(position);
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }
}
