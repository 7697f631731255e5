// Stand-in for Umeng share SDK com.umeng.socialize.PlatformConfig: keeps the WeChat app id it is
// given (WXCallbackActivity reads it).
package com.umeng.socialize;

public class PlatformConfig {

    public static String weixinAppId;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
