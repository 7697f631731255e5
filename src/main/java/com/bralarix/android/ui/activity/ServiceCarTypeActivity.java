/*
 * Shows the provider's service categories in a grid and saves the selection only when the apply
 * button is pressed. initListData loads the categories from provider_serviceType. Taps only flip
 * each item's selected flag on the screen. saveApply gathers the selected ids and posts them to
 * the same endpoint, then reloads the list once the save succeeds.
 */
package com.bralarix.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentaren.android.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralarix.android.adapter.ServiceCarTypeListAdapter;
import com.bralarix.android.entity.EXPServiceCarType;
import com.bralarix.android.ui.CBaseActivity;
import com.bralarix.android.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.windget.ExGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务车类目
 *
 */
public class ServiceCarTypeActivity extends CBaseActivity {
    @ViewInject(R.id.parentGroup)
    ViewGroup parentGroup;
    @ViewInject(R.id.menu1)
    ExGridView menu1;
    ServiceCarTypeListAdapter adapter;
    @ViewInject(R.id.btn_apply)
    TextView btn_apply;
    private boolean isFirstLoad = true;

    public static void toActivity(Context context) {
        Intent intent = new Intent(context, ServiceCarTypeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.service_car_type_activity;
    }

    @Override
    protected void setView() {
        setHeadText("服务类目");
        adapter = new ServiceCarTypeListAdapter(context, new ServiceCarTypeListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPServiceCarType obj) {
                // Changes only the local flag, which becomes the string "true" or "false". Nothing
                // goes to the server until apply is pressed.
                obj.selected = (!CommonUtil.null2Boolean(obj.selected)) + "";
                adapter.notifyItemChanged(obj);
            }
        });
        menu1.setAdapter(adapter);
        // Must run after the adapter is attached, since initListData's loading and restore calls
        // go through this helper.
        initLoadViewHelper(menu1);

        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveApply();
            }
        });
    }

    @Override
    public void initData() {
        initListData();
    }

    protected void initListData() {
        String url = CUrl.provider_serviceType;
        Map<String, Object> params = new HashMap<>();
        // The loading view appears only on the first load. The reload after a successful save
        // updates the grid without it.
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.get(params, url, new BaseParser<EXPServiceCarType>() {
            @Override
            public void pareserAll(CoreDomain c, List<EXPServiceCarType> list) {
                helper.restore();
                isFirstLoad = false;
                // Clearing first keeps a reload from adding a second copy of every category.
                adapter.clear();
                adapter.addAll(list);
            }

            @Override
            public void pareserNetWorkError(String msg) {
                // Network and system errors offer a retry of initListData. A server error shows
                // its message and finishes the activity.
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

    /**
     * Builds {"serviceTypes": [ids]} from every item whose flag parses as true. For example, if
     * items "a" and "c" of "a", "b", "c" are selected, the body is {"serviceTypes":["a","c"]}.
     * With nothing selected, an empty list is posted.
     */
    protected void saveApply() {
        List<String> ids = new ArrayList<>();
        for (EXPServiceCarType data : adapter.getmObjects()) {
            if (CommonUtil.null2Boolean(data.selected)) {
                ids.add(data.id);
            }
        }
        showProgressDialog("正在提交", true);
        String url = CUrl.provider_serviceType;
        Map<String, Object> params = new HashMap<>();
        params.put("serviceTypes", ids);
        HttpUtil.postBody(JSON.toJSONString(params), url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain c, String data) {
                closeProgressDialog();
                // Shows the server's own message on success, then reloads so the flags match what
                // was stored.
                showToastMsg(c.getMessage());
                initListData();
            }

            @Override
            public void pareserNetWorkError(String msg) {
                closeProgressDialog();
                // On failure the grid keeps the user's local selection and nothing reloads, so
                // apply can be pressed again with the same choices.
                showToastMsg(msg);
            }

            @Override
            public void pareserSystemError(String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }

            @Override
            public void pareserError(CoreDomain c, String msg) {
                showToastMsg(msg);
                closeProgressDialog();
            }
        });
    }
}
