/*
 * ScrollView that reports each vertical scroll change to one listener as exactly one of onTop,
 * onBottom or onScroll.
 */
package core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动到顶部、底部和中间时通知 OnBorderListener 的 ScrollView。
 */
public class BorderScrollView extends ScrollView {

    public interface OnBorderListener {
        void onTop();

        void onBottom();

        /**
         * scroll 为当前纵向滚动距离。
         */
        void onScroll(int scroll);
    }

    private OnBorderListener onBorderListener;

    public BorderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBorderListener(OnBorderListener onBorderListener) {
        this.onBorderListener = onBorderListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Zero or less, overscroll included, counts as the top.
        if (t <= 0) {
            // A listener must be set before the view scrolls; it is called without a null check.
            onBorderListener.onTop();
        } else if (t + getHeight() >= getChildAt(0).getHeight()) {
            onBorderListener.onBottom();
        } else {
            onBorderListener.onScroll(t);
        }
    }
}
