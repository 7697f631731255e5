/*
 * Row that slides left to show a delete button: onMeasure gives sliding_content the row's own
 * width, so the button starts off-screen to the right. attatchView inflates the row, puts the
 * caller's content inside and reports creation through the callback. After each touch ends,
 * onTouchEvent snaps open or closed by comparing the scroll offset with half the button width and
 * reports a row that has just opened. toggle flips the same flag and scroll.
 */
package core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.bralarix.common.R;

/**
 * 左滑显示“删除”按钮的列表行。内容放在 R.id.sliding_content 里（宽度等于本控件宽度），
 * 删除按钮是 R.id.sliding_del_Btn。松手时滑过按钮一半就展开，否则收起。
 */
public class SlidingDeleteMenu extends HorizontalScrollView {

    public interface OnslideCallBack {
        /**
         * flagIsCreate 为 true：刚创建；为 false：用户把这一行滑开了。
         */
        void CallBack(SlidingDeleteMenu menu, Boolean flagIsCreate);
    }

    private OnslideCallBack callBack;
    /**
     * The state last set by setOpen, not the live scroll position.
     */
    private boolean open;

    public SlidingDeleteMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 把 content 包进一个可左滑删除的行，返回这一行。
     */
    public static View attatchView(Context context, View content, OnslideCallBack callBack) {
        SlidingDeleteMenu menu = (SlidingDeleteMenu) LayoutInflater.from(context)
                .inflate(R.layout.core_sliding_delete_menu, null);
        menu.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ((ViewGroup) menu.findViewById(R.id.sliding_content)).addView(content);
        menu.callBack = callBack;
        // Called at once, before the row is attached or measured; callBack must not be null.
        callBack.CallBack(menu, true);
        return menu;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 内容区占满可见宽度，删除按钮在右侧屏幕外
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // Only for EXACTLY or AT_MOST specs, which carry a usable size: a 1080px row makes the
            // content 1080px wide.
            findViewById(R.id.sliding_content).getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // 松手后停在展开或收起位置（取代惯性滑动）
            boolean wasOpen = open;
            // Example with a 200px button: scrollX 120 is over 100, so it opens to 200; scrollX 90
            // closes to 0. Odd widths round the half down.
            setOpen(getScrollX() > menuWidth() / 2);
            if (open && !wasOpen) {
                // Only a closed-to-open change by touch is reported; toggle and closing report
                // nothing.
                callBack.CallBack(this, false);
            }
        }
        return handled;
    }

    /**
     * 展开的收起，收起的展开。
     */
    public void toggle() {
        setOpen(!open);
    }

    private void setOpen(boolean open) {
        this.open = open;
        smoothScrollTo(open ? menuWidth() : 0, 0);
    }

    private int menuWidth() {
        // 0 before layout, so opening then scrolls to 0.
        return findViewById(R.id.sliding_del_Btn).getWidth();
    }
}
