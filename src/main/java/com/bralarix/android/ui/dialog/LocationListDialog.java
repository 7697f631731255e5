/*
 * Searches places by keyword with AMap POI search and lists the results in a bottom sheet with
 * pull-to-refresh and load-more. seach resets the paging state and requests page 0.
 * Pull-to-refresh and load-more reissue the same query object with a new page number.
 * onPoiSearched replaces or appends rows depending on the refresh flag, and ignores results whose
 * query is not the current one. Tapping a row reports it and closes the dialog.
 */
package com.bralarix.android.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.fentaren.android.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralarix.android.adapter.LocationListPopListAdapter;
import com.bralarix.android.entity.LocationListPop;
import com.bralarix.android.ui.CBaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址关键字搜索结果列表（高德 POI 搜索，分页加载），点选一行回调 listener.onClick 后关闭。
 * 与 LocationListPopWindow 同样的行为，做成对话框。seach 须在 show 之后（如 OnShowListener 里）调用。
 */
public class LocationListDialog extends CBaseDialog implements BGARefreshLayout.BGARefreshLayoutDelegate, PoiSearch.OnPoiSearchListener {

    @ViewInject(R.id.refreshLayout)
    BGARefreshLayout refreshLayout;
    @ViewInject(R.id.listView)
    RecyclerView listView;

    private OnClickListener listener;
    private LocationListPopListAdapter adapter;
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    private PoiResult poiResult;
    private int currentPage = 0; // 当前页，从0开始
    private boolean refresh = true; // true 替换列表，false 追加（加载更多）

    public LocationListDialog(Context context, OnClickListener listener) {
        super(context, 1.0, 0.7);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anchors the window to the bottom of the screen and applies the bottom-sheet animation.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(com.bralarix.common.R.style.AnimBottom);
        adapter = new LocationListPopListAdapter(getContext(), new LocationListPopListAdapter.OnClickListener() {
            @Override
            public void onClick(LocationListPop data) {
                listener.onClick(data);
                dismiss();
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        initLoadViewHelper(refreshLayout);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.location_list_pop;
    }

    /**
     * 在城市内（空串为全国）搜索关键字，从第一页开始；firstLoad 为 true 时显示加载中
     */
    public void seach(String keyword, String city, Boolean firstLoad) {
        // firstLoad is a boxed Boolean, so passing null throws here; the one-argument overload
        // always passes true.
        if (firstLoad) {
            helper.showLoading("");
        }
        // Old rows are cleared at once, so they are not visible while the new search runs.
        adapter.clear();
        currentPage = 0;
        refresh = true;
        // A new query replaces the old one. That makes results still in flight for the old query
        // fail the identity check in onPoiSearched.
        query = new PoiSearch.Query(keyword, "", city);
        // Pages hold 20 items; the page count needed for load-more comes back in the result.
        query.setPageSize(20);
        query.setPageNum(currentPage);
        poiSearch = new PoiSearch(getContext(), query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    /**
     * 全国范围搜索
     */
    public void seach(String keyword) {
        seach(keyword, "", true);
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // The check compares object identity. Results for the current query object pass whichever
        // page they are for, while results from an earlier seach are dropped.
        if (result == null || result.getQuery() != query) {
            return; // 旧查询的结果
        }
        // The loading view and both refresh indicators are stopped before rCode is checked, so a
        // failure also ends the spinners.
        helper.restore();
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();
        if (rCode != AMapException.CODE_AMAP_SUCCESS) {
            // rCode 27 gets its own message; every other failure code shows the not-found message.
            showToastMsg(rCode == 27 ? "网络错误" : "未查到");
            return;
        }
        poiResult = result;
        // Pull-to-refresh does not clear the list up front, so old rows stay visible until the new
        // first page arrives and replaces them here.
        if (refresh) {
            adapter.clear();
        }
        List<PoiItem> poiItems = result.getPois();
        List<SuggestionCity> cities = result.getSearchSuggestionCitys();
        List<LocationListPop> datas = new ArrayList<>();
        if (poiItems != null && poiItems.size() > 0) {
            for (PoiItem poiItem : poiItems) {
                LocationListPop data = new LocationListPop();
                data.lat = poiItem.getLatLonPoint().getLatitude();
                data.lng = poiItem.getLatLonPoint().getLongitude();
                data.cityCode = poiItem.getCityCode();
                data.adCode = poiItem.getAdCode();
                data.city = poiItem.getCityName();
                data.provinceName = poiItem.getProvinceName();
                data.address = poiItem.getTitle();
                // The parts are joined with no separator; for example, province A, city B and
                // snippet C give "ABC".
                data.detailAddress = poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getSnippet();
                // type 0 marks a place row and type 1 marks a suggested city row.
                data.type = 0;
                datas.add(data);
            }
            adapter.addAll(datas);
            // Fires for every page that adds places, including load-more pages.
            listener.onSearchSuccess();
        } else if (refresh && cities != null && cities.size() > 0) {
            // City suggestions are shown only for a first-page result that has no places; a
            // load-more page with no places adds nothing and shows no message.
            for (SuggestionCity city : cities) {
                LocationListPop data = new LocationListPop();
                data.cityCode = city.getCityCode();
                data.address = city.getCityName();
                data.detailAddress = "推荐城市";
                data.type = 1;
                datas.add(data);
            }
            adapter.addAll(datas);
        } else if (refresh) {
            // The message appears only for an empty first page.
            showToastMsg("未查到");
        }
    }

    /**
     * Single-item lookups are never requested, so this is left empty.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pulling before any seach has run just stops the indicator.
        if (query == null) {
            refreshLayout.endRefreshing();
            return;
        }
        // Going back to page 0 with refresh set makes the result replace the current rows.
        currentPage = 0;
        refresh = true;
        query.setPageNum(currentPage);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Pages run from 0 to pageCount - 1. For example, with pageCount 3, loading more is
        // allowed from pages 0 and 1 and refused at page 2. Returning false tells the layout there
        // is nothing more to load.
        if (poiResult == null || currentPage >= poiResult.getPageCount() - 1) {
            return false;
        }
        // refresh false makes onPoiSearched append this page's rows.
        currentPage++;
        refresh = false;
        query.setPageNum(currentPage);
        poiSearch.searchPOIAsyn();
        return true;
    }

    /**
     * onClick：选中一行；onSearchSuccess：搜索到地点并已加入列表
     */
    public interface OnClickListener {
        void onClick(LocationListPop data);

        void onSearchSuccess();
    }
}
