// Stand-in for the LoadViewHelper library's com.loadview.OnLoadingAndRetryListener (not served by any registry).
package com.loadview;

import android.view.View;

/**
 * 加载/重试视图的回调，按需覆盖。
 */
public abstract class OnLoadingAndRetryListener {

    /** 重试视图创建后调用，可在此给它设置事件。 */
    public void setRetryEvent(View retryView) {
    }
}
