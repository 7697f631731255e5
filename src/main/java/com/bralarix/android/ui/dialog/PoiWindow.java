/*
 * Shows AMap input tips for a typed keyword in a popup list. searchKey sends the keyword, with the
 * city code from setCityCode, to one shared Inputtips object. The listener built in the
 * constructor receives the tips asynchronously, and setData turns each tip into a LocationListPop
 * row. The popup spans the full width and two thirds of the screen height, and closes on a touch
 * outside it. The refresh and load-more callbacks only change currentPage and flag; they send no
 * request.
 */
package com.bralarix.android.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.example.amap.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.loadview.LoadViewHelper;
import com.loadview.OnLoadingAndRetryListener;
import com.bralarix.android.adapter.LocationListPoiListAdapter;
import com.bralarix.android.entity.LocationListPop;

import core.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class PoiWindow extends PopupWindow implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @ViewInject(com.fentaren.android.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    @ViewInject(R.id.listView)
    private ListView listView;
    private int currentPage = 1;            // 当前页面
    private int flag = 0; // 0是刷新 1是加载更多
    /**
     * Starts false, so the refresh layout is refused load-more unless this changes; setData only
     * ever sets it to false.
     */
    private boolean isHasMore = false;

    private String cityCode;

    private Context context;
    private LocationListPoiListAdapter adapter;
    private boolean isFirstLoad = true;
    protected LoadViewHelper helper;

    private Inputtips.InputtipsListener listener;
    Inputtips inputTips;

    public PoiWindow(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(com.fentaren.android.R.layout.location_list_pop, null);
        this.setContentView(view);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        this.setBackgroundDrawable(dw);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        int h = context.getResources().getDisplayMetrics().heightPixels;
        // Two thirds of the screen height: a display 1920 pixels tall gives 1280.
        int height = (int) (h / 1.5);
        this.setHeight(height);
        // A touch outside dismisses the popup; any other touch makes it focusable and calls
        // update() so the focus change takes effect while it is showing.
        this.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    setFocusable(false);
                    dismiss();
                    return true;
                } else {
                    setFocusable(true);
                    update();
                    return false;
                }
            }
        });

        x.view().inject(this, this.getContentView());
        adapter = new LocationListPoiListAdapter(context);
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);

        // Tips come back through this listener after requestInputtips; the Inputtips object below
        // is made once and reused by every searchKey call.
        listener = new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> tipList, int rCode) {
                // Only code 1000 fills the list. Any other code leaves it unchanged, with no message.
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {// 正确返回
                    setData(tipList);
                }
            }
        };
        inputTips = new Inputtips(context, listener);
    }


    public void initLoadViewHelper(View view) {
        helper = new LoadViewHelper(view, new OnLoadingAndRetryListener() {
            @Override
            public void setRetryEvent(View retryView) {

            }
        });
    }

    public void showToastMsg(String msg) {
        CommonUtil.showToast(context, msg);
    }


    private void setData(List<Tip> tipList) {
        // Replaces the rows while flag is 0, and appends them after load-more has set flag to 1.
        if (flag == 0) {
            adapter.clear();
        }
        if (tipList.size() <= 0) {
            isHasMore = false;
        }
        List<LocationListPop> datas = new ArrayList<LocationListPop>();
        for (Tip tip : tipList) {
            LocationListPop data = new LocationListPop();
            // The tip's ad code goes into cityCode and its name becomes the address; no
            // coordinates are set.
            data.cityCode = tip.getAdcode();
            data.address = tip.getName();
            data.type = 0;
            datas.add(data);
        }
        adapter.addAll(datas);
    }


    public void initRefreshLayout(BGARefreshLayout refreshLayout) {
        // Installs the stock refresh header; the true flag turns on the load-more footer. The
        // constructor sets the delegate separately.
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(context, true));
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resets the paging state only; no new tips request is made, and the refresh indicator is
        // not ended here.
        currentPage = 1;
        flag = 0;
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Advances the page and switches to append mode, then returns isHasMore without sending a
        // request.
        currentPage++;
        flag = 1;
        return isHasMore;
    }


    /**
     * The text is the keyword, searched within the city code set by setCityCode. An AMapException is
     * only printed, so the list stays as it was.
     */
    public void searchKey(String newText) {
        try {
            inputTips.requestInputtips(newText, cityCode); // 第一个参数表示提示关键字，第二个参数为城市
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    public ListView getListView() {
        return listView;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public BGARefreshLayout getRefreshLayout() {
        return refreshLayout;
    }
}
