/*
 * Application subclass that sets up sharing, the local database, the startup service and push
 * messaging when a process starts, and holds the login helpers the rest of the app reaches through
 * getInstance(). Login credentials live in MessageNotifyTool: getAuthorizationStr and isLogin read
 * the stored token, and loginOut clears it, empties cookies, posts a LoginEvent with code -1 and
 * sends the user to the sign-in screen. onEventMainThread reacts to LoginEvent codes, -1 running
 * logout cleanup and 0 running onLogin. Location data is saved and read back through
 * ShareprefenceUtil under one fixed key.
 */
package com.bralarix.android.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.StrictMode;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lidroid.xutils.ex.DbException;
import com.lidroid.xutils.http.cookie.DbCookieStore;
import com.lidroid.xutils.xutils.DbManager;
import com.lidroid.xutils.xutils.x;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.bralarix.android.base.StartUpService;
import com.bralarix.android.event.LocationEvent;
import com.bralarix.android.event.LoginEvent;
import com.bralarix.android.table.EXPStartUp;
import com.bralarix.android.table.TokenEntity;
import com.bralarix.android.tools.MessageNotifyTool;
import com.bralarix.android.ui.activity.MainActivity;
import com.bralarix.android.ui.activity.UserSignInOrUpActivity;
import com.bralarix.android.util.CUrl;

import core.AppContext;
import core.util.ShareprefenceUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Application
 */
public class CAppContext extends AppContext {
    /**
     * Assigned in onCreate before super.onCreate runs, so getInstance() already returns this
     * object inside anything the superclass triggers; it is null until onCreate.
     */
    private static CAppContext sAppContext;
    public static final int PAGE_SIZE = 20;
    public static final String APP_ID = "YOUR_APP_ID";
    /**
     * getDb reads this name and the version below each time it builds its config.
     */
    String dbName = "com.fentaren.android";//数据库名称
    int dbVersion = 2;//数据库版本号

