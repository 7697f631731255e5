/*
 * Holds the title and fragment of one ViewPager page; both are set once in the constructor and are
 * only read afterwards.
 */
package com.bralarix.android.entity;

import android.support.v4.app.Fragment;

/**
 * ViewPager 的一页：标题和 Fragment。
 */
public class FragmentBean {
    private String title;
    private Fragment fragment;

    public FragmentBean(String title, Fragment fragment, boolean show) {
        this.title = title;
        this.fragment = fragment;
    }

    public String getTitle() {
        return title;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
