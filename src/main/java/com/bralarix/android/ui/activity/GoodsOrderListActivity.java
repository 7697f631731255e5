/*
 * Hosts three order-list fragments in tabs and forwards order removals and status changes to each
 * of them. setView reads the starting tab and registers with EventBus. initData then creates the
 * fragments, wires the adapter and indicator, and selects that tab.
 */
package com.bralarix.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fentaren.android.R;
import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralarix.android.adapter.PagerAdapter1;
import com.bralarix.android.entity.FragmentBean;
import com.bralarix.android.ui.CBaseActivity;
import com.bralarix.android.ui.fragment.OrderListFragment;

import core.windget.TabPageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品订单
 */
public class GoodsOrderListActivity extends CBaseActivity {
	@ViewInject(R.id.mIndicator)
	TabPageIndicator mIndicator;

	@ViewInject(R.id.pager)
	ViewPager mViewPager;
	private PagerAdapter1 adapter;
	OrderListFragment f0;
	OrderListFragment f1;
	OrderListFragment f2;
	List<FragmentBean> datas = new ArrayList<>();

	String[] menus = { "全部", "已提交", "已完成" };

	private int currentTab = 0;

	/**
	 * currentTab is a page index, so 2 opens the third tab, 已完成.
	 */
	public static void toActivity(Context context, int currentTab) {
		Intent intent = new Intent(context, GoodsOrderListActivity.class);
		intent.putExtra("currentTab", currentTab);
		context.startActivity(intent);
	}

	@Override
	protected int getContentView() {
		return R.layout.my_goods_order_activity;
	}

	@Override
	protected void setView() {
		currentTab = getIntent().getIntExtra("currentTab", 0);
		setHeadText("商品订单");
		// 注册事件
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * The fragments are null until initData, so the checks let these calls come earlier. Every
	 * existing fragment receives the same id.
	 */
	public void removeOrderById(String orderId) {
		if (f0 != null) {
			f0.removeOrderById(orderId);
		}
		if (f1 != null) {
			f1.removeOrderById(orderId);
		}
		if (f2 != null) {
			f2.removeOrderById(orderId);
		}
	}

	public void updateStatusById(String orderId,int status) {
		if (f0 != null) {
			f0.updateStatusById(orderId,status);
		}
		if (f1 != null) {
			f1.updateStatusById(orderId,status);
		}
		if (f2 != null) {
			f2.updateStatusById(orderId,status);
		}
	}
	@Override
	public void initData() {
		// Clearing keeps a repeated initData from adding a second set of tabs. Each fragment gets
		// its own integer from getInstance and is paired with the menus label at the same index.
		datas.clear();
		f0 = OrderListFragment.getInstance(-99);
		f1 = OrderListFragment.getInstance(20);
		f2 = OrderListFragment.getInstance(40);
		datas.add(new FragmentBean(menus[0], f0, true));
		datas.add(new FragmentBean(menus[1], f1, true));
		datas.add(new FragmentBean(menus[2], f2, true));
		mViewPager.setAdapter(new PagerAdapter1(getSupportFragmentManager(), datas));
		// A limit of 20 exceeds the three pages, so each fragment stays alive and keeps receiving
		// forwarded updates.
		mViewPager.setOffscreenPageLimit(20);
		mIndicator.setViewPager(0, mViewPager);
		mIndicator.setOnPageChangeListener(new OnPageSelectedListener());
		mViewPager.setCurrentItem(currentTab, false);
	}

	@Event({ R.id.head_operate })
	private void onclick(View v) {
		switch (v.getId()) {
		case R.id.head_operate:
			break;
		default:
			break;
		}
	}

	class OnPageSelectedListener extends ViewPager.SimpleOnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
		}
	}

	public ViewPager getmViewPager() {
		return mViewPager;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
