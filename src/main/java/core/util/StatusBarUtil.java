/*
 * Colours the status bar on Lollipop and later. Each public method builds a colour and passes it
 * to setStatusBarColor, which clears the translucent-status flag and turns on drawing of system
 * bar backgrounds before setting it. setTranslucent uses translucent black, setColor a darkened
 * opaque colour, and setTranslucentForImageView also lays content out under the bar and pushes an
 * offset view down by the bar's height.
 */
package core.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色（API 21 以下不处理）
 */
public class StatusBarUtil {
    /**
     * Alpha 112 of 255, about 44% opaque black.
     */
    public static final int DEFAULT_ALPHA = 112;

    /**
     * 半透明黑色状态栏
     */
    public static void setTranslucent(Activity activity) {
        setStatusBarColor(activity, Color.argb(DEFAULT_ALPHA, 0, 0, 0));
    }

    /**
     * 状态栏颜色；alpha（0-255）越大颜色越暗
     */
    public static void setColor(Activity activity, int color, int alpha) {
        // Scales each channel toward black: red (255, 0, 0) with alpha 112 gives a = 0.561 and 255
        // × 0.561 + 0.5 = 143.5, so rgb(143, 0, 0). Alpha 0 keeps the colour and 255 gives black;
        // the result is always opaque.
        float a = 1 - alpha / 255f;
        setStatusBarColor(activity, Color.rgb((int) (Color.red(color) * a + 0.5),
                (int) (Color.green(color) * a + 0.5), (int) (Color.blue(color) * a + 0.5)));
    }

    /**
     * 内容延伸到状态栏下（图片做头部背景），offsetView 向下让出状态栏高度
     */
    public static void setTranslucentForImageView(Activity activity, int alpha, View offsetView) {
        // Besides the colour, this version check also skips the layout flags and margin change on
        // older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        setStatusBarColor(activity, Color.argb(alpha, 0, 0, 0));
        // LAYOUT_FULLSCREEN lets content draw behind the status bar; LAYOUT_STABLE keeps the
        // layout insets from changing as bars show or hide.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (offsetView != null && offsetView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) offsetView.getLayoutParams();
            // The height is added to the existing margin, so a second call on the same view pushes
            // it down again.
            lp.topMargin += getStatusBarHeight(activity);
            offsetView.setLayoutParams(lp);
        }
    }

    private static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    private static int getStatusBarHeight(Activity activity) {
        // Looks up the system dimension by name; 0 when it is not found.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
