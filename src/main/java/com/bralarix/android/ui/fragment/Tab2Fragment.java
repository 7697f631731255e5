/*
 * Shows orders split into three status pages: three label views sit above a ViewPager holding one
 * OrderListFragment per status, in the order ongoing, cancelled, completed. A click on a label
 * moves the pager to that page. Every page change, from a click or a swipe, goes through
 * OnPageSelectedListener to restyle the labels, so the labels and the pager stay in step. initData
 * refreshes by forwarding to the three child fragments, which exist only once initView has run.
 */
package com.bralarix.android.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentaren.android.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralarix.android.adapter.PagerAdapter1;
import com.bralarix.android.entity.FragmentBean;
import com.bralarix.android.ui.CBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class Tab2Fragment extends CBaseFragment {
    @ViewInject(R.id.status_underway)
    TextView status_underway;
    @ViewInject(R.id.status_cancle)
    TextView status_cancle;
    @ViewInject(R.id.status_complete)
    TextView status_complete;
    @ViewInject(R.id.stickyNavLayout_ViewPage)
    ViewPager mViewPager;
    private OrderListFragment fragment1; //"进行中"的fragment1
    private OrderListFragment fragment2; //"已取消"的fragment2
    private OrderListFragment fragment3; //"已完成"的fragment3
    private PagerAdapter1 adapter;
    /**
     * Page list handed to the adapter; its order fixes the page indexes 0, 1 and 2 that the label
     * clicks and the page listener rely on.
     */
    List<FragmentBean> datas = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab2_fragment, container, false);
    }

    @Override
    protected void initView() {
        super.initView();
        setHeadText("订单");
        head_goback.setVisibility(View.INVISIBLE);

        // Start with the first label highlighted to match page 0, which the pager shows first; its
        // white text is set at the end of initView.
        status_underway.setActivated(true);
        status_cancle.setActivated(false);
        status_complete.setActivated(false);

        fragment1 = OrderListFragment.getInstance(1);
        fragment2 = OrderListFragment.getInstance(2);
        fragment3 = OrderListFragment.getInstance(3);

        datas.add(new FragmentBean("", fragment1, true));
        datas.add(new FragmentBean("", fragment2, true));
        datas.add(new FragmentBean("", fragment3, true));
        // The child fragment manager is used because the pages are fragments nested inside this
        // fragment.
        mViewPager.setAdapter(new PagerAdapter1(getChildFragmentManager(), datas));
        // A limit far above the three pages keeps every page alive while switching, so a list is
        // not rebuilt when its tab is revisited.
        mViewPager.setOffscreenPageLimit(2000);//缓存页面
        mViewPager.addOnPageChangeListener(new OnPageSelectedListener());
        status_underway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(0);
            }
        });
        status_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(1);
            }
        });
        status_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(2);
            }
        });
        status_underway.setTextColor(Color.WHITE);
    }

    /**
     * Restyles the labels whenever a page becomes selected: the selected label is activated with
     * white text and the other two are deactivated with black text. For example, swiping to index
     * 2 highlights the completed label. Positions outside 0 to 2 change nothing.
     */
    class OnPageSelectedListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    status_underway.setActivated(true);
                    status_underway.setTextColor(Color.WHITE);
                    status_cancle.setActivated(false);
                    status_cancle.setTextColor(Color.BLACK);
                    status_complete.setActivated(false);
                    status_complete.setTextColor(Color.BLACK);

                    break;
                case 1:
                    status_underway.setActivated(false);
                    status_underway.setTextColor(Color.BLACK);
                    status_cancle.setActivated(true);
                    status_cancle.setTextColor(Color.WHITE);
                    status_complete.setActivated(false);
                    status_complete.setTextColor(Color.BLACK);
                    break;
                case 2:
                    status_underway.setActivated(false);
                    status_underway.setTextColor(Color.BLACK);
                    status_cancle.setActivated(false);
                    status_cancle.setTextColor(Color.BLACK);
                    status_complete.setActivated(true);
                    status_complete.setTextColor(Color.WHITE);
                    break;
            }
        }
    }

    @Override
    public void initData() {
        // Each fragment is null until initView has created it, so a call before then skips that
        // refresh instead of failing.
        if (fragment1 != null) {
            fragment1.initData();
        }
        if (fragment2 != null) {
            fragment2.initData();
        }
        if (fragment3 != null) {
            fragment3.initData();
        }
    }

    @Override
    public void onVisableChange(boolean isVisibleToUser) {

    }
}
