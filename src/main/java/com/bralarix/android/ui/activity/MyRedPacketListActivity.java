/*
 * Shows the user's red-packet records for one promotion as a pull-to-refresh list with no further
 * paging. initData starts a refresh. Through the delegate set in setView, the refresh callback
 * sets the page to 1 and calls initListData, which asks for that page with the largest int as page
 * size. Each successful response replaces the list. Taps on rows do nothing.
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
import com.bralarix.android.adapter.RedPacketListAdapter;
import com.bralarix.android.entity.EXPAwardList;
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
 *     desc   : 红包记录
 * </pre>
 */
public class MyRedPacketListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @ViewInject(R.id.listView)
    private RecyclerView listView;
    @ViewInject(com.fentaren.android.R.id.parentGroup)
    ViewGroup parentGroup;
    @ViewInject(com.fentaren.android.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;

    RedPacketListAdapter adapter;
    /**
     * Stays 1, because the only code that writes it is the refresh callback, which sets it to 1.
     */
    private int currentPage = 1;
    /**
     * Only ever 0 here, so every successful response clears the adapter before adding rows.
     */
    private int flag = 0;
    /**
     * Starts false and is only ever set to false, so load-more always reports that nothing is
     * left.
     */
    private boolean isHasMore = false;
    private boolean isFirstLoad = true;

    public static void toActivity(Context context) {
        Intent mIntent = new Intent(context, MyRedPacketListActivity.class);
        context.startActivity(mIntent);
    }

    @Override
    protected int getContentView() {
        return com.fentaren.android.R.layout.common_list_activity;
    }

    @Override
    protected void setView() {
        setHeadText("红包记录");

        adapter = new RedPacketListAdapter(context, new RedPacketListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPAwardList data) {
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);

        initLoadViewHelper(refreshLayout);
        initRefreshLayout(refreshLayout);

        refreshLayout.setDelegate(this);
    }

    @Override
    public void initData() {
        refreshLayout.beginRefreshing();
    }

    protected void initListData() {
        // The endpoint is the shared award URL with /newComersPromotion appended.
        String url = CUrl.provider_mine_award+"/newComersPromotion";

        Map<String, Object> params = new HashMap<>();
        params.put("pageNumber", "" + currentPage);
        // all records are fetched in a single page
        params.put("pageSize", "" + Integer.MAX_VALUE);

        // The loading view covers only the first request. It stays enabled after a network or
        // system error, because only success clears the flag.
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }

        HttpUtil.get(params, url, new BaseParser<EXPAwardList>() {
            @Override
            public void pareserAll(CoreDomain obj, List<EXPAwardList> list) {
                helper.restore();

                isFirstLoad = false;

                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                if (flag == 0) {
                    adapter.clear();
                }

                // This success path shows no empty view, so an empty result leaves a blank list.
                if (list.size() <= 0) {
                    isHasMore = false;
                }

                adapter.addAll(list);

            }

            @Override
            public void pareserNetWorkError(String Comment) {
                // Network and system errors are handled alike: a retry view naming initListData,
                // then both refresh indicators are stopped.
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
                // obj may be null. With status -3 and rows shown, the rows are kept. With none
                // shown, or with any other status, the empty view shows the server's text.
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
        // No request is sent here. This returns isHasMore, which is always false, so the layout is
        // told there is nothing more to load.
        return isHasMore;
    }
}
