// Stand-in for AMap navi SDK com.amap.api.navi.AmapNaviPage: there is no navigation host here, so
// showRouteActivity only records the request it was given in lastParams.
package com.amap.api.navi;

import android.content.Context;

public class AmapNaviPage {

    private static final AmapNaviPage INSTANCE = new AmapNaviPage();

    /** 最近一次请求的导航参数 */
    public static AmapNaviParams lastParams;

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        lastParams = params;
    }
}
