/*
 * Shows the "me" page: provider profile data from the server, a grid menu and fixed entries that
 * open other screens. The static mFragment lets other screens mark the data stale with
 * setDataLoad(false) or update the avatar with setPhoto. The dataLoad flag drives reloading:
 * onVisableChange calls initData when the page becomes visible while the flag is false, initData
 * sets it before requesting, and a request error clears it again.
 */
package com.bralarix.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentaren.android.R;
import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralarix.android.adapter.GridMenuAdapter;
import com.bralarix.android.entity.ExportUserCenter;
import com.bralarix.android.entity.GridMenu;
import com.bralarix.android.tools.MenuTools;
import com.bralarix.android.ui.CBaseFragment;
import com.bralarix.android.ui.activity.CChangePasswordActivity;
import com.bralarix.android.ui.activity.InviteQRCodeActivity;
import com.bralarix.android.ui.activity.MyCouponListActivity;
import com.bralarix.android.ui.activity.MyMessageListActivity;
import com.bralarix.android.ui.activity.MyRedPacketListActivity;
import com.bralarix.android.ui.activity.ReceivingQRCodeActivity;
import com.bralarix.android.ui.activity.ServiceCarBrandActivity;
import com.bralarix.android.ui.activity.ServiceCarTypeActivity;
import com.bralarix.android.ui.activity.SettingActivity;
import com.bralarix.android.ui.activity.UserPerfectActivity;
import com.bralarix.android.util.CUrl;
import com.bralarix.android.view.MenuItemView;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.windget.AutoLoadCircleImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的
 */
public class UserMeFragment extends CBaseFragment {

    /**
     * 当前的“我的”页，个人资料、消息等界面改动后通过它刷新
     */
    public static UserMeFragment mFragment;

    @ViewInject(R.id.photoUrl) AutoLoadCircleImageView photoUrl;//头像
    @ViewInject(R.id.providerName) TextView providerName;//服务商名称
    @ViewInject(R.id.licensePlate_tv) TextView licensePlate_tv;//车牌号、技师
    @ViewInject(R.id.callingNumber_tv) TextView callingNumber_tv;//电话
    @ViewInject(R.id.providerTypeContent_tv) TextView providerTypeContent_tv;//服务类型
    @ViewInject(R.id.menu_lay) FrameLayout menu_lay;//菜单

    /**
     * 数据是否是最新的；false 时下次显示重新加载
     */
    private boolean dataLoad = false;

    public UserMeFragment() {
        // Each new instance replaces the static reference, so other screens reach the most
        // recently constructed fragment.
        mFragment = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_me_fragment, container, false);
    }

    @Override
    protected void initView() {
        super.initView();
        setHeadText("我的");
        // INVISIBLE keeps the back button's space, so the header title stays in place.
        head_goback.setVisibility(View.INVISIBLE);

        // Every grid tap is routed to openMenu.
        MenuItemView menuItemView = new MenuItemView(context, 3, CommonUtil.dip2px(context, 30), 13,
                new GridMenuAdapter.OnClickListener() {
                    @Override
                    public void onClick(GridMenu menu) {
                        openMenu(menu);
                    }
                });
        menuItemView.setData(MenuTools.getMePage1());
        menu_lay.addView(menuItemView);
    }

    /**
     * 菜单项的 activityName 都是空的，按标题打开
     */
    private void openMenu(GridMenu menu) {
        String title = menu.getTitle();
        // Matching is by exact title text. A title that matches none of these does nothing, so
        // renaming an item in the menu data requires renaming it here too.
        if ("服务品牌".equals(title)) {
            ServiceCarBrandActivity.toActivity(context);
        } else if ("红包记录".equals(title)) {
            MyRedPacketListActivity.toActivity(context);
        } else if ("我的卡券".equals(title)) {
            MyCouponListActivity.toActivity(context);
        } else if ("服务类目".equals(title)) {
            ServiceCarTypeActivity.toActivity(context);
        } else if ("我的收款二维码".equals(title)) {
            ReceivingQRCodeActivity.toActivity(context);
        } else if ("我的拉新二维码".equals(title)) {
            InviteQRCodeActivity.toActivity(context);
        }
    }

    @Event({R.id.user_lay, R.id.me_message, R.id.me_change_password, R.id.me_setting})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_lay:
                UserPerfectActivity.toActivity(context);
                break;
            case R.id.me_message:
                MyMessageListActivity.toActivity(context);
                break;
            case R.id.me_change_password:
                CChangePasswordActivity.toActivity(context);
                break;
            case R.id.me_setting:
                SettingActivity.toActivity(getActivity());
                break;
        }
    }

    @Override
    public void onVisableChange(boolean isVisibleToUser) {
        // Only a switch to visible with stale data loads; hide events and already-current data do
        // nothing.
        if (isVisibleToUser && !dataLoad) {
            initData();
        }
    }

    /**
     * 加载个人信息。视图还没建好时只记下要重新加载。
     */
    @Override
    public void initData() {
        // With no view yet, the flag is cleared so that the next visible event retries the load.
        if (getView() == null) {
            dataLoad = false;
            return;
        }
        // Setting the flag before the request stops repeated visibility changes from sending a
        // second request; an error clears it so the next show retries.
        dataLoad = true;
        String url = CUrl.provider_mine;
        // The request sends no parameters.
        Map<String, Object> post = new HashMap<>();
        HttpUtil.get(post, url, new BaseParser<ExportUserCenter>() {

            @Override
            public void pareserAll(CoreDomain coreDomain, ExportUserCenter obj) {
                setData(obj);
            }

            @Override
            public void pareserError(CoreDomain obj, String message) {
                dataLoad = false;
            }
        });
    }

    private void setData(ExportUserCenter obj) {
        // A response that arrives after the view is gone is dropped, and dataLoad stays true.
        if (getView() == null)
            return;
        setPhoto(obj.avatar);
        providerName.setText(CommonUtil.null2String(obj.providerName));
        // Plate and engineer name are joined by two spaces; for example, X and Y give "X  Y". Each
        // part goes through null2String first.
        licensePlate_tv.setText(CommonUtil.null2String(obj.licensePlate) + "  "
                + CommonUtil.null2String(obj.providerEngineerName));
        callingNumber_tv.setText(CommonUtil.null2String(obj.callingNumber));
        providerTypeContent_tv.setText(CommonUtil.null2String(obj.providerTypeContent));
    }

    /**
     * 数据已过期时传 false，下次显示时重新加载
     */
    public void setDataLoad(boolean dataLoad) {
        this.dataLoad = dataLoad;
    }

    public void setPhoto(String url) {
        // Skipped before views are injected or when the URL is null or empty; the current image
        // stays.
        if (photoUrl != null && !CommonUtil.isNullOrEmpty(url))
            photoUrl.load(url);
    }

    @Override
    public void onDestroy() {
        // Cleared only when the reference is still this instance, so destroying an older fragment
        // does not null out a newer one.
        if (mFragment == this)
            mFragment = null;
        super.onDestroy();
    }
}
