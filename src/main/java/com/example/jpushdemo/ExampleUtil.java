/*
 * Small helpers: an empty-string check delegated to CommonUtil, and this device's JPush
 * registration id.
 */
package com.example.jpushdemo;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import core.util.CommonUtil;

public class ExampleUtil {

    public static boolean isEmpty(String s) {
        return CommonUtil.isNullOrEmpty(s);
    }

    /**
     * 设备在极光推送的注册 id
     */
    public static String getDeviceId(Context context) {
        return JPushInterface.getRegistrationID(context);
    }
}
