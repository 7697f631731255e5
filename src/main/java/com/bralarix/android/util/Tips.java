package com.bralarix.android.util;

/**
 * 项目通用提示文字
 */
public class Tips {
    /**
     * Not final, so any assignment changes the text for every later reader.
     */
    public static String prompt_exit = "确定退出应用吗？";

    public static CharSequence cancel = "取消";

    public static CharSequence ok = "确定";
}
