/*
 * Settings page that shows the notification state, the cache size, the app version and, when
 * logged in, a log-out button. onCreate fills these views from MessageNotifyTool and AppContext.
 * The Event-annotated onClick handles going back, toggling notifications, clearing the cache and
 * logging out. Each action that changes state reads it again afterwards to refresh its view.
 */
package com.bralarix.android.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentaren.android.R;
import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bralarix.android.tools.MessageNotifyTool;
import com.bralarix.android.ui.CAppContext;

import core.AppContext;
import core.activity.BaseDialog;

public class SettingDialog extends BaseDialog {
    @ViewInject(R.id.content)
    private EditText content;
    @ViewInject(R.id.head_title)
    protected TextView head_title;

    @ViewInject(R.id.head_operate)
    protected ImageView head_operate;

    @ViewInject(R.id.head_goback)
    protected ImageView head_goback;

    @ViewInject(R.id.cache_size)
    TextView cache_size;
    @ViewInject(R.id.version)
    TextView version;


    @ViewInject(R.id.btn_login_out)
    View btn_login_out;


    @ViewInject(R.id.notice_volice)
    private ImageView  notice_volice;


    public SettingDialog(Context context) {
        // Passes the doubles 1.0 and 1.0 as the size, which selects a different BaseDialog
        // constructor from the integer one used by the dialogs that wrap their content.
        super(context, 1.0, 1.0);
    }


    @Override
    protected int getContentViewId() {
        return R.layout.setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The icon shows the stored notification flag: one navigation SDK drawable when it is on,
        // the other when it is off.
        notice_volice.setImageResource(MessageNotifyTool.getMessageState()?com.amap.api.navi.R.drawable.amap_navi_navigation_setting:com.amap.api.navi.R.drawable.amap_navi_navigation_light_bg);
        // The cache size gets an "M" suffix, so a value of 12 shows as "12M".
        cache_size.setText(AppContext.getCacheSize()+"M");

        version.setText(AppContext.getInstance().getVersionName());
        head_title.setText("设置");
        head_operate.setVisibility(View.INVISIBLE);


        // INVISIBLE hides the button but keeps its space in the layout.
        btn_login_out.setVisibility(AppContext.getInstance().isLogin()?View.VISIBLE:View.INVISIBLE);

    }


    /**
     * xUtils sends clicks on these four ids here, and the switch has a case for each one.
     */
    @Event(value = {R.id.notice_volice,R.id.head_goback,R.id.clear_cache,R.id.btn_login_out})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_goback:
                dismiss();
                break;
            case R.id.notice_volice:
                // Flips the stored flag and then reads it back to pick the icon, so the icon
                // matches what was stored.
                MessageNotifyTool.changeMessageState(!MessageNotifyTool.getMessageState());
                notice_volice.setImageResource(MessageNotifyTool.getMessageState()?com.amap.api.navi.R.drawable.amap_navi_navigation_setting:com.amap.api.navi.R.drawable.amap_navi_navigation_light_bg);
                break;
            case R.id.clear_cache:
                AppContext.clearCache();
                // Reads the size again after clearing, so the label shows whatever remains.
                cache_size.setText(AppContext.getCacheSize()+"M");
                showToastMsg("清除缓存成功");
                break;
            case R.id.btn_login_out:
                //退出登录.
                CAppContext.getInstance ().loginOut ();

                // Closes the settings after logging out, so its log-out button is not left on
                // screen.
                dismiss();
                break;
        }
    }




}
