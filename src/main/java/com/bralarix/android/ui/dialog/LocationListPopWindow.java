/*
 * Shows AMap POI keyword search results in a popup list and lets the user pick one. seach starts a
 * search on page 0 with a new Query and PoiSearch. onPoiSearched turns each returned page into
 * LocationListPop rows, or into city suggestions when no POI came back, and then ends the loading
 * view and both refresh indicators. Pull-to-refresh and load-more both go through nextSearch,
 * which reuses the stored query, poiSearch and poiResult to ask for another page. These paths
 * share flag, currentPage and isHasMore: flag 0 replaces the list and flag 1 appends to it.
 */
package com.bralarix.android.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.example.amap.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.loadview.LoadViewHelper;
import com.loadview.OnLoadingAndRetryListener;
import com.bralarix.android.adapter.LocationListPopListAdapter;
import com.bralarix.android.entity.LocationListPop;

import core.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class LocationListPopWindow extends PopupWindow implements BGARefreshLayout.BGARefreshLayoutDelegate, PoiSearch.OnPoiSearchListener {
    @ViewInject(com.fentaren.android.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    @ViewInject(R.id.listView)
    RecyclerView listView;
    /**
     * Page index sent with query.setPageNum. Load-more advances it, and nextSearch compares it
     * against poiResult.getPageCount().
     */
    private int currentPage = 0;            // 当前页面，从0开始计数
    private int flag = 0; // 0是刷新 1是加载更多
    /**
     * Returned to the refresh layout on load-more. It is set to false on an empty or failed
     * result or when no page is left, and back to true by a refresh or a new search.
     */
    private boolean isHasMore = true;
    /**
     * Query of the latest search; onPoiSearched drops any result whose query does not equal it.
     */
    private PoiSearch.Query query;
    /**
     * Last result whose query matched; its page count is the bound for load-more.
     */
    private PoiResult poiResult;

    private Context context;
    private LocationListPopListAdapter adapter;
    private OnClickListener onClickListener;
    /**
     * Set from seach's firstLoad argument; it decides whether the loading view covers the list.
     */
    private boolean isFirstLoad = true;
    protected LoadViewHelper helper;
    static String querStr = "";
    /**
     * Created by each seach call with the current query; nextSearch changes that query's page
     * number and fires it again.
     */
    private PoiSearch poiSearch;

    public LocationListPopWindow(final Context context, int width, int heigth, final OnClickListener onClickListener) {
        this.context = context;
        this.onClickListener = onClickListener;
        View view = LayoutInflater.from(context).inflate(com.fentaren.android.R.layout.location_list_pop, null);
        this.setContentView(view);
        this.setOutsideTouchable(true);
        // Not focusable, so input focus stays with the window beneath the popup.
        this.setFocusable(false);
        ColorDrawable dw = new ColorDrawable(Color.WHITE);
        this.setBackgroundDrawable(dw);
        this.setWidth(width);
        this.setHeight(heigth);
        this.setAnimationStyle(com.bralarix.common.R.style.AnimBottom);
        // Because outside touches are enabled, a touch outside the popup arrives here as
        // ACTION_OUTSIDE and dismisses it; other touches go on to the content.
        this.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    setFocusable(false);
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        // Injection must follow setContentView: refreshLayout and listView are looked up in the
        // content view and are null until then.
        x.view().inject(this, this.getContentView());
        adapter = new LocationListPopListAdapter(context, new LocationListPopListAdapter.OnClickListener() {
            @Override
            public void onClick(LocationListPop data) {
                // The adapter records the picked row first, then the caller receives the same
                // LocationListPop.
                adapter.update(data);
                if (onClickListener != null) {
                    onClickListener.onClick(data);
                }
            }
        });
        listView.setAdapter(adapter);
        listView.setLayoutManager(new LinearLayoutManager(context));
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        // The loading view wraps refreshLayout; seach shows it and onPoiSearched restores the
        // list.
        initLoadViewHelper(refreshLayout);
    }


    void initLoadViewHelper(View view) {
        helper = new LoadViewHelper(view, new OnLoadingAndRetryListener() {
            @Override
            public void setRetryEvent(View retryView) {

            }
        });
    }

    void showToastMsg(String msg) {
        CommonUtil.showToast(context, msg);
    }


    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Every branch below falls through to end the loading view and both indicators, so a
        // failed or dropped page never leaves a spinner running.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Each search builds a new Query, so a late result from an earlier search fails
                // this check and changes nothing except the indicators.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();// 取得当前页的poiitem数据
                    List<SuggestionCity> suggestionCities = poiResult
                            .getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会有一些搜索建议，通过下面方法得到
                    // POI rows take priority; city suggestions are shown only when the page has no
                    // POI.
                    if (poiItems != null && poiItems.size() > 0) {
                        setData(poiItems);
                    } else if (suggestionCities != null
                            && suggestionCities.size() > 0) {
                        showSuggestCity(suggestionCities);
                    } else {
                        showToastMsg("未查到");
                        isHasMore = false;
                    }
                }
            } else {

                showToastMsg("未查到");
                isHasMore = false;
            }
        } else if (rCode == 27) {
            showToastMsg("网络错误");
        } else if (rCode == 32) {
            showToastMsg("签名错误");
        } else {
            showToastMsg("未查到");
            isHasMore = false;
        }
        helper.restore();
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();
    }


    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    private void setData(List<PoiItem> poiItems) {
        // flag 0 (refresh or nationwide search) replaces the rows; flag 1 (load-more) appends the
        // new page after them.
        if (flag == 0) {
            adapter.clear();
        }
        if (poiItems.size() <= 0) {
            isHasMore = false;
        }
        List<LocationListPop> datas = new ArrayList<LocationListPop>();
        for (PoiItem poiItem : poiItems) {
            LocationListPop data = new LocationListPop();
            data.lat = poiItem.getLatLonPoint().getLatitude();
            data.lng = poiItem.getLatLonPoint().getLongitude();
            data.cityCode = poiItem.getCityCode();
            data.adCode = poiItem.getAdCode();
            data.city = poiItem.getCityName();
            data.provinceName = poiItem.getProvinceName();
            data.address = poiItem.getTitle();
            // The three parts are joined with no separator: province "P", city "C" and snippet "S"
            // give "PCS".
            data.detailAddress = poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getSnippet();
            // Type 0 marks a POI row, as opposed to type 1 for a suggested city.
            data.type = 0;
            datas.add(data);
        }
        adapter.addAll(datas);
        // Fires once for each POI page added; it does not fire for city suggestions.
        if (onClickListener != null) {
            onClickListener.onSearchSuccess();
        }
    }

    private void showSuggestCity(List<SuggestionCity> cities) {
        String infomation = "推荐城市\n";
        for (int i = 0; i < cities.size(); i++) {
            infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:"
                    + cities.get(i).getCityCode() + "城市编码:"
                    + cities.get(i).getAdCode() + "\n";
        }
        // Uses the same replace-or-append rule as setData, keyed on flag.
        if (flag == 0) {
            adapter.clear();
        }
        if (cities.size() <= 0) {
            isHasMore = false;
        }
        List<LocationListPop> datas = new ArrayList<LocationListPop>();
        for (SuggestionCity city : cities) {
            // Only the city code and the name are filled here; no coordinates or other address
            // fields are set.
            LocationListPop data = new LocationListPop();
            data.cityCode = city.getCityCode();
            data.address = city.getCityName();
            data.address = city.getCityName();
            data.type = 1;
            datas.add(data);
        }
        adapter.addAll(datas);
    }


    /**
     * Reuses the last query and PoiSearch, and searches nothing until a first result has arrived.
     * It searches only while currentPage < pageCount: with 3 pages, pages 0 to 2 are requested.
     * Otherwise nothing more loads and the indicators end.
     */
    public void nextSearch(int currentPage) {
        // The searching branch returns before the indicators are ended; onPoiSearched ends them
        // when the page arrives.
        if (query != null && poiSearch != null && poiResult != null) {
            if (poiResult.getPageCount() > currentPage) {
                query.setPageNum(currentPage);// 设置查后一页
                poiSearch.searchPOIAsyn();
                return;
            }
        }
        isHasMore = false;
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();
    }

    /**
     * Sets this window as the delegate and installs the stock refresh header; the true flag turns
     * on the load-more footer.
     */
    public void initRefreshLayout(BGARefreshLayout refreshLayout) {
        refreshLayout.setDelegate(this);
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh goes back to the first page (0) and replaces the list contents.
        currentPage = 0;
        flag = 0;
        isHasMore = true;
        nextSearch(currentPage);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // currentPage advances before the search, so the request asks for the following page; flag
        // 1 makes the result append.
        currentPage++;
        flag = 1;
        nextSearch(currentPage);
        // The search is asynchronous, so this value reflects only what nextSearch decided now:
        // false when no page was left, otherwise the value left by the last result.
        return isHasMore;
    }

    public void seach(String queryStr, String city, Boolean firstLoad) {
        // Clears the list at once, so rows from the previous search never mix with the new ones.
        isFirstLoad = firstLoad;
        currentPage = 0;
        isHasMore = true;
        // Only a first load shows the loading view; onPoiSearched restores it when the result
        // arrives.
        if (isFirstLoad) {
            helper.showLoading("");
        }
        adapter.clear();
        query = new PoiSearch.Query(queryStr, "", city);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(100);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页
        // A fresh PoiSearch and listener for each search; nextSearch reuses this pair for later
        // pages.
        poiSearch = new PoiSearch(context, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步搜索

    }

    /**
     * Nationwide search from the first page. It neither clears the list at once nor shows the
     * loading view; its result replaces the list.
     */
    public void seach(String queryStr) {
        currentPage = 0;
        flag = 0;
        isHasMore = true;
        query = new PoiSearch.Query(queryStr, "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(100);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查当前页
        poiSearch = new PoiSearch(context, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步搜索

    }

    /**
     * Callbacks to the owner: onClick with the tapped row, and onSearchSuccess after a POI page
     * has been added to the list.
     */
    public interface OnClickListener {
        void onClick(LocationListPop data);

        void onSearchSuccess();
    }

    public BGARefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public LocationListPopListAdapter getAdapter() {
        return adapter;
    }
}
