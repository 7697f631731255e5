/*
 * Shows an image fetched through the Universal Image Loader singleton, from a URL, a file path or
 * a drawable resource. Every load overload builds a fresh option set with memory and disk caching.
 * Some overloads add one placeholder that serves the loading, empty-address and failure states.
 * Each hands its options to display, which turns a blank address into null before calling
 * displayImage. The listener overload maps the loader's callbacks onto the two-method
 * ImageLoadingListener.
 */
package core.windget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 用 Universal Image Loader 异步加载网络、本地(file://)或资源图片的 ImageView。
 * null、"" 和 "null" 当作没有图片：只显示占位图（没有占位图则清空）。
 */
public class AutoLoadImageView extends ImageView {

    /**
     * Receives the outcome of load(String, ImageLoadingListener). A cancelled load calls neither
     * method, because SimpleImageLoadingListener leaves onLoadingCancelled empty.
     */
    public interface ImageLoadingListener {
        void onError();

        void onCommplite();
    }

    public AutoLoadImageView(Context context) {
        super(context);
    }

    public AutoLoadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void load(String url) {
        display(url, options().build(), null);
    }

    public void load(int resId) {
        display("drawable://" + resId, options().build(), null);
    }

    public void load(String url, int placeholderResId) {
        // One resource serves as the image while loading, for an empty address and on failure.
        display(url, options().showImageOnLoading(placeholderResId)
                .showImageForEmptyUri(placeholderResId).showImageOnFail(placeholderResId).build(), null);
    }

    public void load(String url, Drawable placeholder) {
        display(url, options().showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder).showImageOnFail(placeholder).build(), null);
    }

    /**
     * 加载失败或地址为空时回调 onError，成功时回调 onCommplite。
     */
    public void load(String url, final ImageLoadingListener listener) {
        display(url, options().build(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A failed download or decode reports onError.
                listener.onError();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // 空地址时 UIL 也走这里，bitmap 为 null
                if (loadedImage == null) {
                    listener.onError();
                } else {
                    listener.onCommplite();
                }
            }
        });
    }

    private DisplayImageOptions.Builder options() {
        // Each call returns a new builder, so the placeholders of one load never carry over into
        // another load's options.
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
    }

    private void display(String url, DisplayImageOptions options,
                         com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener) {
        // "null" is matched exactly and not trimmed. So "  " becomes null, while " null" is passed
        // on unchanged.
        if (url == null || url.trim().length() == 0 || "null".equals(url)) {
            url = null;
        }
        ImageLoader.getInstance().displayImage(url, this, options, listener);
    }
}
