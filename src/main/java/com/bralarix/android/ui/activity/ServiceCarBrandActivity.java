/*
 * Shows the provider's truck brands in a grid and saves each selection change to the server right
 * away. initListData loads the list from provider_truck_brand. Each tap flips one brand's selected
 * flag, redraws that cell and posts all selected ids to the same endpoint. A failed save reloads
 * the list from the server.
 */
package com.bralarix.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.fentaren.android.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralarix.android.adapter.ServiceCarBrandListAdapter;
import com.bralarix.android.entity.EXPServiceCarBrand;
import com.bralarix.android.ui.CBaseActivity;
import com.bralarix.android.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.windget.ExGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务车品牌
 *
 */
public class ServiceCarBrandActivity extends CBaseActivity {
    @ViewInject(R.id.parentGroup)
    ViewGroup parentGroup;
    /**
     * Created in setView; initListData and updateData both depend on it.
     */
    ServiceCarBrandListAdapter adapter;
    @ViewInject(R.id.menu1)
    ExGridView menu1;
    private boolean isFirstLoad = true;

    public static void toActivity(Context context) {
        Intent intent = new Intent(context, ServiceCarBrandActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.service_car_brand_activity;
    }

    @Override
    protected void setView() {
        setHeadText("服务品牌");

        adapter = new ServiceCarBrandListAdapter(context, new ServiceCarBrandListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPServiceCarBrand obj) {
                // The flag is held as a string. Negating the parsed value and appending "" always
                // gives "true" or "false", for example "true" becomes "false".
                obj.selected = (!CommonUtil.null2Boolean(obj.selected)) + "";
                adapter.notifyItemChanged(obj);
                // Saves on every tap, so each toggle sends the whole current selection and not
                // just the brand that changed.
                updateData();
            }
        });
        menu1.setAdapter(adapter);
        // Sets up the helper used for the loading view in initListData. It has to follow
        // setAdapter on the grid it wraps.
        initLoadViewHelper(menu1);
    }

    @Override
    public void initData() {
        initListData();
    }

    protected void initListData() {
        String url = CUrl.provider_truck_brand;
        Map<String, Object> params = new HashMap<>();
        // Only the first load shows the loading view. Reloads after a failed save replace the list
        // in place.
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.get(params, url, new BaseParser<EXPServiceCarBrand>() {
            @Override
            public void pareserAll(CoreDomain c, List<EXPServiceCarBrand> list) {
                helper.restore();
                isFirstLoad = false;
                // Clearing first means a reload replaces the items instead of appending
                // duplicates.
                adapter.clear();
                adapter.addAll(list);
            }

            @Override
            public void pareserNetWorkError(String msg) {
                // Network and system failures offer a retry of initListData. A server error shows
                // its message and closes the screen, since there is no list to edit.
                showRetry(msg, "initListData");
            }

            @Override
            public void pareserSystemError(String msg) {
                showRetry(msg, "initListData");
            }

            @Override
            public void pareserError(CoreDomain c, String msg) {
                showToastMsg(msg);
                finish();
            }
        });
    }

    protected void updateData() {
        String url = CUrl.provider_truck_brand;
        // The body is the JSON of the selected ids alone. A failed save shows its message and
        // reloads, so the list shows the selection as the server holds it.
        HttpUtil.postBody(JSON.toJSONString(adapter.getSelectedIds()), url, new BaseParser<String>() {
            // A successful save needs no action because the adapter already holds the new
            // selection.
            @Override
            public void pareserAll(CoreDomain c, String data) {
            }

            @Override
            public void pareserNetWorkError(String msg) {
                showToastMsg(msg);
                initListData();
            }

            @Override
            public void pareserSystemError(String msg) {
                showToastMsg(msg);
                initListData();
            }

            @Override
            public void pareserError(CoreDomain c, String msg) {
                showToastMsg(msg);
                initListData();
            }
        });
    }
}
