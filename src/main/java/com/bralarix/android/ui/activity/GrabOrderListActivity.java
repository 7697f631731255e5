/*
 * Lists public orders near the device's location and lets the provider grab one after confirming.
 * setView sets up the list, pull-to-refresh and location listening. The list loads from initData
 * when a location is already known, or through beginRefreshing once a fix arrives. Grabbing posts
 * the order id with the position. On success it switches MainActivity to tab 1, opens the order's
 * detail and closes this screen. The refresh callbacks and the response handler share flag and
 * isFirstLoad.
 */
package com.bralarix.android.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.fentaren.android.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralarix.android.adapter.GrabOrderListAdapter;
import com.bralarix.android.entity.ExpGrabPublicOrderList;
import com.bralarix.android.ui.CBaseActivity;
import com.bralarix.android.util.CUrl;
import com.bralarix.android.util.GPSUtil;
import com.bralarix.android.util.LocationUtil;
import com.bralarix.android.util.Tips;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrabOrderListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, LocationUtil.OnLocationListener {
	@ViewInject(R.id.listView)
    private RecyclerView listView;

	@ViewInject(R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
	@ViewInject(R.id.address_tv)
	TextView address_tv;

	GrabOrderListAdapter adapter;
    private int currentPage = 1;// 当前页
    private int flag = 0;     // 0 为整体刷新，刷新时清空列表
    private boolean isHasMore = false;
	@ViewInject(R.id.parentGroup)
	ViewGroup parentGroup;
	private boolean isFirstLoad = true;


	public static void toActivity(Context context) {
        Intent intent = new Intent(context, GrabOrderListActivity.class);
        context.startActivity(intent);

    }

    @Override
    protected int getContentView() {
        return R.layout.grab_order_activity;
    }

    @Override
    protected void setView() {
		setHeadText("抢单");
		adapter = new GrabOrderListAdapter(context, new GrabOrderListAdapter.OnClickListener() {
            @Override
            public void onClick(ExpGrabPublicOrderList data) {

            }

			@Override
			public void onGrab(final ExpGrabPublicOrderList data) {
				new android.support.v7.app.AlertDialog.Builder(context).setMessage("是否确认抢单?")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								saveGrabOrder(data);
								dialog.dismiss();
							}
						}).setNegativeButton(Tips.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
			}
		});

        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
		initLoadViewHelper(refreshLayout);
		initRefreshLayout(refreshLayout);
		refreshLayout.setDelegate(this);
		// Listening starts at once. A location already held from an earlier fix shows its address
		// immediately.
		LocationUtil.INSTANCE.addListener(this);
		LocationUtil.INSTANCE.start();
		if (LocationUtil.INSTANCE.location != null) {
			address_tv.setText(LocationUtil.INSTANCE.location.getAddress());
		}

	}

    @Override
    public void initData() {
        initListData();

    }
    protected void initListData() {
		// Without a location fix, no request is sent and the loading overlay is not shown. Only a
		// toast appears, and a pull to refresh ends.
		if(LocationUtil.INSTANCE.location==null){
			showToastMsg("请先获取位置");
			refreshLayout.endRefreshing();
			return;
		}
		//手机端再处理 高德地图传来坐标 转成百度
		double[] trLatlng = GPSUtil.gcj02_To_Bd09(LocationUtil.INSTANCE.location.getLatitude(), LocationUtil.INSTANCE.location.getLongitude());
		String url = CUrl.provider_orders_public;
		Map<String, Object> params = new HashMap<>();
		//当前位置 坐标
		params.put("addressLat", trLatlng[0]);
		params.put("addressLng", trLatlng[1]);
		params.put("formattedAddress", "" + LocationUtil.INSTANCE.location.getPoiName());
		// Shows the overlay until a load succeeds; later refreshes rely on the pull indicator.
		if(isFirstLoad){
			helper.showLoading("正在加载数据");
		}
		HttpUtil.post(params, url, new BaseParser<ExpGrabPublicOrderList>() {
			@Override
			public void pareserAll(CoreDomain coreModel, List<ExpGrabPublicOrderList> entity) {
				helper.restore();
				isFirstLoad=false;
				refreshLayout.endRefreshing();
				refreshLayout.endLoadingMore();
				// flag 0, set on refresh, replaces the list instead of appending to it.
				if (flag == 0) {
					adapter.clear();
				}
				if (entity.size() <= 0) {
					isHasMore = false;
				}
				adapter.addAll(entity);
				// Checks the whole adapter, not just this response, so the empty view appears only
				// when nothing is listed. Its retry calls initListData.
				if (adapter.getItemCount() <= 0) {
					showEmpty("暂无订单","initListData");
				}
			}

            @Override
            public void pareserNetWorkError(String errorString) {
				showRetry(errorString,"initListData");
				refreshLayout.endRefreshing();
				refreshLayout.endLoadingMore();
            }

			@Override
			public void pareserSystemError(String errorString) {
				showRetry(errorString,"initListData");
				refreshLayout.endRefreshing();
				refreshLayout.endLoadingMore();
			}

			@Override
			public void pareserError(CoreDomain domain, String msg) {
				// A server error ends both refresh states, shows the message and closes the screen
				// rather than offering retry.
				refreshLayout.endRefreshing();
				refreshLayout.endLoadingMore();
				showToastMsg(""+msg);
				finish();
			}
		});
    }

	/**
	 * 保存抢单
	 * @param data
	 */
	protected void saveGrabOrder(final ExpGrabPublicOrderList data) {
		// The progress dialog closes on every outcome below.
		showProgressDialog("正在抢单",true);
		String url = CUrl.provider_order_grab + "/" + data.outboundId;
		Map<String, Object> params = new HashMap<>();
		// Without a fix the body is an empty JSON object, and only the id in the URL names the
		// order.
		if (LocationUtil.INSTANCE.location != null) {
			//位置信息
			params.put("addressLat", LocationUtil.INSTANCE.location.getLatitude());
			params.put("addressLng", LocationUtil.INSTANCE.location.getLongitude());
			params.put("formattedAddress", "" + LocationUtil.INSTANCE.location.getAddress());
		}
		HttpUtil.postBody(JSON.toJSONString(params), url, new BaseParser<String>() {
			@Override
			public void pareserAll(CoreDomain coreModel, String entity) {
				closeProgressDialog();
				// A running MainActivity is switched to tab 1 before the detail opens; if none
				// runs, only the detail opens.
				MainActivity activity = appContext.getRuningActivity(MainActivity.class);
				if (activity != null) {
					activity.showTab(1);
				}
				OrderDetailActivity.toActivity(context, "" + data.outboundId);
				finish();
			}

            @Override
            public void pareserNetWorkError(String errorString) {
                closeProgressDialog();
				showToastMsg(errorString);
            }

			@Override
			public void pareserSystemError(String errorString) {
				closeProgressDialog();
				showToastMsg(errorString);
			}

			@Override
			public void pareserError(CoreDomain domain, String msg) {
				showToastMsg(msg);
				closeProgressDialog();
			}
		});
    }

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// Resetting flag to 0 makes the next response replace the list.
		currentPage = 1;
		flag = 0;
		initListData();
	}
	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// The return value tells the layout whether to load more; false skips it.
		return isHasMore;
	}
	@Override
	public void onDestroy() {
		// Removing the listener before super stops the shared LocationUtil.INSTANCE from calling
		// into this activity once it is gone.
		LocationUtil.INSTANCE.removeListener(this);
		super.onDestroy();
	}

	@Override
	public void onGetLocationSuccess(AMapLocation location) {
		address_tv.setText(location.getAddress());
		// The list loads once a fix is there, if it has not loaded yet.
		if (isFirstLoad) {
			refreshLayout.beginRefreshing();
		}
	}
}
