// Stand-in for the LoadViewHelper library's com.loadview.LoadViewHelper (not served by any registry):
// swaps the target view inside its parent for a loading / empty / retry view built in code, and back.
package com.loadview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadViewHelper {

    private final View target;
    private final OnLoadingAndRetryListener listener;
    private View current;

    public LoadViewHelper(View target, OnLoadingAndRetryListener listener) {
        this.target = target;
        this.listener = listener;
        this.current = target;
    }

    public void showLoading(String message) {
        LinearLayout layout = box();
        layout.addView(new ProgressBar(target.getContext()));
        if (!TextUtils.isEmpty(message)) {
            layout.addView(text(message));
        }
        show(layout);
    }

    public void showEmpty(String message, View.OnClickListener onClickListener) {
        LinearLayout layout = box();
        layout.addView(text(TextUtils.isEmpty(message) ? "暂无数据" : message));
        layout.setOnClickListener(onClickListener);
        show(layout);
    }

    public void showRetry(String message, View.OnClickListener onClickListener) {
        LinearLayout layout = box();
        layout.addView(text(TextUtils.isEmpty(message) ? "加载失败，点击重试" : message));
        layout.setOnClickListener(onClickListener);
        if (listener != null) {
            listener.setRetryEvent(layout);
        }
        show(layout);
    }

    /** 换回原来的视图 */
    public void restore() {
        show(target);
    }

    private void show(View view) {
        if (view == current) {
            return;
        }
        ViewGroup parent = (ViewGroup) current.getParent();
        if (parent == null) {
            return;
        }
        int index = parent.indexOfChild(current);
        parent.removeViewAt(index);
        parent.addView(view, index, target.getLayoutParams());
        current = view;
    }

    private LinearLayout box() {
        LinearLayout layout = new LinearLayout(target.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.WHITE);
        return layout;
    }

    private TextView text(String message) {
        Context context = target.getContext();
        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setTextColor(Color.DKGRAY);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(20, 20, 20, 20);
        return textView;
    }
}
