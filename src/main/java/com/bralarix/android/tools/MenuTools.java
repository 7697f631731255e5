/*
 * Builds GridMenu entries for a grid menu. getMePage1 returns six entries in a fixed order. Each
 * requires login and has an empty activity name, and two of them take their icons from the AMap
 * navigation library's resources. Both getGridMenuVo overloads set the same four fields. The
 * five-argument one also sets enable, while the four-argument one leaves whatever value GridMenu
 * starts with.
 */
package com.bralarix.android.tools;

import com.fentaren.android.R;
import com.bralarix.android.entity.GridMenu;

import java.util.ArrayList;
import java.util.List;

public class MenuTools {
    static String ActivityPackName = "com.bralarix.android.ui.activity.";

    /**
     * Returns a new list on each call, so callers may change it freely; the entries stay in the
     * order they are added.
     */
    public static List<GridMenu> getMePage1() {
        List<GridMenu> res = new ArrayList();
        res.add(getGridMenuVo("服务品牌", "", R.drawable.me_icon_menu1, true));
        res.add(getGridMenuVo("红包记录", "", R.drawable.me_icon_menu2, true));
        res.add(getGridMenuVo("我的卡券", "", R.drawable.icon_coupon, true));
        res.add(getGridMenuVo("服务类目", "", R.drawable.me_fragment_icon_class, true));
        // This entry and the next use drawables from com.amap.api.navi.R rather than the app's own
        // R.
        res.add(getGridMenuVo("我的收款二维码", "", com.amap.api.navi.R.drawable.amap_navi_shape_button_emulator_navi_white, true));
        res.add(getGridMenuVo("我的拉新二维码", "", com.amap.api.navi.R.drawable.amap_navi_shape_button_start_navi, true));
        return res;
    }

    /**
     * Leaves enable unset; use the five-argument overload when an entry needs an explicit enable
     * value.
     */
    public static GridMenu getGridMenuVo(
            String title,
            String activityName,
            int resId, Boolean needLogin) {
        GridMenu menu = new GridMenu();
        menu.setResId(resId);
        menu.setTitle(title);
        menu.setNeedLogin(needLogin);
        menu.setActivityName(activityName);
        return menu;
    }

    public static GridMenu getGridMenuVo(
            String title,
            String activityName,
            int resId, Boolean needLogin, Boolean enable) {
        GridMenu menu = new GridMenu();
        menu.setResId(resId);
        menu.setTitle(title);
        menu.setNeedLogin(needLogin);
        menu.setActivityName(activityName);
        menu.setEnable(enable);
        return menu;
    }


}
