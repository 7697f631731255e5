/*
 * Shows the user's coupons as a pull-to-refresh list fetched page by page, and opens a coupon's
 * detail screen when a row is tapped. setView builds the adapter and makes this activity the
 * refresh layout's delegate. initData then starts a refresh, whose callback resets paging and
 * calls initListData. Load-more advances the page and calls initListData again. The fields
 * currentPage, flag and isHasMore carry the paging state between these callbacks and the one
 * shared response handler.
 */
package com.bralarix.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.example.amap.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralarix.android.adapter.MyCouponListAdapter;
import com.bralarix.android.entity.MineTicket;
import com.bralarix.android.ui.CBaseActivity;
import com.bralarix.android.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 *     desc   : 我的卡券
 * </pre>
 */
public class MyCouponListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    MyCouponListAdapter adapter;
    @ViewInject(R.id.listView)
    private RecyclerView listView;
    @ViewInject(com.fentaren.android.R.id.parentGroup)
    ViewGroup parentGroup;
    @ViewInject(com.fentaren.android.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    /**
     * Page number sent as pageNumber, starting at 1. A refresh sets it back to 1 and each
     * load-more adds one, so the second load-more after a refresh asks for page 3.
     */
    private int currentPage = 1;
    /**
     * 0 means the next response replaces the list (refresh), and 1 means it is appended
     * (load-more).
     */
    private int flag = 0;
    private boolean isHasMore = true;
    /**
     * Limits the full-screen loading view to the first request. It only turns false on success, so
     * a retry after a network or system error shows the loading view again.
     */
    private boolean isFirstLoad = true;

    public static void toActivity(Context context) {
        Intent mIntent = new Intent(context, MyCouponListActivity.class);
        context.startActivity(mIntent);
    }

    @Override
    protected int getContentView() {
        return com.fentaren.android.R.layout.my_coupon_list_activity;
    }

    @Override
    protected void setView() {
        setHeadText("我的卡券");

        adapter = new MyCouponListAdapter(context, new MyCouponListAdapter.OnClickListener() {
            @Override
            public void onClick(MineTicket data) {
                MyCouponDetailActivity.toActivity(context,data);
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);

        initLoadViewHelper(refreshLayout);
        initRefreshLayout(refreshLayout);

        // The delegate is what routes beginRefreshing in initData to
        // onBGARefreshLayoutBeginRefreshing. Without it, no request would be sent.
        refreshLayout.setDelegate(this);
    }

    @Override
    public void initData() {
        // Going through the refresh callback, rather than calling initListData directly, makes the
        // first load also set the page to 1 and flag to 0.
        refreshLayout.beginRefreshing();
    }

    protected void initListData() {
        String url = CUrl.provider_mine_ticket;

        Map<String, Object> params = new HashMap<>();
        params.put("pageNumber", "" + currentPage);
        params.put("pageSize", "15");

        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }

        HttpUtil.get(params, url, new BaseParser<MineTicket>() {
            @Override
            public void pareserAll(CoreDomain obj, List<MineTicket> list) {
                helper.restore();

                isFirstLoad = false;

                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // A refresh drops the old rows before adding the new page, and a load-more keeps
                // them.
                if (flag == 0) {
                    adapter.clear();
                }

                if (list.size() <= 0) {
                    isHasMore = false;
                }

                adapter.addAll(list);

                // The count is checked after adding, so an empty load-more page keeps the existing
                // rows. The empty view appears only when no rows are left at all.
                if (adapter.getItemCount() <= 0) {
                    showEmpty("暂无卡券", "initListData");
                }

            }

            @Override
            public void pareserNetWorkError(String Comment) {
                // The retry view gets the error text, and its second argument is the name of this
                // method.
                showRetry(Comment, "initListData");

                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserSystemError(String Comment) {
                showRetry(Comment, "initListData");

                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain obj, String Comment) {
                if (obj != null && obj.getStatus() == -3) {
                    if(adapter.getItemCount()>0){
                        isHasMore = false;
                        helper.restore();
                    }else{
                        showEmpty(Comment, "initListData");
                    }
                } else {
                    showEmpty(Comment, "initListData");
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
        // The page is advanced before the request, so the request carries the new number. The
        // value returned reflects earlier responses, because this one is still in flight.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }
}
