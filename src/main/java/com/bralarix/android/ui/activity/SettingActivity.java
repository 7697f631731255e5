/*
 * Settings screen that shows the notification state, the cache size, the app version and, only for
 * a logged-in user, a logout button. setView fills these from MessageNotifyTool, AppContext and
 * CAppContext. Taps on the notification icon, the cache row and logout go through one @Event-bound
 * onClick that switches on the view id.
 */
package com.bralarix.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentaren.android.R;
import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralarix.android.tools.MessageNotifyTool;
import com.bralarix.android.ui.CAppContext;
import com.bralarix.android.ui.CBaseActivity;

import core.AppContext;

/**
 * app设置界面
 */
public class SettingActivity extends CBaseActivity {
    @ViewInject(R.id.cache_size)
    TextView cache_size;
    @ViewInject(R.id.notice_volice)
    private ImageView notice_volice;
    @ViewInject(R.id.btn_login_out)
    View btn_login_out;
    @ViewInject(R.id.version)
    TextView version;

    public static void toActivity(Activity context){
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.setting;
    }


    @Override
    protected void setView() {
        setHeadText("设置");
        // The setting drawable is shown while notifications are on, and the light background
        // drawable while they are off.
        notice_volice.setImageResource(MessageNotifyTool.getMessageState() ?
                R.drawable.amap_navi_navigation_setting : R.drawable.amap_navi_navigation_light_bg);
        // The cache size is shown with an "M" suffix.
        cache_size.setText(AppContext.getInstance().getCacheSize()+"M");
        version.setText(AppContext.getInstance().getVersionName());
        // INVISIBLE keeps the button's space in the layout, so the screen layout stays the same
        // whether or not a user is logged in.
        btn_login_out.setVisibility(CAppContext.getInstance().isLogin()?View.VISIBLE:View.INVISIBLE);
    }

    @Override
    public void initData() {

    }


    @Event(value = {R.id.notice_volice, R.id.clear_cache,R.id.btn_login_out})
    private void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.notice_volice:
                // Stores the inverse of the current state, then reads it back to choose the icon,
                // so the icon follows whatever was saved.
                MessageNotifyTool.changeMessageState(MessageNotifyTool.getMessageState() ? false : true);
                notice_volice.setImageResource(MessageNotifyTool.getMessageState() ?
                        R.drawable.amap_navi_navigation_setting : R.drawable.amap_navi_navigation_light_bg);
                break;
            case R.id.clear_cache:
                AppContext.getInstance().clearCache();
                // The size is read again after clearing, so the label shows whatever remains
                // rather than a fixed zero.
                cache_size.setText(AppContext.getInstance().getCacheSize()+"M");
                showToastMsg("清除缓存成功");
                break;
            case R.id.btn_login_out:
                // Logs out first and then closes settings, returning to the previous screen.
                CAppContext.getInstance().loginOut();
                finish();
                break;
            default:
                break;
        }
    }

}