    @Override
    public void onCreate() {
        sAppContext = this;
        super.onCreate();

        /* 友盟分享 */
        UMShareAPI.get(this);
        // Sharing, database and startup-service setup run only in the main process, whose name
        // equals the package name. If the lookup returns null, equals is false and this setup is
        // skipped as well.
        String processName = getProcessName(this, android.os.Process.myPid());
        if (getApplicationInfo().packageName.equals(processName)) {

            UMConfigure.init(this, "YOUR_UMENG_APPKEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
            //微信 appid appsecret
            PlatformConfig.setWeixin("YOUR_WEIXIN_APPID", "YOUR_WEIXIN_APPSECRET");
            //QQ和Qzone appid appkey
            PlatformConfig.setQQZone("YOUR_QQ_APPID", "YOUR_QQ_APPKEY");

            // 初始化数据库
            getDb();

            StartUpService.start(getApplicationContext(), 1);
        }
        // 极光
        JPushInterface.setDebugMode(true);
        // Push setup sits outside the process check, so it runs in every process of the app.
        JPushInterface.init(this);
        //开启关闭标识
        MessageNotifyTool.getMessageState();

		/* 突破虚拟机对文件系统权限的检测 */
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // Installing a policy built from a fresh builder replaces the default VM policy with one
        // that detects nothing, so passing file URIs in intents does not raise
        // FileUriExposedException.
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    private void restartApplication() {
        final Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void attachBaseContext(Context paramContext) {
        super.attachBaseContext(paramContext);
    }

    /**
     * 获取数据库句柄
     *
     * @return
     */
    public DbManager getDb() {

        // A new config is built on every call from dbName and dbVersion, with no upgrade listener.
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName(dbName).setDbVersion(dbVersion)
                .setDbUpgradeListener(null);

        DbManager db = null;
        try {
            db = x.getDb(daoConfig);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Returns null when opening fails, so callers must check the handle before use.
        return db;
    }

    /**
     * Scans the running app processes for the given pid and returns its name, or null when the
     * system supplies no list or no entry matches.
     */
    public static String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    /**
     * 获取Application实例
     *
     * @return
     */
    public static CAppContext getInstance() {
        return sAppContext;
    }

    // 登陆后操作
    @Override
    protected void onLogin() {
    }

    // 退出后操作
    @Override
    protected void onLoginOut() {
    }

    @Override
    protected String getLoginOutUrl() {
        return CUrl.loginout;
    }

    /**
     * 图片载入实现
     *
     * @return ImageLoaderWithCookie
     */
    @Override
    public BaseImageDownloader getBaseImageDownloader() {
        // Creates a new downloader on each call.
        return new ImageLoaderWithCookie(getApplicationContext());
    }

    @Override
    public String getAuthorizationStr() {
        TokenEntity tokenEntity = MessageNotifyTool.getLoginToken(MessageNotifyTool.getLoginMobile());
        if (tokenEntity == null)
            return "";
        else {
            // expiry is compared with System.currentTimeMillis, so it is in milliseconds. Integer
            // division truncates: a token with 999 ms left gives 0 and counts as expired, while
            // one with 1500 ms left gives 1 and is used.
            long timeOutSecond = (tokenEntity.expiry - System.currentTimeMillis()) / 1000;
            if (timeOutSecond <= 0)
                return "";
            // The header value is the token type and the access token joined by a single space.
            return tokenEntity.token_type + " " + tokenEntity.access_token;
        }
    }


    /**
     * 退出登入
     */
    public void loginOut() {
        onLoginOut();
        MessageNotifyTool.setUid("");
        // The token is cleared under the stored mobile before the mobile itself is blanked;
        // reversing these two calls would target the token stored under the empty key instead.
        MessageNotifyTool.setLoginToken(MessageNotifyTool.getLoginMobile(), null);
        MessageNotifyTool.setLoginMobile("");
        MessageNotifyTool.setLoginPwd("");
        MessageNotifyTool.setOutboundId("");
        DbCookieStore.INSTANCE.removeAll();

        // Code -1 is the logout code, handled by onEventMainThread here and in CBaseActivity.
        EventBus.getDefault().post(new LoginEvent(-1, "手动退出"));
        // The sign-in screen is opened from the running MainActivity, which is then finished; when
        // MainActivity is not running, no screen change happens.
        if (getRuningActivity(MainActivity.class) != null) {
            UserSignInOrUpActivity.toActivity(getRuningActivity(MainActivity.class));
            getRuningActivity(MainActivity.class).finish();
        }

        // 清除别名
        JPushInterface.setAlias(getApplicationContext(), "", new TagAliasCallback() {

            // The result of clearing the push alias is ignored.
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
            }
        });
    }

    /**
     * 欢迎图获取
     */
    public List<String> getFlashImages() {
        List<String> flashImages = new ArrayList<String>();

        List<EXPStartUp> startUps = EXPStartUp.getAll();
        if (startUps != null) {
            for (EXPStartUp startUp : startUps) {
                flashImages.add(startUp.logoUrl);
            }
        }
        // Guarantees at least one entry: with no startup records the list holds a single empty
        // string, so callers can always read index 0.
        if (flashImages.size() <= 0) {
            flashImages.add("");
        }

        return flashImages;
    }

    /* 检查是否存在登入token */
    @Override
    public boolean isLogin() {
        // 获取token
        TokenEntity tokenEntity = MessageNotifyTool.getLoginToken(MessageNotifyTool.getLoginMobile());
        // Checks only that a token is stored, not whether it has expired, so this can return true
        // while getAuthorizationStr returns an empty string.
        return tokenEntity == null ? false : true;
    }

    // 保存定位信息
    public void saveLocationEvent(LocationEvent locationEvent) {
        // Any exception while saving is swallowed, so the caller gets no sign of a failed save.
        try {
            locationEvent.setGeoLat(locationEvent.getGeoLat());
            locationEvent.setGeoLng(locationEvent.getGeoLng());
            ShareprefenceUtil.saveObject(this, "LocationEvent", locationEvent);
        } catch (Exception e) {

        }
    }

    // 取出来
    public LocationEvent readLocationEvent() {
        // Reads back the object stored under the same key that saveLocationEvent writes.
        return (LocationEvent) ShareprefenceUtil.readObject(this, "LocationEvent");
    }

    /**
     * Code -1 clears cookies and runs onLoginOut; code 0 runs onLogin. CBaseActivity treats
     * positive codes, not 0, as a login, so the two handlers react to different login codes.
     */
    public void onEventMainThread(LoginEvent event) {
        String msg = "onEventMainThread收到了消息：" + event.getMsg();
        Log.d(getClass().getSimpleName(), msg);
        if (event.getCode() == -1) {
            cookieStore.removeAll();
            onLoginOut();
        } else if (event.getCode() == 0)//登陆完成
            onLogin();
    }

    /**
     * 登入结果回调
     *
     * @see {@link #onEventMainThread(LoginEvent)}
     */
    public interface OnLoginResult {
        void onSuccess();

        void onFail();
    }


}
