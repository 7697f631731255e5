// Stand-in for JPush SDK cn.jpush.android.api.JPushInterface. There is no push service here:
// pushes reach PushDemoReceiver as the cn.jpush.android.intent.* broadcasts JPush would send.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /** 设置别名，回调结果码 0（成功） */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        callback.gotResult(0, alias, null);
    }

    /** 没有推送服务，也就没有注册 id */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
