/*
 * Bottom tab bar bound to a ViewPager. setViewPager builds one equal-width tab per page, stacking
 * the normal and selected icons in a badge frame above a title, with resources from the adapter
 * cast to FadingTab, then listens to the pager. Each scroll callback runs onPageScrolled, which
 * gives every tab a selected fraction from 0 to 1; fade cross-fades the icons by alpha and blends
 * the title colour. scrollState lets jumps made without dragging still settle fully on the new
 * tab.
 */
package core.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏：每页一个标签（图标+文字），滑动时选中与未选中的图标和文字颜色渐变，点标签切页，图标右上角可显示小红点。
 * ViewPager 的 adapter 须实现 FadingTab，标题取 getPageTitle。
 */
public class FadeTabIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * 每个标签的图标和文字颜色（资源 id）。
     */
    public interface FadingTab {
        int getTabNormalIconResId(int position);

        int getTabSelectIconResId(int position);

        int getTabNormalTextColorResId(int position);

        int getTabSelectTextColorResId(int position);
    }

    /**
     * A tab's index in tabs is its page position.
     */
    private static class Tab {
        BGABadgeFrameLayout badge;
        ImageView normalIcon;
        ImageView selectIcon;
        TextView title;
        int normalColor;
        int selectColor;
    }

    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    private final List<Tab> tabs = new ArrayList<>();
    private ViewPager viewPager;
    /**
     * Last state from onPageScrollStateChanged; tells a drag from a direct jump.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public FadeTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * The pager's adapter must be set and implement FadingTab, or the cast fails. Each call
     * appends another set of tabs and another listener.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        PagerAdapter adapter = pager.getAdapter();
        FadingTab fadingTab = (FadingTab) adapter;
        // 4dp converted to pixels for the tab's top and bottom padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            // Final copy so the click listener keeps this tab's own position.
            final int index = i;
            Tab tab = new Tab();
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, padding, 0, padding);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            tab.badge = new BGABadgeFrameLayout(getContext());
            tab.normalIcon = new ImageView(getContext());
            tab.normalIcon.setImageResource(fadingTab.getTabNormalIconResId(i));
            tab.selectIcon = new ImageView(getContext());
            tab.selectIcon.setImageResource(fadingTab.getTabSelectIconResId(i));
            // The selected icon is added last so it sits on top; the alphas in fade decide which
            // one shows.
            tab.badge.addView(tab.normalIcon);
            tab.badge.addView(tab.selectIcon);
            item.addView(tab.badge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tab.title = new TextView(getContext());
            tab.title.setText(adapter.getPageTitle(i));
            tab.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            item.addView(tab.title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // Colours are resolved once here; the resource ids must name colours.
            tab.normalColor = getResources().getColor(fadingTab.getTabNormalTextColorResId(i));
            tab.selectColor = getResources().getColor(fadingTab.getTabSelectTextColorResId(i));
            tabs.add(tab);
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(this);
        // Draws the current page fully selected before any scroll happens.
        onPageScrolled(pager.getCurrentItem(), 0, 0);
    }

    public void setCurrentItem(int position) {
        // false jumps without the slide animation.
        viewPager.setCurrentItem(position, false);
    }

    public void showCirclePointBadge(int position) {
        // position must be a valid tab index.
        tabs.get(position).badge.showCirclePointBadge();
    }

    public void hiddenBadge(int position) {
        tabs.get(position).badge.hiddenBadge();
    }

    /**
     * selected 为选中程度，0 未选中，1 选中。
     */
    private void fade(Tab tab, float selected) {
        tab.selectIcon.setAlpha(selected);
        tab.normalIcon.setAlpha(1 - selected);
        // Interpolates between the two colours: 0 gives normalColor, 1 gives selectColor.
        tab.title.setTextColor((Integer) evaluator.evaluate(selected, tab.normalColor, tab.selectColor));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 从 position 滑向 position+1：前者渐隐，后者渐显
        for (int i = 0; i < tabs.size(); i++) {
            float selected = 0;
            if (i == position) {
                // Example: position 1, offset 0.3 gives tab 1 a value of 0.7, tab 2 a value of
                // 0.3, and every other tab 0.
                selected = 1 - positionOffset;
            } else if (i == position + 1) {
                selected = positionOffset;
            }
            fade(tabs.get(i), selected);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // 手指拖动中由 onPageScrolled 渐变；直接切页（如未布局时）在这里一次到位
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            onPageScrolled(position, 0, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Ends each scroll with the settled page exactly at 1 and all others at 0.
            onPageScrolled(viewPager.getCurrentItem(), 0, 0);
        }
    }
}
