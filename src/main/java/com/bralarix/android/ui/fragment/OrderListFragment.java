/*
 * Fragment that lists one category of orders, chosen by a state argument, in a pull-to-refresh
 * RecyclerView. getInstance stores the state in the arguments, onCreateView reads it back, and
 * initView picks the adapter and registers this class as the BGARefreshLayout delegate. initData
 * starts a refresh, and the refresh callback resets paging and calls initListData. The HTTP
 * response then fills the adapter from the list that matches the state, or shows an empty view
 * with a retry. removeOrderById and updateStatusById let callers edit loaded rows in place without
 * reloading.
 */
package com.bralarix.android.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.example.amap.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralarix.android.adapter.OrderListAdapter;
import com.bralarix.android.adapter.OrderListCancleAdapter;
import com.bralarix.android.entity.EXPOrderList;
import com.bralarix.android.entity.EXPOrderMain;
import com.bralarix.android.ui.CBaseFragment;
import com.bralarix.android.ui.activity.GrabOrderDetailActivity;
import com.bralarix.android.ui.activity.OrderDetailActivity;
import com.bralarix.android.util.CUrl;

import core.adapter.ArrayWapperRecycleAdapter;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @ViewInject(com.fentaren.android.R.id.refreshLayout) private BGARefreshLayout refreshLayout;
    @ViewInject(R.id.listView) private RecyclerView listView;
    ArrayWapperRecycleAdapter adapter;
    /**
     * Set to false only when the server returns status -3 while rows are already loaded.
     */
    private boolean isHasMore = true;
    private boolean isFirstLoad = true;
    private int currentPage = 1;//当前页
    /**
     * Only 0 is ever assigned in this class, so every successful load clears the adapter before
     * adding rows.
     */
    private int flag = 0;//页面flag 0:刷新
    private int state;//订单状态，1：进行中，2：已取消，3：已完成

    public static OrderListFragment getInstance(int state) {
        OrderListFragment f = new OrderListFragment();
        Bundle b = new Bundle();
        b.putInt("state", state);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Falls back to 0 when the key is absent. That value matches none of states 1 to 3, so
            // a successful response then adds no rows.
            state = getArguments().getInt("state", 0);
        }
        View rootView = inflater.inflate(com.fentaren.android.R.layout.common_list_noappbar, container, false);
        return rootView;
    }

    @Override
    protected void initView() {
        // For state 1, a row opens the order detail screen when its orderStatus is "1" and the
        // grab-order detail otherwise. Every other state always opens the grab-order detail.
        if (state ==1) {
            adapter = new OrderListAdapter(context, new OrderListAdapter.OnClickListener() {
                @Override
                public void onClick(EXPOrderList data) {
                    if (data.orderStatus.equals("1")){
                        OrderDetailActivity.toActivity(context, data.outboundId);
                    }else{
                        GrabOrderDetailActivity.toActivity(context,""+data.outboundId);

                    }
                }
            });
        }else{
            adapter = new OrderListCancleAdapter(context, new OrderListCancleAdapter.OnClickListener() {
                @Override
                public void onClick(EXPOrderList data) {
                    GrabOrderDetailActivity.toActivity(context,""+data.outboundId);
                }
            });
        }

        listView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }

    @Override
    public void initData() {
        // Loading goes through the refresh layout. The delegate callback below resets currentPage
        // and flag and then calls initListData.
        refreshLayout.beginRefreshing();
    }

    protected void initListData() {
        String url = CUrl.getOrderList;
        Map<String, Object> post = new HashMap<String, Object>();

        // The full-page loading view shows only until the first successful response. Later
        // refreshes rely on the pull-to-refresh indicator.
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.get(post, url,new BaseParser<EXPOrderMain>(){

            @Override
            public void pareserAll(CoreDomain obj, EXPOrderMain data) {
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // flag 0 means replace, so the old rows are cleared before the new list is
                // appended.
                if (flag == 0)
                    adapter.clear();
                if (state ==1)
                    adapter.addAll(data.processingOrder);
                else if (state ==2)
                    adapter.addAll(data.cancelledOrder);
                else if (state ==3)
                    adapter.addAll(data.finishedOrder);


                // An empty result swaps in an empty view. Clicking it reruns initListData
                // directly, without resetting currentPage or flag.
                if (adapter.getItemCount() <=0){
                    showEmpty("暂无订单",new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initListData();
                        }
                    });
                }
            }

            @Override
            public void pareserNetWorkError(String message) {
                showEmpty(message,"initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserSystemError(String message) {
                showEmpty(message,"initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain obj, String message) {
                // Status -3 is read as no data. With rows already loaded it only stops further
                // loading, and with none it shows the empty view. Any other error shows its
                // message, with initListData as the retry.
                if (obj != null && obj.getStatus() == -3){
                    if (adapter.getItemCount() > 0) {
                        isHasMore = false;
                        helper.restore();
                    }else{
                        showEmpty("暂无订单",new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initListData();
                            }
                        });
                    }
                }else{
                    showEmpty(message,"initListData");
                }

                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

        });
    }
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currentPage = 1;
        flag = 0;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Always answers false, so this delegate starts no load-more request.
        return false;
    }
    @Override
    public void onVisableChange(boolean isVisibleToUser) {

    }


    public void removeOrderById(String orderId) {
        if (adapter != null){
            // Matches are collected first and then removed in one call, so the adapter's list is
            // not changed while it is being iterated.
            List<EXPOrderList> removeDatas = new ArrayList<EXPOrderList>();
            for (Object o:adapter.getmObjects()) {
                if (o instanceof EXPOrderList){
                    EXPOrderList VO = (EXPOrderList) o;
                    if ((VO.outboundId).equals(orderId)){
                        removeDatas.add(VO);
                    }
                }
            }
           adapter.remove(removeDatas);
        }
    }

    public void updateStatusById(String orderId,int status) {
        if (adapter != null){
            // n counts every object, including items that are not orders, so it stays equal to the
            // adapter position. A match in the third object refreshes position 2. Every matching
            // row is updated, not only the first.
            int n = 0;
            for (Object o:adapter.getmObjects()) {
                if (o instanceof EXPOrderList){
                    EXPOrderList VO = (EXPOrderList) o;
                    if ((VO.outboundId).equals(orderId)){
                        // The int is stored as text, so 1 becomes "1", which is the value the
                        // state-1 click handler compares against.
                        VO.orderStatus = status+"";
                        adapter.notifyItemChanged(n);
                    }
                }
                n++;
            }

        }
    }

}
