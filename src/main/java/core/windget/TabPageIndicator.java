/*
 * Builds one equal-width TextView tab per page of a ViewPager's adapter, in a horizontally
 * scrolling row, and keeps the selection in step with the pager. setViewPager must be called after
 * the pager has its adapter. It registers this view as a page listener, fills the row and selects
 * the starting page. A tab click moves the pager, and the pager's onPageSelected calls select,
 * which restyles every tab and scrolls the chosen one to the centre. All three page callbacks are
 * then forwarded to the optional listener.
 */
package core.windget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralarix.common.R;

/**
 * ViewPager 上方的文字标签栏，标题取 adapter 的 getPageTitle。点标签切页，选中的标签变色并加下划线。
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    /**
     * An outside listener. It receives every page event, and for a selection it is called only
     * after the tabs have been restyled.
     */
    private ViewPager.OnPageChangeListener listener;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // 标签少时平分整行
        setFillViewport(true);
        tabLayout = new LinearLayout(context);
        // The one direct child a HorizontalScrollView allows. Every tab goes into this row.
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(int position, ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // Converts 12 dp to pixels for the current density. For example, at density 2.0 this
            // gives 24 px on each side.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            tab.setPadding(padding, 0, padding, 0);
            tab.setBackgroundResource(R.drawable.core_tab_indicator_bg);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the viewPager field, which is assigned before any tab exists.
                    viewPager.setCurrentItem(index);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row. fillViewport
            // stretches the row to at least the scroll view's width.
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // select is also called directly. This styles the starting tab even when position is
        // already the pager's current item and setCurrentItem fires no page-selected event.
        pager.setCurrentItem(position);
        select(position);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private void select(int position) {
        // Every tab is restyled on each call, so the previous selection is cleared without being
        // tracked.
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(getResources().getColor(i == position ? R.color.core_tab_text_selected : R.color.core_tab_text));
            if (i == position) {
                // Scrolls so the tab sits in the middle. For example, with tab left 300, tab width
                // 100 and view width 400, the target is 300 − (400 − 100) / 2 = 150, which leaves
                // the tab at 150–250 of the visible 400. Near the ends, the scroll view clamps the
                // value to its range.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Tabs are restyled before the outside listener hears of the page.
        select(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
