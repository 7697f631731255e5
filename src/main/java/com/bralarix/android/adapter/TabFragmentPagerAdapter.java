/*
 * Supplies a fixed list of fragments to a ViewPager, along with the per-tab titles, icons and text
 * colours that FadeTabIndicator asks for. The page count comes from the fragment list, but titles
 * come from a three-entry array, so getPageTitle throws for any position past the third.
 */
package com.bralarix.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fentaren.android.R;

import core.view.FadeTabIndicator;

import java.util.List;

/**
 * 首页底部三个标签页：首页、订单、我的。
 */
public class TabFragmentPagerAdapter extends FragmentPagerAdapter implements FadeTabIndicator.FadingTab {
    /**
     * Read by position, so the order here must match the order of the fragment list.
     */
    private static final String[] TITLES = {"首页", "订单", "我的"};
    private List<Fragment> fragments;

    public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a position only when it has no fragment for it yet; after
        // that it reuses that fragment.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    @Override
    public int getTabNormalIconResId(int position) {
        // Every tab shares the same two icons and two text colours; position is not used.
        return R.drawable.a_tab_normal;
    }

    @Override
    public int getTabSelectIconResId(int position) {
        return R.drawable.a_tab_selected;
    }

    @Override
    public int getTabNormalTextColorResId(int position) {
        return R.color.textGray;
    }

    @Override
    public int getTabSelectTextColorResId(int position) {
        return R.color.button_bg;
    }
}
