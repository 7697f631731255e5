/*
 * A mutable grid menu item with an icon resource, a title, a login requirement, a target activity
 * name, an enabled flag and a badge count. New items start with needLogin false, enable true and
 * messageCount 0.
 */
package com.bralarix.android.entity;

/**
 * 宫格菜单项
 */
public class GridMenu {
    private int resId;
    private String title;
    /**
     * Boxed Boolean, so a setter given null replaces the default with null, and unboxing that
     * later throws.
     */
    private Boolean needLogin = false;
    private String activityName;
    /**
     * 默认可用：只设了四个参数的菜单项也按原色显示
     */
    private Boolean enable = true;
    /**
     * 角标数字，0 不显示
     */
    private int messageCount;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNeedLogin(Boolean needLogin) {
        this.needLogin = needLogin;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public int getMessageCount() {
        return messageCount;
    }
}
