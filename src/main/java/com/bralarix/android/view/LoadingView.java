/*
 * An ImageView that spins its drawable around its centre without stopping. It starts spinning on
 * construction; dismiss stops it and hides the view, and show makes it visible and restarts it.
 */
package com.bralarix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class LoadingView extends ImageView {

    Animation loadingAnim;

    public LoadingView(Context context) {
        super(context);
        initLoadingAnim();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLoadingAnim();
    }

    /**
     * 记载loading加载圈圈动画
     */
    private void initLoadingAnim() {
        // Pivots at half width and half height, so the image turns around its own centre. It makes
        // one full turn per 1000 ms, repeats forever, and keeps an even speed through the linear
        // interpolator.
        loadingAnim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnim.setRepeatCount(Animation.INFINITE);
        loadingAnim.setDuration(1000);
        loadingAnim.setInterpolator(lin);
        startAnimation(loadingAnim);
    }

    public void show() {
        setVisibility(VISIBLE);
        startAnimation(loadingAnim);
    }

    public void dismiss() {
        // clearAnimation removes the rotation, which is why show has to start it again.
        clearAnimation();
        setVisibility(GONE);
    }
}
