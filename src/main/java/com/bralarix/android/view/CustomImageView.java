/*
 * An image view that loads a URL through the parent's load method and keeps that URL so getUrl can
 * return it later.
 */
package com.bralarix.android.view;

import android.content.Context;

import core.windget.AutoLoadImageView;

/**
 * 九宫格里的一张图，记住自己的图片地址（点开大图时用）。
 */
public class CustomImageView extends AutoLoadImageView {
    private String url;

    public CustomImageView(Context context) {
        super(context);
    }

    public void setImageUrl(String url) {
        this.url = url;
        load(url);
    }

    public String getUrl() {
        return url;
    }
}
