/*
 * Stacks an AutoLoadImageView that fills the frame with a centred ProgressBar. load shows the bar,
 * starts the image load with a listener, and hides the bar when either outcome arrives. Only a
 * successful load is passed on to the OnloadListener, with this frame as the view.
 */
package core.windget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * 加载时在图片中间显示进度圈的 AutoLoadImageView，加载结束（成功或失败）后隐藏进度圈。
 */
public class ProgressLoadImageView extends FrameLayout {
    private final AutoLoadImageView image;
    private final ProgressBar progressBar;
    /**
     * Optional. It is read only when a load succeeds, so setting it after load still takes effect.
     */
    private OnloadListener listener;

    public interface OnloadListener {
        void onLoadingComplete(View view);
    }

    public ProgressLoadImageView(Context context) {
        super(context);
        image = new AutoLoadImageView(context);
        // The image is added first, so the progress bar, added second, is drawn on top of it.
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void load(String url) {
        // The bar is made visible again on every call, so reloading the same view shows progress
        // each time.
        progressBar.setVisibility(VISIBLE);
        image.load(url, new AutoLoadImageView.ImageLoadingListener() {
            @Override
            public void onError() {
                // A failure only hides the bar; the OnloadListener is not called.
                progressBar.setVisibility(GONE);
            }

            @Override
            public void onCommplite() {
                progressBar.setVisibility(GONE);
                if (listener != null) {
                    listener.onLoadingComplete(ProgressLoadImageView.this);
                }
            }
        });
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        image.setScaleType(scaleType);
    }

    public AutoLoadImageView getAutoLoadImageView() {
        return image;
    }

    public void setOnloadListener(OnloadListener listener) {
        this.listener = listener;
    }
}
