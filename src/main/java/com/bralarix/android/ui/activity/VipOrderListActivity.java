/*
 * Shows the list of member orders near the device's current position and lets the user grab one.
 * setView wires the adapter, the pull-to-refresh delegate and the location listener. initData, and
 * each location fix before the first successful load, start a refresh. The refresh delegate
 * callback resets paging and calls initListData, which posts the coordinates and fills the
 * adapter. A grab goes through a confirmation dialog to saveGrabOrder, which on success switches
 * the main screen's tab, opens the order detail and closes this screen. The callbacks share flag
 * (replace or append), isFirstLoad and isHasMore.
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

public class VipOrderListActivity extends CBaseActivity implements
        BGARefreshLayout.BGARefreshLayoutDelegate, LocationUtil.OnLocationListener{
    @ViewInject(com.example.amap.R.id.listView)
    private RecyclerView listView;
    @ViewInject(R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    GrabOrderListAdapter adapter;
    private int currentPage = 1;
    /**
     * Zero means the next response replaces the list contents; the refresh callback always sets it
     * to 0 before loading.
     */
    private int flag = 0;
    /**
     * Handed to the refresh layout as the answer to whether loading more may start, and cleared
     * whenever a response carries no rows.
     */
    private boolean isHasMore = false;// 数据是否有下一页的标志
    /**
     * Keeps the full-screen loading state limited to the first request and lets a location fix
     * trigger the first refresh; only a successful response in initListData clears it.
     */
    private boolean isFirstLoad = true;// 第一次加载的标志
    public static void toActivity(Context context) {
        Intent intent = new Intent(context, VipOrderListActivity.class);
        context.startActivity(intent);
    }

    @ViewInject(R.id.address_tv) TextView address_tv;//地址
    @ViewInject(R.id.parentGroup)
    ViewGroup parentGroup;

    @Override
    protected int getContentView() {
        return R.layout.grab_order_activity;
    }

    @Override
    protected void setView() {
        setHeadText("会员订单");
        // Row clicks do nothing here; a grab request is sent only from the positive button of the
        // confirmation dialog, and the negative button just dismisses it.
        adapter = new GrabOrderListAdapter(context, new GrabOrderListAdapter.OnClickListener() {
            @Override
            public void onClick(ExpGrabPublicOrderList data) {

            }

            @Override
            public void onGrab(final ExpGrabPublicOrderList data) {
                new AlertDialog.Builder(context)
                        .setMessage("是否确认抢单?")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        saveGrabOrder(data);
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton(Tips.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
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
        // This listener is removed again in onDestroy; a fix already held by the helper is shown
        // straight away below.
        LocationUtil.INSTANCE.addListener(this);
        LocationUtil.INSTANCE.start();
        if (LocationUtil.INSTANCE.location != null) {
            address_tv.setText(LocationUtil.INSTANCE.location.getAddress());
        }
    }

    @Override
    public void initData() {
        // Starting the refresh animation makes the layout call onBGARefreshLayoutBeginRefreshing,
        // which is what actually sends the request.
        refreshLayout.beginRefreshing();
    }

    protected void initListData() {
        // Without a fix there are no coordinates to send, so the refresh is ended and nothing is
        // requested; onGetLocationSuccess refreshes again while isFirstLoad is still true.
        if(LocationUtil.INSTANCE.location == null){
            showToastMsg("请先获取位置");
            refreshLayout.endRefreshing();
            return;
        }
        // The coordinates pass through GPSUtil.gcj02_To_Bd09 before sending; element 0 goes out as
        // latitude and element 1 as longitude, in the same order as the arguments.
        double[] trLatlng = GPSUtil.gcj02_To_Bd09(LocationUtil.INSTANCE.location.getLatitude(),LocationUtil.INSTANCE.location.getLongitude());
        String url = CUrl.provider_orders_ownership;
        Map<String, Object> post = new HashMap<String, Object>();
        post.put("addressLat", trLatlng[0]);
        post.put("addressLng", trLatlng[1]);
        // String concatenation turns a null address into the text "null" instead of putting a null
        // value in the map.
        post.put("formattedAddress", "" + LocationUtil.INSTANCE.location.getAddress());
        if(isFirstLoad){
            helper.showLoading("正在加载数据");
        }
        HttpUtil.post(post, url, new BaseParser<ExpGrabPublicOrderList>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<ExpGrabPublicOrderList> list) {

                // Success clears the overlay and ends both refresh indicators before touching the
                // rows.
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // A pull-to-refresh result replaces the rows; any other flag value would append to
                // them.
                if (flag == 0) {
                    adapter.clear();
                }
                // An empty response stops any further load-more request.
                if (list.size() <= 0) {
                    isHasMore = false;
                }
                adapter.addAll(list);
                // The empty view is tested on the adapter's total rather than on this response, so
                // an empty follow-up response keeps earlier rows visible.
                if (adapter.getItemCount() <= 0) {
                    showEmpty("暂无订单", "initListData");
                }
            }

            @Override
            public void pareserNetWorkError(String message) {
                // Network and system errors offer a retry through initListData; isFirstLoad stays
                // true, so a later location fix refreshes again.
                showRetry(message, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserSystemError(String message) {
                showRetry(message, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain obj, String message) {
                // A server-reported error ends the refresh, shows the message and closes the
                // screen instead of offering a retry.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                showToastMsg("" + message);
                finish();
            }
        });
    }



    protected void saveGrabOrder(final ExpGrabPublicOrderList data) {
        showProgressDialog("正在抢单", true);
        // The order's outboundId is appended to the grab URL as a path segment.
        String url = CUrl.provider_order_grab+"/"+data.outboundId;
        Map<String, Object> post = new HashMap<String, Object>();
        // Coordinates are sent only when a fix exists, as the fix reports them, without the
        // conversion used in initListData; with no fix the body is an empty JSON object.
        if(LocationUtil.INSTANCE.location != null){
            post.put("addressLat", LocationUtil.INSTANCE.location.getLatitude());
            post.put("addressLng", LocationUtil.INSTANCE.location.getLongitude());
            post.put("formattedAddress", "" + LocationUtil.INSTANCE.location.getAddress());
        }
        // Unlike the list request, this one posts the map serialized as a JSON string body.
        HttpUtil.postBody(JSON.toJSONString(post), url, new BaseParser<String>() {

            @Override
            public void pareserAll(CoreDomain coreDomain, String msg) {
                closeProgressDialog();
                // If the main screen is still running, it is switched to tab 1 before the detail
                // screen opens.
                MainActivity mainActivity = appContext
                        .getRuningActivity(MainActivity.class);
                if (mainActivity != null) {
                    mainActivity.showTab(1);
                }
                // Calling finish after starting the detail screen removes this list from the back
                // stack.
                OrderDetailActivity.toActivity(context, "" + data.outboundId);
                finish();
            }

            @Override
            public void pareserNetWorkError(String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            @Override
            public void pareserError(CoreDomain obj, String message) {
                // Every failure path closes the progress dialog and shows the message, leaving the
                // list open so another order can be tried.
                showToastMsg(message);
                closeProgressDialog();
            }

            @Override
            public void pareserSystemError(String message) {
                closeProgressDialog();
                showToastMsg(message);
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(
            BGARefreshLayout refreshLayout) {
        // 加载数据
        currentPage = 1;
        // Flag 0 makes the response handled in initListData replace the list rather than append to
        // it.
        flag = 0;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(
            BGARefreshLayout refreshLayout) {
        // Loading more starts only while isHasMore is true; returning false tells the layout not
        // to start it.
        return isHasMore;
    }

    @Override
    public void onDestroy() {
        // Undoes the addListener call in setView, so the shared location helper stops calling back
        // into this finished screen.
        LocationUtil.INSTANCE.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onGetLocationSuccess(AMapLocation loc) {
        // Each fix updates the address label, even after the list has loaded.
        address_tv.setText(loc.getAddress());
        // The list loads once a fix is there, if it has not loaded yet.
        if (isFirstLoad) {
            refreshLayout.beginRefreshing();
        }
    }
}
