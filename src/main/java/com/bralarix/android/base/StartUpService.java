/*
 * Runs one short startup job for each start request and then stops itself. Callers go through
 * start with a type. onStartCommand loads startup data for type 1 and registers the push alias for
 * type 2. Any other value, including the 0 used when the extra is missing, does nothing.
 */
package com.bralarix.android.base;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bralarix.android.table.EXPStartUp;
import com.bralarix.android.tools.MessageNotifyTool;

import core.util.MyLogger;

import java.util.Set;

/**
 * 启动时的后台任务。
 * type 1：应用启动，刷新启动图；type 2：进入主界面（已登录），设置推送别名
 */
public class StartUpService extends Service {
    private static final String TAG = "StartUpService";

    public static void start(Context context, int type) {
        // Each call delivers a new intent, even if the service is still running from an earlier
        // request.
        Intent intent = new Intent(context, StartUpService.class);
        intent.putExtra("type", type);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int type = intent.getIntExtra("type", 0);
        if (type == 1) {
            EXPStartUp.loadAll();
        } else if (type == 2) {
            // 退出登录时 CAppContext.loginOut 会把别名清空
            JPushInterface.setAlias(getApplicationContext(), MessageNotifyTool.getOutboundId(), new TagAliasCallback() {
                @Override
                public void gotResult(int code, String alias, Set<String> tags) {
                    // The callback only logs the alias and the result code; a failed registration
                    // is not retried.
                    MyLogger.d(TAG, "setAlias " + alias + " : " + code);
                }
            });
        }
        // stopSelf(startId) stops the service only if no newer start request has arrived. The
        // alias registration is asynchronous and does not hold the service open.
        stopSelf(startId);
        // NOT_STICKY means the system does not restart the service after it is killed, so
        // onStartCommand never receives a redelivered null intent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
