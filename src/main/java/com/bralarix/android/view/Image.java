/*
 * Immutable holder for one grid image's URL, set once in the constructor.
 */
package com.bralarix.android.view;

/**
 * 九宫格的一张图片的地址。
 */
public class Image {
    private final String url;

    public Image(String url, int width, int height) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
