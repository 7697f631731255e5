package com.bralarix.android.view;

/**
 * 九宫格的一张图片：地址和宽高。
 */
public class Image {
    private final String url;
    private final int width;
    private final int height;

    public Image(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }
}
